/*
 * Defines an enemy fighter that every 2000 ms of game time steps 4 units sideways and 2 down,
 * turning at the screen edges. Every 1500 ms it also drops a small green projectile from its
 * bottom centre into the shared game state. On death it may leave a health power-up before the
 * base death runs. The nested projectile falls 20 units per 100 ms and deactivates itself below
 * the screen or when it hits the player.
 */
package com.minetec.shooty;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class AlienFighter extends Enemy
{
	static final int MOVE_LEFT = 1;
	static final int MOVE_RIGHT = 2;

	private long lastMove;
	private long lastShoot;

	private int movement;

	private Drawable image;

	AlienFighter(Context context)
	{
		super(context);

		health = 30;
		movement = MOVE_RIGHT;
		width = 48;
		height = 48;
		lastMove = Game.gameTime();
		lastShoot = Game.gameTime();
		pointworth = 50;

		image = context.getResources().getDrawable(
				R.drawable.enemyfighter);
	}

	@Override
	public void action()
	{
		// Get the current game time
		long gametime = Game.gameTime();

		// Moves only once every 2000 ms of game time.
		if (gametime - lastMove >= 2000)
		{
			lastMove = gametime;

			if (movement == MOVE_RIGHT)
			{
				x += 4;

				if (x >= Game.SCREEN_BASE_WIDTH - width)
				{
					movement = MOVE_LEFT;
				}
			}

			// This is not an else: when the right step has just reached the edge and flipped the
			// direction, this block runs in the same step, so x goes +4 then -4 and only y changes
			// that time.
			if (movement == MOVE_LEFT)
			{
				x -= 4;

				if (x <= 0)
				{
					movement = MOVE_RIGHT;
				}
			}

			y += 2;
		}

		if (gametime - lastShoot >= 1500)
		{
			int startx = this.x + this.width / 2;
			int starty = this.y + this.height;

			FighterProjectile newbullet = new FighterProjectile();
			newbullet.x = startx;
			newbullet.y = starty;
			GameActivity.gamestuff.addEnemyProjectile(newbullet);

			lastShoot = gametime;
		}
	}

	public void setMovement(int movetype)
	{
		movement = movetype;
	}

	@Override
	public void draw(Canvas canvas)
	{
		image.setBounds(this.getScreenRect());
		image.draw(canvas);
	}
	
	public void die()
	{
		if (Math.random() < .05) //5% chance of dropping health
		{
			Health powerUp = new Health(this.context);
			// Centres the power-up on the fighter: half the fighter's size in, minus half the
			// power-up's size.
			powerUp.x = this.x + this.width / 2 - powerUp.width / 2;
			powerUp.y = this.y + this.height / 2 - powerUp.heigth / 2;
			powerUp.health = 20;
			GameActivity.gamestuff.addPowerUp(powerUp);
		}
		
		super.die();
	}

	// Aliens enemy projectile class
	public class FighterProjectile extends EnemyProjectile
	{
		float norm_x = 0;
		float norm_y = 0;

		FighterProjectile()
		{
			width = 4;
			height = 4;
			damage = 10;
		}

		void draw(Canvas canvas)
		{
			Paint paint = new Paint();
			paint.setColor(Color.GREEN);
			canvas.drawRect(this.getScreenRect(), paint);
		}

		/**
		 * lastMove here is the projectile's own, inherited from EnemyProjectile, not the fighter's.
		 */
		void move()
		{
			long uptime = Game.gameTime();
			// Move down 20 units at most every 100 milliseconds
			if (lastMove == 0 || uptime - lastMove >= 100)
			{
				this.y += 20;
				lastMove = uptime;
			}

			if (this.y >= Game.SCREEN_BASE_HEIGHT)
			{
				active = false;
			}
		}

		void onHit(Player player)
		{
			player.takeHealth(damage);
			active = false;
		}
	}
}
