/*
 * Draws a white dot that twinkles by sweeping its alpha up and down every frame, with a random
 * start brightness, speed (4 or 5) and radius (1 to 4).
 */
package com.zalnelor.steps;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class Star {
	
	int light = (int)(Math.random() * 200);
	int step = (int)(Math.random() * 2 + 4);
	int radius = (int)(Math.random() * 4 + 1);
	Position pos;
	Paint paintStar = new Paint();

	public Star(int x, int y){
		paintStar.setAntiAlias(true);
		paintStar.setColor(Color.WHITE);
		pos = new Position(x, y);
	}
	
	public void draw(Canvas canvas){
		light += step;
		// Turns only when moving past a bound: from 248 with step 5, light becomes 253, then step
		// becomes -5.
		if (light > 250 && step > 0 || light < 10 && step < 0){
			step *= -1;
		}
		paintStar.setAlpha(light);
		canvas.drawCircle(pos.getX(), pos.getY(), Environment.getInstance().normalize(radius), paintStar);
	}
	
}
