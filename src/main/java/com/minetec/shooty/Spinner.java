/*
 * An enemy with 20 health, worth 20 points, 48 by 48 base units. On each action call it falls 7
 * base units and steps 3 units sideways toward the player's x position. draw cycles through a
 * 10-frame animation, one frame per call.
 */
package com.minetec.shooty;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class Spinner extends Enemy {

    Drawable[] frames = null;
    private int currentFrame = 0;

    Spinner(Context context) {
        super(context);
        health = 20;
        width = 48;
        height = 48;
        pointworth = 20;

        frames = new Drawable[10];

        frames[0] = context.getResources().getDrawable(R.drawable.spinr0001);
        frames[1] = context.getResources().getDrawable(R.drawable.spinr0002);
        frames[2] = context.getResources().getDrawable(R.drawable.spinr0003);
        frames[3] = context.getResources().getDrawable(R.drawable.spinr0004);
        frames[4] = context.getResources().getDrawable(R.drawable.spinr0005);
        frames[5] = context.getResources().getDrawable(R.drawable.spinr0006);
        frames[6] = context.getResources().getDrawable(R.drawable.spinr0007);
        frames[7] = context.getResources().getDrawable(R.drawable.spinr0008);
        frames[8] = context.getResources().getDrawable(R.drawable.spinr0009);
        frames[9] = context.getResources().getDrawable(R.drawable.spinr0010);
    }

    public void action() {
        // The base Enemy action runs before the Spinner adds its own movement.
        super.action();
        y += 7;

        // Tracking compares left edges. When x equals the player's x it still steps left, and the
        // next call steps back right, so a Spinner level with the player swings by 3 units each
        // call.
        if(x >= GameActivity.gamestuff.getPlayer().getX()) {
            x -= 3;
        }
        else {
            x += 3;
        }
    }

    /**
     * Adds nothing beyond the base Enemy death.
     */
    public void die() {
        super.die();
    }

    public void draw(Canvas canvas) {
        frames[currentFrame].setBounds(getScreenRect());
        frames[currentFrame].draw(canvas);

        // Wrap example: at frame 9, 9 + 1 is greater than 9, so the index resets to 0. Otherwise
        // it advances by one.
        if(currentFrame+1 > frames.length-1) {
            currentFrame = 0;
        }
        else {
            currentFrame += 1;
        }
    }
    
}
