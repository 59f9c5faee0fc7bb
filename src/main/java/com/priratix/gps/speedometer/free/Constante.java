/*
 * Two shared static boolean flags, both false until some code sets them.
 */
package com.priratix.gps.speedometer.free;

public class Constante
{
	public static boolean sndon = false;
	public static boolean sndRunning = false;
}
