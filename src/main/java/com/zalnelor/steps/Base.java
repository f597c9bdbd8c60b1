/*
 * Represents one node of a doubly linked chain and draws it, its link and, recursively, every node
 * after it onto a canvas. Each node floats around a resting position: draw advances two angles by
 * random per-axis steps, and getPos turns them into sine and cosine offsets that every drawing
 * call reads. The touched, start and end flags choose the look: a gradient circle for ordinary
 * nodes, the earth bitmap for the start, the sun bitmap for the end, and a halo when touched.
 * Sizes, speeds and amplitudes come from Environment constants passed through normalize.
 */
package com.zalnelor.steps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * A node in the chain of bases, drawn with a floating animation
 */

public class Base {

	Paint basePaint;
	Paint basePaintBack;
	Paint linkPaint;
	Paint textPaint;
	Bitmap bmpEarth;
	Bitmap bmpSun;
	DashPathEffect dashEffect;
	DashPathEffect lineEffect;
	RadialGradient gradient;
	RadialGradient gradient2;
	/**
	 * Pairs of start and end colors for the radial gradients; row 5 is used by touched ordinary
	 * bases and row colorIndex by untouched ones.
	 */
	int[][] colorGradient;
	/**
	 * Row of colorGradient used for untouched ordinary bases; the constructor sets it to 6.
	 */
	int colorIndex;

	/**
	 * Resting center; getPos and getFixPos add the current oscillation to it on every read.
	 */
	Position pos;
	Context context;

	// Link Connection
	Base nextBase;
	/**
	 * Kept in step with the neighbour's nextBase by setNextBase and setPrevBase.
	 */
	Base prevBase;

	// Base type
	boolean touched;
	/**
	 * A start base draws the earth bitmap and an end base draws the sun bitmap instead of a
	 * gradient circle; a base with neither flag is an ordinary node.
	 */
	boolean start;
	boolean end;

	// Base degree animation Increment
	double degX;
	/**
	 * Angles are in degrees and are advanced in draw by degStepX and degStepY, then reset to 0
	 * after passing 359.
	 */
	double degY;
	double degStepX;
	double degStepY;

	public Base(Position pos, Context context) {
		this.context = context;

		touched = false;

		basePaint = new Paint();
		basePaint.setColor(Color.BLACK); // border color
		basePaint.setAntiAlias(true);
		basePaint.setStyle(Paint.Style.STROKE);
		dashEffect = new DashPathEffect(new float[] { 40, 40 }, 0);
		lineEffect = new DashPathEffect(new float[] { 10, 0 }, 0);

		basePaintBack = new Paint();
		basePaintBack.setColor(0xFF6BB898); // color inside base
		basePaintBack.setAntiAlias(true);
		basePaintBack.setStyle(Paint.Style.FILL);

		linkPaint = new Paint();
		linkPaint.setColor(Color.BLACK); // link color
		linkPaint.setAntiAlias(true);
		linkPaint.setStyle(Paint.Style.STROKE);

		textPaint = new Paint();
		textPaint.setColor(Color.BLACK); // text color
		textPaint.setTextSize(Environment.getInstance().normalize(80));

		// This is assigned before the gradients below are built, because they call getPos, which
		// reads pos.
		this.pos = pos;

		// random animation speed on each axis
		degStepX = (Math.random() * Environment.getInstance().normalize(Environment.getInstance().BASE_SPEED / 2))
				+ Environment.getInstance().normalize(Environment.getInstance().BASE_SPEED / 2);
		// Each step is random in [h, 2h), where h is normalize(BASE_SPEED / 2); for h = 2 a step
		// is 2 to 4 degrees per frame, so one 360-degree sweep takes 90 to 180 frames.
		degStepY = (Math.random() * Environment.getInstance().normalize(Environment.getInstance().BASE_SPEED / 2))
				+ Environment.getInstance().normalize(Environment.getInstance().BASE_SPEED / 2);

		// Various Colors RGB for Gradient in object
		gradient = new RadialGradient(getPos().getX(), getPos().getY(),
				Environment.getInstance().normalize(Environment.getInstance().RADIUS_BASE_TOUCHED), 0xFFE5ED5D, 0x00E5ED5D,
				Shader.TileMode.CLAMP);

		// Both gradients are centered on getPos while degX and degY are still 0, so the center is
		// offset only in y, by the full amplitude (cos 0 = 1, sin 0 = 0).
		gradient2 = new RadialGradient(getPos().getX(), getPos().getY(),
				Environment.getInstance().normalize(Environment.getInstance().RADIUS_BASE_TOUCHED), 0xFFF52D1D, 0x00F52D1D,
				Shader.TileMode.CLAMP);

		colorGradient = new int[7][2];

		colorGradient[0][0] = 0x92E74EE6;
		colorGradient[0][1] = 0x00942C92;

		colorGradient[1][0] = 0x9231AD32;
		colorGradient[1][1] = 0x000E540D;

		colorGradient[2][0] = 0x922BCE0D;
		colorGradient[2][1] = 0x00977008;

		colorGradient[3][0] = 0x926429F3;
		colorGradient[3][1] = 0x002C0A54;

		colorGradient[4][0] = 0x92E92C2E;
		colorGradient[4][1] = 0x00910E0E;

		colorGradient[5][0] = 0xFFEBF4FB;
		colorGradient[5][1] = 0x00687787;

		colorGradient[6][0] = 0xCCAAAAAA;
		colorGradient[6][1] = 0x00687787;

		colorIndex = 6;

		// getBitmap returns null unless addBitmap was called earlier for this id, so these
		// drawables must be in the cache before any Base is built.
		bmpEarth = BitmapCache.getInstance(context).getBitmap(R.drawable.earth);
		bmpEarth = GraphicUtility.getResizedBitmap(bmpEarth, (int) Environment.getInstance().normalize(Environment.getInstance().RADIUS_BASE_UNTOUCHED), (int) Environment.getInstance().normalize(Environment.getInstance().RADIUS_BASE_UNTOUCHED));

		bmpSun = BitmapCache.getInstance(context).getBitmap(R.drawable.sun);
		// The sun is scaled to twice the side length used for the earth.
		bmpSun = GraphicUtility.getResizedBitmap(bmpSun, (int) Environment.getInstance().normalize(Environment.getInstance().RADIUS_BASE_UNTOUCHED *2),
				(int) Environment.getInstance().normalize(Environment.getInstance().RADIUS_BASE_UNTOUCHED*2));
	}

	/**
	 * With degX 90 and degY 90, sin gives 1 and cos gives 0, so the point is the resting x plus
	 * the normalized amplitude and the resting y. The int casts truncate toward zero, and each
	 * call builds a new Position.
	 */
	public Position getPos() {
		// Sinusoidal oscillation around the base position
		Position p = new Position((int) (pos.getX() + (Math.sin(degX * Math.PI / 180) * Environment.getInstance().normalize(Environment
				.getInstance().BASE_AMP))), (int) (pos.getY() + (Math.cos(degY * Math.PI / 180) * Environment.getInstance()
				.normalize(Environment.getInstance().BASE_AMP))));
		return p;
	}

	// Same as above with half the amplitude
	public Position getFixPos() {
		// Places the earth and sun bitmaps so they sway half as far as the halo drawn around
		// getPos.
		Position p = new Position((int) (pos.getX() + (Math.sin(degX * Math.PI / 180) * Environment.getInstance().normalize(
				Environment.getInstance().BASE_AMP / 2))),
				(int) (pos.getY() + (Math.cos(degY * Math.PI / 180) * Environment.getInstance().normalize(
						Environment.getInstance().BASE_AMP / 2))));
		return p;
	}

	public void setPos(Position pos) {
		this.pos = pos;
	}

	// NextBase link
	public Base getNextBase() {
		return nextBase;
	}

	public void setNextBase(Base nextBase) {
		this.nextBase = nextBase;
		// The back link is set only when it does not already point here, which stops the mutual
		// calls between setNextBase and setPrevBase after one round; passing null clears only this
		// side.
		if (nextBase != null) {
			if (nextBase.getPrevBase() != this) {
				nextBase.setPrevBase(this);
			}
		}
	}

	// PrevBase link
	public Base getPrevBase() {
		return prevBase;
	}

	public void setPrevBase(Base prevBase) {
		// This mirrors setNextBase, so linking from either end leaves both directions consistent.
		this.prevBase = prevBase;
		if (prevBase != null) {
			if (prevBase.getNextBase() != this) {
				prevBase.setNextBase(this);
			}
		}
	}

	// First Base - Earth
	public boolean isStart() {
		return start;
	}

	public boolean isTouched() {
		return touched;
	}

	public void setTouched(boolean touched) {
		this.touched = touched;
	}

	public void setStart(boolean start) {
		this.start = start;
	}

	// Last Base - Sun
	public boolean isEnd() {
		return end;
	}

	public void setEnd(boolean end) {
		this.end = end;
	}

	// Draw function controller
	public void draw(Canvas canvas) {

		// Both angles advance once per call, so the oscillation speed depends on how often draw
		// runs.
		degX = degX + degStepX;
		degY = degY + degStepY;

		// update degree animation
		if (degX > 359) {
			// The angle wraps to 0 rather than subtracting 360, so the overshoot is dropped, and a
			// new random speed is picked for the next sweep.
			degX = 0;
			degStepX = (Math.random() * Environment.getInstance().normalize(Environment.getInstance().BASE_SPEED / 2))
					+ Environment.getInstance().normalize(Environment.getInstance().BASE_SPEED / 2);

		}

		if (degY > 359) {
			degY = 0;
			degStepY = (Math.random() * Environment.getInstance().normalize(Environment.getInstance().BASE_SPEED / 2))
					+ Environment.getInstance().normalize(Environment.getInstance().BASE_SPEED / 2);

		}

		// The link and the rest of the chain are drawn before this base, so each base paints over
		// the lines touching it and earlier bases sit above later ones. Recursion depth equals the
		// remaining chain length, and the chain must end with a null nextBase.
		if (nextBase != null) {
			drawLink(canvas);
			nextBase.draw(canvas);
		}

		if (touched) {
			drawBaseTouched(canvas);
		} else {
			drawBaseUnTouched(canvas);
		}

		// Sets textPaint's color from the touched state; the drawing above does not use textPaint.
		if (!touched) {
			textPaint.setColor(Color.WHITE);
		} else {
			textPaint.setColor(0xFF204431);
		}

	}

	// Draw Touched Baseitem as Circle
	private void drawBaseTouched(Canvas canvas) {

		// Ordinary touched bases draw a circle with radius RADIUS_BASE_TOUCHED - 10 before
		// normalizing, so its edge lies inside the gradient radius.
		if (!isStart() && !isEnd()) {
			RadialGradient gradient = new RadialGradient(getPos().getX(), getPos().getY(),
					Environment.getInstance().normalize(Environment.getInstance().RADIUS_BASE_TOUCHED), colorGradient[5][0],
					colorGradient[5][1], Shader.TileMode.CLAMP);
			basePaintBack.setShader(gradient);
			canvas.drawCircle(getPos().getX(), getPos().getY(), Environment.getInstance().normalize(
					Environment.getInstance().RADIUS_BASE_TOUCHED - 10), basePaintBack);
		} else {
			// For start and end bases, the gradient uses the untouched radius while the halo
			// circle uses the touched radius, or three times it for the end; beyond the gradient
			// radius, CLAMP repeats the end color.
			RadialGradient gradient = new RadialGradient(getPos().getX(), getPos().getY(),
					Environment.getInstance().normalize(Environment.getInstance().RADIUS_BASE_UNTOUCHED), colorGradient[5][0],
					colorGradient[5][1], Shader.TileMode.CLAMP);
			basePaintBack.setShader(gradient);

			if (isStart()) {
				// The bitmap is centered on getFixPos by subtracting half its width and height,
				// and the halo circle is then drawn over it.
				canvas.drawBitmap(bmpEarth, getFixPos().getX() - bmpEarth.getWidth() / 2, getFixPos().getY() - bmpEarth.getHeight() / 2, basePaint);
				canvas.drawCircle(getPos().getX(), getPos().getY(), Environment.getInstance().normalize(
						Environment.getInstance().RADIUS_BASE_TOUCHED), basePaintBack);
			} else {
				canvas.drawBitmap(bmpSun, getFixPos().getX() - bmpSun.getWidth() / 2, getFixPos().getY() - bmpSun.getHeight() / 2, basePaint);
				canvas.drawCircle(getPos().getX(), getPos().getY(), Environment.getInstance().normalize(
						Environment.getInstance().RADIUS_BASE_TOUCHED * 3), basePaintBack);
				
			}
		}

	}

	// Draw UnTouched Baseitem as Circle
	private void drawBaseUnTouched(Canvas canvas) {
		// Ordinary untouched bases use the colorIndex row, while start and end bases draw only
		// their bitmap, with no halo.
		if (!isStart() && !isEnd()) {
			RadialGradient gradient;
			if (isStart()) {
				gradient = new RadialGradient(getPos().getX(), getPos().getY(),
						Environment.getInstance().normalize(Environment.getInstance().RADIUS_BASE_UNTOUCHED), colorGradient[6][0],
						colorGradient[6][1], Shader.TileMode.CLAMP);
			} else {
				gradient = new RadialGradient(getPos().getX(), getPos().getY(),
						Environment.getInstance().normalize(Environment.getInstance().RADIUS_BASE_UNTOUCHED), colorGradient[colorIndex][0],
						colorGradient[colorIndex][1], Shader.TileMode.CLAMP);
			}
			
			basePaintBack.setShader(gradient);
			canvas.drawCircle(getPos().getX(), getPos().getY(), Environment.getInstance().normalize(
					Environment.getInstance().RADIUS_BASE_UNTOUCHED), basePaintBack);
		} else {
			if (isStart()) {
				canvas.drawBitmap(bmpEarth, getFixPos().getX() - bmpEarth.getWidth() / 2, getFixPos().getY() - bmpEarth.getHeight() / 2, basePaint);
			} else {
				canvas.drawBitmap(bmpSun, getFixPos().getX() - bmpSun.getWidth() / 2, getFixPos().getY() - bmpSun.getHeight() / 2, basePaint);
			}
		}
	}

	// Draw Link between bases as line
	private void drawLink(Canvas canvas) {
		// Touched styling needs both ends touched; otherwise the untouched width and color apply.
		// nextBase is non-null here because draw calls this only in that case.
		if (touched && nextBase.isTouched()) {
			linkPaint.setStrokeWidth(Environment.getInstance().normalize(Environment.getInstance().STROKE_LINK_TOUCHED));
			linkPaint.setColor(0x44E5ED5D);
		} else {
			linkPaint.setStrokeWidth(Environment.getInstance().normalize(Environment.getInstance().STROKE_LINK_UNTOUCHED));
			linkPaint.setColor(0x446BB898);
		}

		// Both ends use getPos, so the line follows each base's oscillation every frame.
		canvas.drawLine(getPos().getX(), getPos().getY(), nextBase.getPos().getX(), nextBase.getPos().getY(), linkPaint);
	}

}
