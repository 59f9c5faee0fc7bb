/*
 * Draws a GraphView onto a 204 x 104 bitmap and checks the Robolectric shadow canvas, which
 * records every line, circle and text drawn. The draw helpers set the size, call setData only when
 * two values are given, and then draw. assertPoint takes the first circle as the plotted point.
 * The tests cover the axes, the point's position and clamping, the default blue colour, and an
 * empty canvas before any data is set.
 */
package com.priratix.gps.speedometer.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class GraphViewTest {

	/** Draws a 204 x 104 graph in a red skin, with setData called only when values are given. */
	private static ShadowCanvas draw(double... values) {
		// cul1 colours the point and the text, and cul2 colours the axes, as the assertions below
		// show.
		Skin red = new Skin();
		red.cul1 = "#ff4444";
		red.cul2 = "#ffcfcf";
		return draw(new GraphView(RuntimeEnvironment.getApplication(), Typeface.MONOSPACE, red), values);
	}

	private static ShadowCanvas draw(GraphView graph, double... values) {
		// The size is set before drawing so that the axis and point positions follow from 204 x
		// 104.
		graph.setDimensiuni(204, 104);
		if (values.length == 2)
			graph.setData(values[0], values[1]);
		Canvas canvas = new Canvas(Bitmap.createBitmap(204, 104, Bitmap.Config.ARGB_8888));
		graph.draw(canvas);
		return shadowOf(canvas);
	}

	private static void assertPoint(ShadowCanvas canvas, float x, float y) {
		// The plotted point is the first circle drawn.
		ShadowCanvas.CirclePaintHistoryEvent point = canvas.getDrawnCircle(0);
		assertEquals(x, point.centerX, 0);
		assertEquals(y, point.centerY, 0);
		assertEquals(Color.parseColor("#ff4444"), point.paint.getColor());
	}

	@Test
	public void drawsAxesPointAndMagnitudesInTheSkinColours() {
		ShadowCanvas canvas = draw(0.5, -0.5);
		assertEquals(2, canvas.getLinePaintHistoryCount());
		ShadowCanvas.LinePaintHistoryEvent vertical = canvas.getDrawnLine(0);
		ShadowCanvas.LinePaintHistoryEvent horizontal = canvas.getDrawnLine(1);
		// The vertical axis sits at x 100 and ends at y 100; the horizontal axis sits at y 50 and
		// runs to x 200.
		assertEquals(100, vertical.startX, 0);
		assertEquals(100, vertical.stopY, 0);
		assertEquals(50, horizontal.startY, 0);
		assertEquals(200, horizontal.stopX, 0);
		assertEquals(Color.parseColor("#ffcfcf"), vertical.paint.getColor());
		// For the values 0.5 and -0.5 the point lands at (152, 27).
		assertPoint(canvas, 152, 27);
		// Two labels are drawn, and both read "0.5" even though the second value is -0.5, so only
		// magnitudes are shown.
		assertEquals(2, canvas.getTextHistoryCount());
		assertEquals("0.5", canvas.getDrawnTextEvent(0).text);
		assertEquals("0.5", canvas.getDrawnTextEvent(1).text);
		assertEquals(95, canvas.getDrawnTextEvent(1).y, 0);
		assertEquals(Color.parseColor("#ff4444"), canvas.getDrawnTextEvent(0).paint.getColor());
		// The typeface given to the constructor is the one used for the labels.
		assertEquals(Typeface.MONOSPACE, canvas.getDrawnTextEvent(0).paint.getTypeface());
	}

	@Test
	public void pointStaysInsideTheAreaForValuesBeyondOne() {
		// Values beyond one are clamped to the canvas edges: (3, -3) goes to the top-right corner
		// (204, 0) and (-3, 3) to the bottom-left corner (0, 104).
		assertPoint(draw(3, -3), 204, 0);
		assertPoint(draw(-3, 3), 0, 104);
	}

	@Test
	public void graphBuiltWithoutASkinDrawsInBlue() {
		// The two-argument constructor takes no skin, and the point is then drawn in #4444ff.
		ShadowCanvas canvas = draw(new GraphView(RuntimeEnvironment.getApplication(), null), 0, 0);
		assertEquals(Color.parseColor("#4444ff"), canvas.getDrawnCircle(0).paint.getColor());
	}

	@Test
	public void drawsNothingBeforeSetData() {
		ShadowCanvas canvas = draw();
		// Before setData nothing is drawn at all, not even the axes.
		assertEquals(0, canvas.getLinePaintHistoryCount() + canvas.getCirclePaintHistoryCount()
				+ canvas.getTextHistoryCount());
	}
}
