/*
 * Draws one point on a crosshair from two values passed to setData: accLat moves the point across
 * and accFw moves it down, each scaled so that -1 to 1 spans the drawing area. The size comes only
 * from setDimensiuni, since onSizeChanged is empty. Nothing is drawn until setData has run once.
 * Colors come from the theme given to the constructor or, without one, from Blue, and a font, when
 * given, styles the two value labels.
 */
package com.priratix.gps.speedometer.free;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class GraphView extends View {

	/**
	 * Its colors are applied to the paints in init. In the constructors that take no theme it
	 * stays null until init sets it to Blue.
	 */
	private Skin Tema;

	private Skin Red;
	private Skin Blue;
	private Skin Yellow;
	private Skin Green;
	private Skin LCD;

	private int mHeight;
	private int mWidth;
	private Paint axePaint = new Paint();
	private Paint grafPaint = new Paint();
	private Paint textPaint = new Paint();

	private double accLat;
	private double accFw;

	private static final int WAIT = 0;
	private static final int IS_READY_TO_DRAW = 1;
	/**
	 * Stays WAIT until the first setData call, so onDraw draws nothing before there is data.
	 */
	private int mState = WAIT;

	private Typeface font;

	public GraphView(Context context) {
		super(context);
		init();
	}

	public GraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GraphView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
    }

	/**
	 * Sets the font and theme before calling init, because init reads both when it configures the
	 * paints.
	 */
	public GraphView(Context context, Typeface font, Skin theme) {
		super(context);

		this.font = font;
		this.Tema = theme;
		init();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mState != IS_READY_TO_DRAW)
			return;


		//setam dimensiunile graficului
		int width = this.mWidth - 4;
		int height = this.mHeight - 4;

		//determinam pozitia punctului
		int x = (int)((width * accLat) / 2 + width / 2) + 2;
		// Maps -1..1 to 2..width+2. With mWidth 204 the width is 200, so accLat 0.5 gives 50 + 100
		// + 2 = 152 and accLat 0 gives the center, 102. y is worked out the same way from height
		// and accFw.
		int y = (int)((height * accFw) / 2 + height / 2) + 2;

		//ne asiguram ca punctul este in limitele graficului
		if (x > width + 4)
		{
			// Values beyond ±1 are held to 0..width+4 and 0..height+4, the full set size, so the
			// circle's center stays inside it.
			x = width + 4;
		}

		if (y > height + 4)
		{
			y = height + 4;
		}

		if (x < 0)
		{
			x = 0;
		}

		if (y < 0)
		{
			y = 0;
		}


		// The labels show magnitude only; the point's side of each axis shows the sign.
		double latText = Math.abs(accLat);
		double fwText = Math.abs(accFw);

		//display valori
		canvas.drawText(latText + "", 0, 3, 5, 25, textPaint);
		// Draws only the first three characters of each number, so 0.4567 shows as 0.4.
		// Double.toString always yields at least three characters, such as 0.0.
		canvas.drawText(fwText + "", 0, 3, 5, height - 5, textPaint);

		//desenam axele
		canvas.drawLine(width / 2, 0, width / 2, height, axePaint);
		canvas.drawLine(0, height / 2, width, height / 2, axePaint);

		//desenam punctul
		canvas.drawCircle(x, y, 7, grafPaint);

	}

	@Override
	protected void onSizeChanged (int w, int h, int oldw, int oldh)
    {
	}

	private void init() {
		Blue = new Skin();
		Red = new Skin();
		Green = new Skin();
		Yellow = new Skin();
		LCD = new Skin();


		Blue.cul1 = "#4444ff";
		Blue.glow1 = "#8888ff";
		Blue.cul2 = "#cfcfff";
		Blue.glow2 = "#7e7eff";
		Blue.framebg = R.drawable.blueframe;

		Red.cul1 = "#ff4444";
		Red.glow1 = "#ff8888";
		Red.cul2 = "#ffcfcf";
		Red.glow2 = "#ff7e7e";
		Red.framebg = R.drawable.redframe;

		Yellow.cul1 = "#ffdd77";
		Yellow.glow1 = "#ffedb7";
		Yellow.cul2 = "#fff58a";
		Yellow.glow2 = "#fff9b2";
		Yellow.framebg = R.drawable.yellowframe;

		Green.cul1 = "#44ff44";
		Green.glow1 = "#88ff44";
		Green.cul2 = "#cfffcf";
		Green.glow2 = "#7eff7e";
		Green.framebg = R.drawable.greenframe;


		LCD.cul1 = "#000000";
		LCD.glow1 = "#c0c8ad";
		LCD.cul2 = "#000000";
		LCD.glow2 = "#c0c8ad";
		LCD.framebg = R.drawable.noframe;

		//aplicam temele si stilurile; fara tema, Blue, ca la culoarea implicita
		if (Tema == null)
			Tema = Blue;
		// The point and the text share cul1 and the axes use cul2. The glow fields, framebg and
		// the four skins not chosen as Tema are never read in this class.
		grafPaint.setColor(Color.parseColor(Tema.cul1));
		textPaint.setColor(Color.parseColor(Tema.cul1));
		axePaint.setColor(Color.parseColor(Tema.cul2));

		//setam size text
		textPaint.setTextSize(30);

		//setam font
		textPaint.setTypeface(font);

		//aliaz tot

		axePaint.setAntiAlias(true);
		grafPaint.setAntiAlias(true);
		textPaint.setAntiAlias(true);

		grafPaint.setStrokeWidth(4);
		grafPaint.setStyle(Paint.Style.STROKE);

		textPaint.setStrokeWidth(4);
		axePaint.setStrokeWidth(1);


	}

	/**
	 * Stores the two values and enables drawing. It does not call invalidate, so the redraw waits
	 * for whatever next triggers onDraw.
	 */
	public void setData(double lat, double fw) {

		this.accLat = lat;
		this.accFw = fw;

		mState = IS_READY_TO_DRAW;

	}

	/**
	 * onDraw uses these values rather than the view's measured size, so this must be called for
	 * the graph to match the view.
	 */
	public void setDimensiuni(int width, int height) {

		this.mWidth = width;
		this.mHeight = height;

	}

}
