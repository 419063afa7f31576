/*
 * Defines a boss enemy that starts just above the screen and descends 2 units every 100 ms until
 * its top is held at height + 5. It fires a large animated projectile straight down whenever more
 * than 7000 ms have passed since lastFire. setPosition() picks one of three columns and also
 * shifts lastFire, so it must be called after construction to stagger the first shots. The nested
 * projectile falls 10 units per 200 ms and dies below the screen or on hitting the player.
 */
package com.minetec.shooty;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class CogBoss extends Enemy
{
	static final int POSITION_LEFT = 1;
	static final int POSITION_MIDDLE = 2;
	static final int POSITION_RIGHT = 3;
	
	private int position;
	
	private int currentFrame = 0;
	private long lastMove = 0;
	private long lastFire = 0;
	
	private Drawable[] frames;
	
	CogBoss(Context context)
	{
		super(context);
		
		health = 400;
		width = 96;
		height = 96;
		
		lastMove = Game.gameTime();
		// Setting lastFire in the future delays the first shot: with the > 7000 test it comes
		// about 12 s after creation in the middle column, 15 s on the left and 17 s on the right.
		lastFire = Game.gameTime()+5000;
		
		y = 0-height;
		
		frames = new Drawable[9];
		frames[0] = context.getResources().getDrawable(R.drawable.cogboss0001);
		frames[1] = context.getResources().getDrawable(R.drawable.cogboss0002);
		frames[2] = context.getResources().getDrawable(R.drawable.cogboss0003);
		frames[3] = context.getResources().getDrawable(R.drawable.cogboss0004);
		frames[4] = context.getResources().getDrawable(R.drawable.cogboss0005);
		frames[5] = context.getResources().getDrawable(R.drawable.cogboss0006);
		frames[6] = context.getResources().getDrawable(R.drawable.cogboss0007);
		frames[7] = context.getResources().getDrawable(R.drawable.cogboss0008);
		frames[8] = context.getResources().getDrawable(R.drawable.cogboss0009);
	}
	
	public void setPosition(int pos)
	{
		this.position = pos;
		
		switch (position)
		{
		case POSITION_LEFT:
			// Columns are placed around x 160: the middle puts the 96-wide boss at 112, the left
			// at 112 - 100 = 12 and the right at 212, leaving 4 units between neighbours.
			this.x = 160 - (this.width/2) - (width + 4);
			lastFire += 3000;
			break;
		case POSITION_MIDDLE:
			this.x = 160 - (this.width/2);
			break;
		case POSITION_RIGHT:
			this.x = 160 - (this.width/2) + (width + 4);
			lastFire += 5000;
			break;
		}
	}
	
	private void shoot()
	{
		long gametime = Game.gameTime();
		
		if (gametime - lastFire > 7000)
		{
			CogProjectile cp = new CogProjectile();
			// The projectile is centred horizontally under the boss and starts at its bottom edge.
			cp.x = this.x + this.width/2 - cp.width/2;
			cp.y = this.height + this.y;
			
			GameActivity.gamestuff.addEnemyProjectile(cp);
			lastFire = gametime;
		}
	}
	
	public void action()
	{
		long gametime = Game.gameTime();
		
		// Descends 2 units every 100 ms until clamped.
		if (gametime - lastMove > 100)
		{
			lastMove = gametime;
			this.y += 2;
			
			// For this size the clamp is 96 + 5 = 101, so the boss hovers there once it arrives.
			if (this.y > this.height + 5)
			{
				this.y = this.height + 5;
			}
		}
		
		shoot();
	}
	
	public void draw(Canvas canvas)
	{
		frames[currentFrame].setBounds(this.getScreenRect());
		frames[currentFrame].draw(canvas);
		
		if (currentFrame < frames.length - 1)
		{
			currentFrame += 1;
		}
		else
		{
			currentFrame = 0;
		}
	}
	
	class CogProjectile extends EnemyProjectile
	{
		int currentFrame = 0;
		Drawable[] frames;
		
		CogProjectile()
		{	
			this.width = 48;
			this.height = 48;
			this.damage = 25;
			
			// The projectile's own lastMove, inherited from EnemyProjectile, not the boss's.
			lastMove = Game.gameTime();
			
			this.frames = new Drawable[3];
			frames[0] = CogBoss.this.context.getResources().getDrawable(R.drawable.cogproj01);
			frames[1] = CogBoss.this.context.getResources().getDrawable(R.drawable.cogproj02);
			frames[2] = CogBoss.this.context.getResources().getDrawable(R.drawable.cogproj03);
		}
		
		void draw(Canvas canvas)
		{
			frames[currentFrame].setBounds(this.getScreenRect());
			frames[currentFrame].draw(canvas);
			
			currentFrame += 1;
			if (currentFrame > frames.length-1)
			{
				currentFrame = 0;
			}
		}
		
		void move()
		{
			long gametime = Game.gameTime();
			
			if (gametime - lastMove > 200)
			{
				this.y += 10;
				lastMove = gametime;
			}
			
			if (y > Game.SCREEN_BASE_HEIGHT)
			{
				die();
			}
		}
		
		void onHit(Player player)
		{
			player.takeHealth(damage);
			die();
		}
	}
}
