/*
 * Base for enemy shots: subclasses supply movement, drawing and the effect of hitting the player,
 * and die() clears active so isActive reports the shot as finished. Rectangles come in game
 * coordinates and, scaled per axis, in screen pixels.
 */
package com.minetec.shooty;

import android.graphics.Canvas;
import android.graphics.Rect;

public abstract class EnemyProjectile {
	int x;
	int y;
	int width;
	int height;
	int damage;
	long lastMove = 0;
	
	boolean active = true;
	
	abstract void move();
	abstract void draw(Canvas c);
	abstract void onHit(Player p);
	
	public void die()
	{
		this.active = false;
	}
	
	public int getDamage()
	{
		return damage;
	}
	
	public boolean isActive()
	{
		return active;
	}
	
	protected Rect getScreenRect()
	{
		double widthRatio = Game.screenWidth / (double) Game.SCREEN_BASE_WIDTH;
		double heightRatio = Game.screenHeight / (double) Game.SCREEN_BASE_HEIGHT;
		
		return new Rect((int)(x * widthRatio),(int)(y*heightRatio),(int)((x+width) * widthRatio),(int)((y + height) * heightRatio));
	
	}
	
	public Rect getRect()
	{
		return new Rect(x,y,x+width,y + height);
	}
}
