/*
 * Base for enemies: subclasses set position, size and health and supply draw, while hit boxes,
 * damage and death are shared here. die() credits points and plays the explosion sound on the
 * shared Game in GameActivity, and only then does isAlive turn false.
 */
package com.minetec.shooty;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public abstract class Enemy {
	int x;
	int y;
	int width;
	int height;
	int health;
	static long lastEnemy;
	int collisionDamage = 15;
	Drawable d;
	protected Context context;
	protected boolean dead = false;
	//farmable points player gets for killing this enemy
	protected int pointworth = 5;
	
	protected long lastAction = Game.gameTime();
	
	Enemy(Context context)
	{
		this.context = context;
	}
		
	public Rect getRect()
	{
		return new Rect(x,y,x+width,y + height);
	}
	
	/**
	 * Scales game coordinates to pixels per axis, truncating; on a screen twice the base width, x
	 * = 10 maps to 20.
	 */
	protected Rect getScreenRect()
	{
		double widthRatio = Game.screenWidth / (double) Game.SCREEN_BASE_WIDTH;
		double heightRatio = Game.screenHeight / (double) Game.SCREEN_BASE_HEIGHT;
		
		return new Rect((int)(x * widthRatio),(int)(y*heightRatio),(int)((x+width) * widthRatio),(int)((y + height) * heightRatio));
	
	}
	public abstract void draw(Canvas canvas);
	
	public void takeDamage(int dmg)
	{
		// A lethal hit calls die() and leaves health unchanged: health 10 taking 10 dies with
		// health still at 10.
		if((health - dmg) <=0)
		{
			die();
		}
		else
		{
			health -= dmg;
		}
	}
	
	public void action()
	{
		long uptime = Game.gameTime();
		if(lastAction == 0 && uptime > (lastAction + 100))
		{
			lastAction = uptime;
		}
		
	}
	
	public boolean isAlive()
	{
		return !dead;
	}
	
	public void die()
	{
		GameActivity.gamestuff.addPoints(pointworth);
		GameActivity.gamestuff.playSound(Game.SOUND_EXPLODE);
		dead = true;
	}
	
	//die after colliding with the player (true)
	public void die(boolean playercollision)
	{
		die();
	}
	
}
