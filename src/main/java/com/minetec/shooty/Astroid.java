/*
 * Defines an asteroid enemy in three sizes, each setting its damage, box, health and speed. On its
 * first timed step it aims at a random point on the bottom edge and stores a unit direction. Each
 * later step, at most every 700 ms, adds speed times that direction to float positions and copies
 * them into the integer x and y. Leaving the sides or the bottom marks it dead. Dying splits a big
 * asteroid into two medium ones and a medium one into two small ones, and drawing cycles through
 * 19 frames.
 */
package com.minetec.shooty;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.FloatMath;

public class Astroid extends Enemy
{
	private int currentFrame;
	private long lastMove;
	Drawable[] frames;

	private int astroid_size = ASTROID_SIZE_BIG;
	static final int ASTROID_SIZE_BIG = 3;
	static final int ASTROID_SIZE_MEDIUM = 2;
	static final int ASTROID_SIZE_SMALL = 1;

	private int speed;
	float norm_x = 0;
	float norm_y = 0;
	float pos_x;
	float pos_y;
	/**
	 * Stays true until the first timed step in action(), which picks the direction and seeds pos_x
	 * and pos_y from x and y, so a position set after construction, as die() does for children,
	 * becomes the start point.
	 */
	boolean firstAction = true;

	Astroid(Context context, int size)
	{
		super(context);

		currentFrame = 0;
		speed = 1;

		astroid_size = size;

		switch (astroid_size)
		{
		case ASTROID_SIZE_BIG:
			collisionDamage = 50;
			width = 96;
			height = 96;
			health = 25;
			speed = 1;
			break;

		case ASTROID_SIZE_MEDIUM:
			collisionDamage = 10;
			width = 48;
			height = 48;
			health = 15;
			speed = 2;
			break;

		case ASTROID_SIZE_SMALL:
			collisionDamage = 5;
			width = 24;
			height = 24;
			health = 5;
			speed = 2;
			break;

		// Any other size keeps the Enemy defaults and a speed of 1.
		default:

			break;
		}

		lastMove = Game.gameTime();

		frames = new Drawable[19];
		frames[0] = context.getResources().getDrawable(R.drawable.astroid01);
		frames[1] = context.getResources().getDrawable(R.drawable.astroid02);
		frames[2] = context.getResources().getDrawable(R.drawable.astroid03);
		frames[3] = context.getResources().getDrawable(R.drawable.astroid04);
		frames[4] = context.getResources().getDrawable(R.drawable.astroid05);
		frames[5] = context.getResources().getDrawable(R.drawable.astroid06);
		frames[6] = context.getResources().getDrawable(R.drawable.astroid07);
		frames[7] = context.getResources().getDrawable(R.drawable.astroid08);
		frames[8] = context.getResources().getDrawable(R.drawable.astroid09);
		frames[9] = context.getResources().getDrawable(R.drawable.astroid10);
		frames[10] = context.getResources().getDrawable(R.drawable.astroid11);
		frames[11] = context.getResources().getDrawable(R.drawable.astroid12);
		frames[12] = context.getResources().getDrawable(R.drawable.astroid13);
		frames[13] = context.getResources().getDrawable(R.drawable.astroid14);
		frames[14] = context.getResources().getDrawable(R.drawable.astroid15);
		frames[15] = context.getResources().getDrawable(R.drawable.astroid16);
		frames[16] = context.getResources().getDrawable(R.drawable.astroid17);
		frames[17] = context.getResources().getDrawable(R.drawable.astroid18);
		frames[18] = context.getResources().getDrawable(R.drawable.astroid19);

		// A random start frame means asteroids created together do not spin in step.
		currentFrame = (int) (Math.random() * frames.length);
	}
	
	public void die()
	{
		if (astroid_size == Astroid.ASTROID_SIZE_BIG)
		{
			Astroid child1 = new Astroid(context, Astroid.ASTROID_SIZE_MEDIUM);
			Astroid child2 = new Astroid(context, Astroid.ASTROID_SIZE_MEDIUM);
			
			// Both children start with their top-left at the parent's centre; each picks its own
			// random target on its first step, so they move apart.
			child1.x = this.x + this.width/2;
			child1.y = this.y + this.height/2;
			
			child2.x = this.x + this.width/2;
			child2.y = this.y + this.height/2;

			GameActivity.gamestuff.addEnemy(child1);
			GameActivity.gamestuff.addEnemy(child2);
		}
		
		if (astroid_size == Astroid.ASTROID_SIZE_MEDIUM)
		{
			Astroid child1 = new Astroid(context, Astroid.ASTROID_SIZE_SMALL);
			Astroid child2 = new Astroid(context, Astroid.ASTROID_SIZE_SMALL);
			
			child1.x = this.x + this.width/2;
			child1.y = this.y + this.height/2;
			
			child2.x = this.x + this.width/2;
			child2.y = this.y + this.height/2;

			GameActivity.gamestuff.addEnemy(child1);
			GameActivity.gamestuff.addEnemy(child2);
		}
		
		super.die();
	}

	public void action()
	{
		// Get the current game time
		long gametime = Game.gameTime();

		if ((gametime - lastMove) >= 700)
		{
			if (firstAction)
			{
				// destx lies in [width/2, SCREEN_BASE_WIDTH); for a big asteroid with width 96
				// that is 48 up to the base width.
				int destx = (int) (Math.random() * (Game.SCREEN_BASE_WIDTH - width/2)) + (width/2); //Make it land somewhere in visible area
				int desty = Game.SCREEN_BASE_HEIGHT; // land at the very bottom
				int startx = x + width/2;
				int starty = y + height/2;
				
				float length = FloatMath.sqrt((destx-startx)*(destx-startx) + (desty-starty)*(desty-starty)); //Get length between 2 points
				
				norm_x = (destx-startx)/length; //Normalize the vectors
				norm_y = (desty-starty)/length;
				
				// If the start point equals the target, length is 0 and 0/0 gives NaN, so such an
				// asteroid is removed instead of moving.
				if (Float.isNaN(norm_x) || Float.isNaN(norm_y))
				{
					dead = true; //not sure why, but sometimes the norms are NaN, so if they are then just kill the enemy
				}
				
				firstAction = false;
				pos_x = x;
				pos_y = y;
			}
			
			// The exact position is kept in pos_x and pos_y, so steps under one unit still add up.
			lastMove = gametime;
			pos_x += speed * norm_x;
			pos_y += speed * norm_y;
			this.x = (int) pos_x;
			this.y = (int) pos_y;
			
			if (this.x + this.width < 0 || this.x > Game.SCREEN_BASE_WIDTH)
			{
				dead = true; //Kill it if it goes off screen
			}
			
			if (this.y > Game.SCREEN_BASE_HEIGHT)
			{
				dead = true;
			}
		}
	}

	public void draw(Canvas canvas)
	{	
		frames[currentFrame].setBounds(this.getScreenRect());
		frames[currentFrame].draw(canvas);

		// The frame advances once per draw call, not per game time, so the spin rate follows the
		// drawing rate.
		if (currentFrame + 1 < frames.length)
		{
			currentFrame += 1;
		} else
		{
			currentFrame = 0;
		}
	}
}
