/*
 * A falling, animated 28 by 28 power-up that drifts down the base-unit screen and clears isActive
 * once it has passed the bottom. The constructor loads a 19-frame animation. draw scales the
 * base-unit box to the real screen and shows one frame on each call, so the animation speed
 * follows how often draw runs. move and draw share only the position fields and the frame index.
 */
package com.minetec.shooty;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class Shield extends PowerUp {

    /**
     * Playback order is array order. draw walks indices 0 to 18 and then starts again.
     */
    Drawable[] frames = null;
    private int currentFrame = 0;
    private long lastMove = 0;

    Shield(Context context) {
        super(context);

        // Size is in base units, not pixels. heigth is the field name as PowerUp spells it.
        width = 28;
        heigth = 28;

        frames = new Drawable[19];

        frames[0] = context.getResources().getDrawable(R.drawable.shld0001);
        frames[1] = context.getResources().getDrawable(R.drawable.shld0002);
        frames[2] = context.getResources().getDrawable(R.drawable.shld0003);
        frames[3] = context.getResources().getDrawable(R.drawable.shld0004);
        frames[4] = context.getResources().getDrawable(R.drawable.shld0005);
        frames[5] = context.getResources().getDrawable(R.drawable.shld0006);
        frames[6] = context.getResources().getDrawable(R.drawable.shld0007);
        frames[7] = context.getResources().getDrawable(R.drawable.shld0008);
        frames[8] = context.getResources().getDrawable(R.drawable.shld0009);
        frames[9] = context.getResources().getDrawable(R.drawable.shld0010);
        frames[10] = context.getResources().getDrawable(R.drawable.shld0011);
        frames[11] = context.getResources().getDrawable(R.drawable.shld0012);
        frames[12] = context.getResources().getDrawable(R.drawable.shld0013);
        frames[13] = context.getResources().getDrawable(R.drawable.shld0014);
        frames[14] = context.getResources().getDrawable(R.drawable.shld0015);
        frames[15] = context.getResources().getDrawable(R.drawable.shld0016);
        frames[16] = context.getResources().getDrawable(R.drawable.shld0017);
        frames[17] = context.getResources().getDrawable(R.drawable.shld0018);
        frames[18] = context.getResources().getDrawable(R.drawable.shld0019);
    }

    public void move() {
        long uptime = Game.gameTime();
        // lastMove keeps its initial 0 in the shown code, so the first test always holds and the
        // shield moves 2 base units on every call.
        if(lastMove == 0 || uptime - lastMove>= 100) {
            y+=2;
        }
        // When y reaches SCREEN_BASE_HEIGHT, the top edge sits at the bottom of the base screen
        // and the whole sprite is out of view.
        if(y >= Game.SCREEN_BASE_HEIGHT) {
            this.isActive = false;
        }
    }

    public void draw(Canvas canvas) {
        // The division is done in double so that fractional ratios survive. If the screen is twice
        // the base width, w is 2.0 and x = 10 maps to pixel 20; with integer division a ratio of
        // 1.5 would become 1.
        double w = Game.screenWidth / (double) Game.SCREEN_BASE_WIDTH;
        double h = Game.screenHeight / (double) Game.SCREEN_BASE_HEIGHT;
        Rect drawRect = new Rect(
            (int)(x * w),
            (int)(y * h),
            (int)((x + width) * w),
            (int)((y + heigth) * h)
        );

        frames[currentFrame].setBounds(drawRect);
        frames[currentFrame].draw(canvas);
        // The frame index advances once per draw. After frame 18 it becomes 19, which is greater
        // than frames.length - 1 (18), so it wraps to 0.
        currentFrame += 1;
        if(currentFrame > frames.length-1) {
            currentFrame = 0;
        }
    }

}
