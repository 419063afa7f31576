/*
 * A health pickup that loops a 19-frame animation, scaled to the screen, while falling down the
 * game area, and turns inactive once it reaches SCREEN_BASE_HEIGHT. The health field holds the
 * amount restored on pickup.
 */
package com.minetec.shooty;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class Health extends PowerUp {

	/**
	 * Field initializers run right after super(context) and before this body, so the frames
	 * assigned here survive even though the field is declared below.
	 */
	Health(Context context)
	{
		super(context);
		
		// Sets the inherited width and heigth; draw scales the box from these.
		width = 28;
		heigth = 28;
		
		frames = new Drawable[19];
		frames[0] = context.getResources().getDrawable(R.drawable.health0001);
		frames[1] = context.getResources().getDrawable(R.drawable.health0002);
		frames[2] = context.getResources().getDrawable(R.drawable.health0003);
		frames[3] = context.getResources().getDrawable(R.drawable.health0004);
		frames[4] = context.getResources().getDrawable(R.drawable.health0005);
		frames[5] = context.getResources().getDrawable(R.drawable.health0006);
		frames[6] = context.getResources().getDrawable(R.drawable.health0007);
		frames[7] = context.getResources().getDrawable(R.drawable.health0008);
		frames[8] = context.getResources().getDrawable(R.drawable.health0009);
		frames[9] = context.getResources().getDrawable(R.drawable.health0010);
		frames[10] = context.getResources().getDrawable(R.drawable.health0011);
		frames[11] = context.getResources().getDrawable(R.drawable.health0012);
		frames[12] = context.getResources().getDrawable(R.drawable.health0013);
		frames[13] = context.getResources().getDrawable(R.drawable.health0014);
		frames[14] = context.getResources().getDrawable(R.drawable.health0015);
		frames[15] = context.getResources().getDrawable(R.drawable.health0016);
		frames[16] = context.getResources().getDrawable(R.drawable.health0017);
		frames[17] = context.getResources().getDrawable(R.drawable.health0018);
		frames[18] = context.getResources().getDrawable(R.drawable.health0019);

	}
	
	Drawable [] frames;
	private int currentFrame = 0;
	private long lastMove = 0;
	
	/**
	 * Health given back when picked up; level events and bosses may set another amount.
	 */
	int health = 20;
	
	@Override
	public void draw(Canvas canvas)
	{
		double widthRatio = Game.screenWidth / (double) Game.SCREEN_BASE_WIDTH;
		double heightRatio = Game.screenHeight / (double) Game.SCREEN_BASE_HEIGHT;
		
		Rect r = new Rect((int)(x * widthRatio),(int)(y*heightRatio),(int)((x+width) * widthRatio),(int)((y + heigth) * heightRatio));

		
		frames[currentFrame].setBounds(r);
		frames[currentFrame].draw(canvas);
		currentFrame++;
		
		// Wraps after the last index: frame 18 is followed by frame 0, so the animation repeats
		// until the pickup is removed.
		if(currentFrame > (frames.length-1))
			currentFrame = 0;
	}
	
	@Override
	public void move()
	{
		long uptime = Game.gameTime();
		// Falls 2 units every 100 ms.
		if(lastMove==0 || uptime - lastMove >= 100)
		{
			y+=2;
			lastMove = uptime;
			}
		// Compared with >=, so a top edge exactly at SCREEN_BASE_HEIGHT already counts as gone.
		if(y>=Game.SCREEN_BASE_HEIGHT)
		{
			isActive = false;
			}
		
		}
	
}
