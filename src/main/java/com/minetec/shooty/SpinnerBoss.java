/*
 * A 138 by 138 boss with 300 health. It eases down to y = 5, releases a Spinner from its lower
 * edge every 4 seconds of game time, and draws a 19-frame animation. Two timers, lastMove and
 * lastShoot, start at creation and are compared with Game.gameTime() in action. On death it plays
 * an explosion sound, scatters 20 explosions over its area and drops a Health power-up before the
 * base die runs.
 */
package com.minetec.shooty;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class SpinnerBoss extends Enemy {
    Drawable[] frames = null;
    int currentFrame = 0;
    /**
     * Game time of the last vertical step. Steps happen at least 200 ms apart.
     */
    long lastMove = 0;
    /**
     * Game time of the last Spinner spawn. Spawns happen at least 4000 ms apart.
     */
    long lastShoot = 0;

    SpinnerBoss(Context context) {
        super(context);

        width = 138;
        height = 138;

        health = 300;

        lastMove = Game.gameTime();
        lastShoot = Game.gameTime();
        
        frames = new Drawable[19];

        frames[0] = context.getResources().getDrawable(R.drawable.spinrboss0001);
        frames[1] = context.getResources().getDrawable(R.drawable.spinrboss0002);
        frames[2] = context.getResources().getDrawable(R.drawable.spinrboss0003);
        frames[3] = context.getResources().getDrawable(R.drawable.spinrboss0004);
        frames[4] = context.getResources().getDrawable(R.drawable.spinrboss0005);
        frames[5] = context.getResources().getDrawable(R.drawable.spinrboss0006);
        frames[6] = context.getResources().getDrawable(R.drawable.spinrboss0007);
        frames[7] = context.getResources().getDrawable(R.drawable.spinrboss0008);
        frames[8] = context.getResources().getDrawable(R.drawable.spinrboss0009);
        frames[9] = context.getResources().getDrawable(R.drawable.spinrboss0010);
        frames[10] = context.getResources().getDrawable(R.drawable.spinrboss0011);
        frames[11] = context.getResources().getDrawable(R.drawable.spinrboss0012);
        frames[12] = context.getResources().getDrawable(R.drawable.spinrboss0013);
        frames[13] = context.getResources().getDrawable(R.drawable.spinrboss0014);
        frames[14] = context.getResources().getDrawable(R.drawable.spinrboss0015);
        frames[15] = context.getResources().getDrawable(R.drawable.spinrboss0016);
        frames[16] = context.getResources().getDrawable(R.drawable.spinrboss0017);
        frames[17] = context.getResources().getDrawable(R.drawable.spinrboss0018);
        frames[18] = context.getResources().getDrawable(R.drawable.spinrboss0019);
    }

    public void draw(Canvas canvas) {
        frames[currentFrame].setBounds(getScreenRect());
        frames[currentFrame].draw(canvas);

        // Wrap example: at frame 18, 19 is at least 19, so the next draw shows frame 0.
        if(currentFrame+1 >= frames.length) {
            currentFrame = 0;
        }
        else {
            currentFrame += 1;
        }
    }

    public void die() {
        GameActivity.gamestuff.playSound(Game.SOUND_EXPLODE);

        // Math.random() is in [0, 1), so each burst lands inside the boss box: x to x + 137 and y
        // to y + 137.
        for(int i = 0; i < 20; i++) {
            int ex = (int)(Math.random() * width) + x;
            int ey = (int)(Math.random() * height) + y;

            GameActivity.gamestuff.addExplosion(ex, ey);
        }

        // The drop's top-left corner is placed at the boss centre, (x + 69, y + 69), and its
        // health field is set to 100.
        Health h = new Health(context);
        h.x = x + width/2;
        h.y = y + height/2;
        h.health = 100;
        GameActivity.gamestuff.addPowerUp(h);

        // The base die runs last, after the sound, the explosions and the drop have been added.
        super.die();
    }

    public void action() {
        super.action();

        long gametime = Game.gameTime();

        if(gametime - lastMove >= 200) {
            // Below 5 the boss moves down 1 unit per 200 ms, so from y = 0 it arrives in about one
            // second. A boss at 5 or more is set straight to 5, which snaps a lower placement up
            // in one step.
            if (y < 5) {
                y += 1;
                lastMove = gametime;
            }
            else {
                y = 5;
                lastMove = gametime;
            }
        }

        if(gametime - lastShoot >= 4000) {
            Spinner sp = new Spinner(context);
            // This centres the Spinner under the boss: x + 69 - 24 = x + 45. It starts at y + 138,
            // just below the lower edge.
            sp.x = this.x + this.width/2 - sp.width/2;
            sp.y = this.y + this.height;
            GameActivity.gamestuff.addEnemy(sp);
            lastShoot = gametime;
        }
    }
}
