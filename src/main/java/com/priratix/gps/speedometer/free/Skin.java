/*
 * Holds one display theme: background and frame ints, plus two colour and two glow strings.
 */
package com.priratix.gps.speedometer.free;

class Skin {
public int background;
public String cul1;
public String cul2;
public String glow1;
public String glow2;
public int framebg;
}
