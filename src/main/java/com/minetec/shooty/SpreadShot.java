/*
 * A falling, animated 28 by 28 power-up. It waits after creation, then moves down the screen and
 * clears isActive once past the bottom. The constructor stores the creation time and loads 19
 * frames. move measures game time against that stored time. draw fits the current frame into
 * getScreenRect and moves one frame on per call.
 */
package com.minetec.shooty;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class SpreadShot extends PowerUp {

    Drawable[] frames = null;
    private int currentFrame = 0;
    /**
     * Creation time. move compares against it, and the shown code never changes it afterwards.
     */
    private long lastMove = 0;

    SpreadShot(Context context) {
        super(context);

        heigth = 28;
        width = 28;
        // Starting the timer here holds the pickup still for its first 100 ms of game time. After
        // that it falls 2 base units per move call.
        lastMove = Game.gameTime();

        frames = new Drawable[19];

        frames[0] = context.getResources().getDrawable(R.drawable.spreadshot0001);
        frames[1] = context.getResources().getDrawable(R.drawable.spreadshot0002);
        frames[2] = context.getResources().getDrawable(R.drawable.spreadshot0003);
        frames[3] = context.getResources().getDrawable(R.drawable.spreadshot0004);
        frames[4] = context.getResources().getDrawable(R.drawable.spreadshot0005);
        frames[5] = context.getResources().getDrawable(R.drawable.spreadshot0006);
        frames[6] = context.getResources().getDrawable(R.drawable.spreadshot0007);
        frames[7] = context.getResources().getDrawable(R.drawable.spreadshot0008);
        frames[8] = context.getResources().getDrawable(R.drawable.spreadshot0009);
        frames[9] = context.getResources().getDrawable(R.drawable.spreadshot0010);
        frames[10] = context.getResources().getDrawable(R.drawable.spreadshot0011);
        frames[11] = context.getResources().getDrawable(R.drawable.spreadshot0012);
        frames[12] = context.getResources().getDrawable(R.drawable.spreadshot0013);
        frames[13] = context.getResources().getDrawable(R.drawable.spreadshot0014);
        frames[14] = context.getResources().getDrawable(R.drawable.spreadshot0015);
        frames[15] = context.getResources().getDrawable(R.drawable.spreadshot0016);
        frames[16] = context.getResources().getDrawable(R.drawable.spreadshot0017);
        frames[17] = context.getResources().getDrawable(R.drawable.spreadshot0018);
        frames[18] = context.getResources().getDrawable(R.drawable.spreadshot0019);
    }    
    
    public void draw(Canvas canvas) {
        // Bounds are set on every draw so that the frame follows the current position.
        frames[currentFrame].setBounds(getScreenRect());
        frames[currentFrame].draw(canvas);

        // Wrap example: at frame 18, 19 is not below 19, so the index returns to 0.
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
        // At y equal to the base height the top edge is at the bottom of the base screen, so the
        // pickup is fully out of view.
        if(y >= Game.SCREEN_BASE_HEIGHT) {
            this.isActive = false;
        }
    }
}
