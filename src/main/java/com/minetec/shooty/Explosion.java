/*
 * Plays a one-shot explosion animation. The constructor loads 24 frames, and setCenterPos places
 * the 48 by 48 box around a point in game coordinates. Each draw call scales that box to the
 * screen, paints the current frame and steps to the next, and after the last frame isActive turns
 * false.
 */
package com.minetec.shooty;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class Explosion {

	int x;
	int y;
	int width = 48;
	int height = 48;
	int currentFrame = 0;
	boolean isActive = true;
	
	/**
	 * Filled in order by the constructor; its length sets how many draw calls the animation lasts.
	 */
	Drawable [] frames = new Drawable[24];
	
	Explosion(Context context)
	{
		frames[0] = context.getResources().getDrawable(R.drawable.explosion_0001);
		frames[1] = context.getResources().getDrawable(R.drawable.explosion_0002);
		frames[2] = context.getResources().getDrawable(R.drawable.explosion_0003);
		frames[3] = context.getResources().getDrawable(R.drawable.explosion_0004);
		frames[4] = context.getResources().getDrawable(R.drawable.explosion_0005);
		frames[5] = context.getResources().getDrawable(R.drawable.explosion_0006);
		frames[6] = context.getResources().getDrawable(R.drawable.explosion_0007);
		frames[7] = context.getResources().getDrawable(R.drawable.explosion_0008);
		frames[8] = context.getResources().getDrawable(R.drawable.explosion_0009);
		frames[9] = context.getResources().getDrawable(R.drawable.explosion_0010);
		frames[10] = context.getResources().getDrawable(R.drawable.explosion_0011);
		frames[11] = context.getResources().getDrawable(R.drawable.explosion_0012);
		frames[12] = context.getResources().getDrawable(R.drawable.explosion_0013);
		frames[13] = context.getResources().getDrawable(R.drawable.explosion_0014);
		frames[14] = context.getResources().getDrawable(R.drawable.explosion_0015);
		frames[15] = context.getResources().getDrawable(R.drawable.explosion_0016);
		frames[16] = context.getResources().getDrawable(R.drawable.explosion_0017);
		frames[17] = context.getResources().getDrawable(R.drawable.explosion_0018);
		frames[18] = context.getResources().getDrawable(R.drawable.explosion_0019);
		frames[19] = context.getResources().getDrawable(R.drawable.explosion_0020);
		frames[20] = context.getResources().getDrawable(R.drawable.explosion_0021);
		frames[21] = context.getResources().getDrawable(R.drawable.explosion_0022);
		frames[22] = context.getResources().getDrawable(R.drawable.explosion_0023);
		frames[23] = context.getResources().getDrawable(R.drawable.explosion_0024);	
	}
	
	
	/**
	 * Callers must stop calling draw once isActive is false, because currentFrame then equals
	 * frames.length and indexing with it would throw.
	 */
	void draw(Canvas canvas)
	{
		double widthRatio = Game.screenWidth / (double) Game.SCREEN_BASE_WIDTH;
		double heightRatio = Game.screenHeight / (double) Game.SCREEN_BASE_HEIGHT;
		
		int screenx = (int)(x * widthRatio);
		int screeny = (int)(y * heightRatio);
		// Size is scaled separately from position, with each value truncated on its own.
		int screenw = (int)(width * widthRatio);
		int screenh = (int)(height * heightRatio);
		
		Rect r = new Rect(screenx,screeny,screenx+screenw,screeny+screenh);
		frames[currentFrame].setBounds(r);
		frames[currentFrame].draw(canvas);
		currentFrame++;
		
		// With 24 frames the explosion is visible for exactly 24 draw calls; the 24th call paints
		// frames[23] and deactivates it.
		if(currentFrame >= frames.length)
		{
			isActive = false;
		}
	}
	
	//set the exposion center
	void setCenterPos(int newx,int newy)
	{
		// A centre of (100, 60) gives x = 100 - 24 = 76 and y = 60 - 24 = 36.
		x = newx - (width / 2);
		y = newy - (height / 2);
	}
}
