/*
 * A falling laser wall: two red bars span the game width with a 120-unit gap and step down 6 units
 * every 100 ms. On touching the player they explode, deal 100 damage and deactivate; they also
 * deactivate once below SCREEN_BASE_HEIGHT.
 */
package com.minetec.shooty;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class LaserObsticle {

	//coordinates in the 320x480 game space
	int x1 = 0;
	int x2 = 0;
	int y = 0;
	
	int width1 = 0;
	int width2 = 0;
	
	long lastMove = 0;	
	int height = 5;
	
	int damage = 100;
	
	boolean isActive = true;
	
	LaserObsticle()
	{
		// Starting the clock at creation makes the first step come 100 ms after the laser is made.
		lastMove = Game.gameTime();
	}
	
	//starting x coord for openening (0 to starting x) then starting x to 320 (screen size)
	public void setOpeningStartX(int x)
	{
		// For x = 100 the left bar runs from 0 to 100 and the right bar from 220 to
		// SCREEN_BASE_WIDTH; any x up to SCREEN_BASE_WIDTH - 120 keeps width2 non-negative.
		int openingwidth = 120;
		x1 = 0;
		width1 = x1 + x;
		
		x2 = x + openingwidth;
		width2 = Game.SCREEN_BASE_WIDTH - (x + openingwidth);
	}
	
	public void action()
	{
		if(isActive==true)
		{
			long gametime = Game.gameTime();
			// Takes at most one 6-unit step per call, however much time has passed.
			if(gametime - lastMove >= 100)
			{
				y+=6;
				lastMove = gametime;
				if(y > Game.SCREEN_BASE_HEIGHT)
					isActive = false;
			}
		}
	}
	
	public void checkCollison(Player player)
	{
		if(isActive==true)
		{
			Rect r1 =new Rect(x1,y,x1 +width1,y+height);
			Rect r2 =new Rect(x2,y,x2 +width2,y+height);
			
			// A touch on either bar counts; isActive then turns false, so one laser damages the
			// player at most once.
			if(Game.isCollision(r1, player.getRect()) || Game.isCollision(r2,player.getRect()))
			{
				GameActivity.gamestuff.addExplosion(player.getX()+player.getWidth()/2, player.getY() + player.getHeight()/2);
				player.takeHealth(this.damage);
				isActive = false;
			}
			}
		}
		
	public void draw(Canvas canvas)
	{
		if(isActive==true)
		{
			double widthRatio = Game.screenWidth / (double) Game.SCREEN_BASE_WIDTH;
			double heightRatio = Game.screenHeight / (double) Game.SCREEN_BASE_HEIGHT;
			
			Rect r1 =new Rect((int)(x1 * widthRatio),(int)(y*heightRatio),(int)((x1+width1) * widthRatio),(int)((y*heightRatio) + (height * heightRatio)));
			Rect r2 =new Rect((int)(x2 * widthRatio),(int)(y*heightRatio),(int)((x2+width2) * widthRatio),(int)((y*heightRatio) + (height * heightRatio)));
			Paint p = new Paint();
			p.setColor(Color.RED);
			canvas.drawRect(r1, p);
			canvas.drawRect(r2,p);
		}
	}
}
