/*
 * Base for pickups with a 28 by 28 box in base-resolution coordinates. Subclasses supply draw and
 * move. Player.getPowerUp clears isActive on collection.
 */
package com.minetec.shooty;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

public abstract class PowerUp {

	int x = 0;
	int y = 0;
	int width = 28;
	int heigth = 28;
	
	boolean isActive = true;
	
	Context context;
	
	PowerUp(Context context){
		this.context = context;
	}
	
	public void setPos(int newx, int newy){
		this.x = newx;
		this.y = newy;
	}
	
	protected Rect getScreenRect(){
		// Scales base coordinates to the real screen. At twice the base width, x = 10 becomes 20.
		double widthRatio = Game.screenWidth / (double) Game.SCREEN_BASE_WIDTH;
		double heightRatio = Game.screenHeight / (double) Game.SCREEN_BASE_HEIGHT;
	
		Rect r = new Rect((int)(this.x * widthRatio), (int)(this.y * heightRatio), (int)((this.x + this.width) * widthRatio), (int)((this.y + this.heigth) * heightRatio));
		return r;
	}
	
	/**
	 * Unscaled box in base units, comparable with Player.getRect.
	 */
	public Rect getRect(){
		Rect r = new Rect(this.x, this.y, this.x + this.width, this.y + this.heigth);
		return r;
	}
	
	public abstract void draw(Canvas c);
	public abstract void move();
}
