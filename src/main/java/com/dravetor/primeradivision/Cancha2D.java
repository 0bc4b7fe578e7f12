/*
 * Paints a vertical football pitch that fills whatever canvas it is drawn into, with the goals at
 * the top and bottom edges. Horizontal sizes of the boxes, arcs and centre circle come from the
 * display density, so they are in dp. Vertical sizes come from sixteenths of the canvas height.
 * draw() reuses one Paint and one RectF for every shape: it fills the striped grass first, then
 * strokes the white markings over it.
 */
package com.dravetor.primeradivision;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

public class Cancha2D extends Drawable {
	private final Paint mPaint;
	private final RectF mRect;
	private DisplayMetrics dm;

	private RectF llrect;
	private Context context;

	public Cancha2D(DisplayMetrics dm, RectF llrect) {

		this.dm = dm;
		mPaint = new Paint();
		mRect = new RectF();
		this.llrect = llrect;

	}

	@Override
	public void draw(Canvas canvas) {


		mPaint.setARGB(255, 58, 173, 0);
		mPaint.setStrokeWidth(2);
		mPaint.setStyle(Paint.Style.FILL);



		// Stripe height is the canvas height divided by 16 in integer math, and the loop paints 17
		// stripes so the extra one covers the remainder. For example, a 1000 px canvas gives 62 px
		// stripes ending at 992, and stripe 16 fills 992 to 1054.
		int _line = canvas.getHeight()/16;
		//draw field

		for(int i=0; i<17;i++) {
			// Odd stripes get the lighter green and even stripes the darker one, so the top stripe
			// is dark.
			if (i%2 == 1) {
				mPaint.setARGB(255, 58, 173, 0);
			}
			else{
				mPaint.setARGB(255, 58, 140, 0);
			}
			mRect.left = 0;
			mRect.top = (i*_line) + 0;
			mRect.right = canvas.getWidth();
			mRect.bottom = (i*_line) + _line;
			canvas.drawRect(mRect, mPaint);

		}

		//draw field lines
		mPaint.setARGB(255, 255, 255, 255);
		mPaint.setStrokeWidth(3);
		mPaint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(
				0,
				0,
				canvas.getWidth(),
				canvas.getHeight(),
				mPaint);
		// The penalty box is 200 dp wide, centred, and two stripes deep, so a density of 2 makes
		// it 400 px wide.
		canvas.drawRect(canvas.getWidth()/2+0- dm.density * 100,
				0,
				canvas.getWidth()/2+dm.density*100,
				_line*2,
				mPaint);
		canvas.drawRect(
				canvas.getWidth()/2+0- dm.density * 100,
				canvas.getHeight()-_line*2,
				canvas.getWidth()/2 + dm.density * 100,
				canvas.getHeight(),
				mPaint);
		canvas.drawRect(
				canvas.getWidth()/2+0- dm.density * 50,
				0,
				canvas.getWidth()/2 + dm.density * 50,
				_line,
				mPaint);
		canvas.drawRect(canvas.getWidth()/2+0- dm.density * 50,
				canvas.getHeight()-_line,
				canvas.getWidth()/2 + dm.density * 50,
				canvas.getHeight(),
				mPaint);

		//corner arcs
		mRect.left = -20;
		mRect.top = -20;
		mRect.right = 20;
		mRect.bottom = 20;

		// Corner arcs use a fixed 20 px radius, not dp. Angles run clockwise from 3 o'clock, so 0
		// to 90 is the quarter inside the top-left corner.
		canvas.drawArc(mRect, 0, 90, true,  mPaint);

		mRect.left = canvas.getWidth()-20;;
		mRect.top = -20;
		mRect.right = canvas.getWidth()+20;
		mRect.bottom = 20;
		canvas.drawArc(mRect, 90, 180, true, mPaint);

		mRect.left = -20;;
		mRect.top = canvas.getHeight()-20;
		mRect.right = 20;
		mRect.bottom = canvas.getHeight()+20;
		canvas.drawArc(mRect, 270, 90, true, mPaint);

		mRect.left = canvas.getWidth()-20;;
		mRect.top = canvas.getHeight()-20;
		mRect.right = canvas.getWidth()+20;
		mRect.bottom = canvas.getHeight()+20;
		canvas.drawArc(mRect, 180, 90, true, mPaint);

		//arcs at the edge of the penalty areas
		mRect.left = canvas.getWidth()/2- dm.density * 40;
		mRect.top = 0.5f*(_line);
		mRect.right = canvas.getWidth()/2 + dm.density * 40;
		mRect.bottom = 2.5f*(_line);
		// The oval spans stripes 0.5 to 2.5, and sweeping from 30 to 150 degrees keeps its lower
		// part, which bulges past the box edge at two stripes.
		canvas.drawArc(mRect, 30, 120, false, mPaint);

		mRect.left = canvas.getWidth()/2- dm.density * 40;
		mRect.top =  canvas.getHeight() -2.5f*(_line);
		mRect.right = canvas.getWidth()/2 + dm.density * 40;
		mRect.bottom = canvas.getHeight() -0.5f*(_line);
		canvas.drawArc(mRect, 210, 120, false, mPaint);



		// The halfway line runs to the display width rather than the canvas width, and the centre
		// circle's radius is 80 dp.
		canvas.drawLine(0, canvas.getHeight()/2, dm.widthPixels, canvas.getHeight()/2, mPaint);
		canvas.drawCircle(canvas.getWidth()/2, canvas.getHeight()/2, dm.density * 80, mPaint);




	}

	@Override
	public void setAlpha(int alpha) {     }

	@Override
	public void setColorFilter(ColorFilter cf) {    }

	@Override
	public int getOpacity() {
		return PixelFormat.OPAQUE;
	}


}
