/*
 * A falling, animated 48 by 48 power-up. It waits briefly after creation, then slides down the
 * screen and clears isActive once past the bottom. The constructor records the creation time and
 * loads 19 frames. move measures elapsed game time against that stored time. draw places the
 * current frame in the rectangle from getScreenRect and advances one frame per call.
 */
package com.minetec.shooty;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class ShipUpgrade extends PowerUp {
    Drawable[] frames = null;
    /**
     * Index into frames of the image to show next. draw keeps it in the range 0 to 18.
     */
    private int currentFrame;
    /**
     * Game time at creation. move compares against it, and the shown code never changes it
     * afterwards.
     */
    private long lastMove;


    ShipUpgrade(Context context)
    {
        super(context);

        width = 48;
        heigth = 48;

        currentFrame = 0;
        // Because the timer starts now, move leaves the upgrade in place for its first 100 ms of
        // game time. After that it descends 2 base units on every call.
        lastMove = Game.gameTime();

        frames = new Drawable[19];
        frames[0] = context.getResources().getDrawable(R.drawable.shipupgrade0001);
        frames[1] = context.getResources().getDrawable(R.drawable.shipupgrade0002);
        frames[2] = context.getResources().getDrawable(R.drawable.shipupgrade0003);
        frames[3] = context.getResources().getDrawable(R.drawable.shipupgrade0004);
        frames[4] = context.getResources().getDrawable(R.drawable.shipupgrade0005);
        frames[5] = context.getResources().getDrawable(R.drawable.shipupgrade0006);
        frames[6] = context.getResources().getDrawable(R.drawable.shipupgrade0007);
        frames[7] = context.getResources().getDrawable(R.drawable.shipupgrade0008);
        frames[8] = context.getResources().getDrawable(R.drawable.shipupgrade0009);
        frames[9] = context.getResources().getDrawable(R.drawable.shipupgrade0010);
        frames[10] = context.getResources().getDrawable(R.drawable.shipupgrade0011);
        frames[11] = context.getResources().getDrawable(R.drawable.shipupgrade0012);
        frames[12] = context.getResources().getDrawable(R.drawable.shipupgrade0013);
        frames[13] = context.getResources().getDrawable(R.drawable.shipupgrade0014);
        frames[14] = context.getResources().getDrawable(R.drawable.shipupgrade0015);
        frames[15] = context.getResources().getDrawable(R.drawable.shipupgrade0016);
        frames[16] = context.getResources().getDrawable(R.drawable.shipupgrade0017);
        frames[17] = context.getResources().getDrawable(R.drawable.shipupgrade0018);
        frames[18] = context.getResources().getDrawable(R.drawable.shipupgrade0019);
    }

    public void draw(Canvas canvas) {
        // The frame's bounds are set again on every draw, so each frame follows the upgrade's
        // current position.
        frames[currentFrame].setBounds(this.getScreenRect());
        frames[currentFrame].draw(canvas);

        // Wrap example: at frame 18, 18 + 1 is not below 19, so the next draw shows frame 0 again.
        if (currentFrame + 1 < frames.length) {
            currentFrame += 1;
        }
        else {
            currentFrame = 0;
        }
    }

    public void move() {
        long uptime = Game.gameTime();
        if(uptime - lastMove >= 100) {
            y+=2;
        }
        // Once the top edge reaches the base height, the sprite is entirely below the visible base
        // area, and isActive is cleared.
        if(y >= Game.SCREEN_BASE_HEIGHT) {
            this.isActive = false;
        }
    }


    
}
