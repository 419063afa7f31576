/*
 * An enemy with 15 health, worth 10 points. It falls 2 base units per action call and fires a
 * bullet aimed at the player every 2 seconds of game time, with a random delay before its first
 * shot. Each shot works out a unit vector from the UFO's bottom centre to the player's position.
 * The inner projectile walks along that vector in float coordinates. On death there is a 5% chance
 * of dropping a Health power-up centred on the UFO.
 */
package com.minetec.shooty;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.FloatMath;

public class SuperUfo extends Enemy {
    /**
     * Game time of the last shot. The constructor may set it in the future to delay the first
     * shot.
     */
    long lastShot = 0;

    SuperUfo(Context context) {
        super(context);

        d = context.getResources().getDrawable(R.drawable.ufo2);
        health = 15;
        width = 48;
        height = 48;
        pointworth = 10;
        x = 0;
        y = 0;

        long uptime = Game.gameTime();
        // lastShot is set 0 to 3999 ms ahead, so uptime - lastShot stays negative for a while. For
        // example, a random 1500 gives a first shot 3500 ms after creation, and any first shot
        // lands 2000 to 5999 ms in.
        lastShot = ((int)(Math.random() * 4000)) + uptime;
    }

    public void die() {
        super.die();
        
        // Math.random() is below .05 about one time in twenty. The drop's corners are offset by
        // half its own size so that its centre meets the UFO's centre.
        if(Math.random() < .05) {
            Health h = new Health(context);
            h.x = x + width/2 - h.width/2;
            h.y = y + height/2 - h.heigth/2;
            GameActivity.gamestuff.addPowerUp(h);
        }
    }

    public void action() {
        super.action();

        long uptime = Game.gameTime();

        y+=2;

        if(uptime - lastShot >= 2000) {
            shoot();
            lastShot = uptime;
        }
    }

    private void shoot() {
        int playerx = GameActivity.gamestuff.getPlayer().getX();
        int playery = GameActivity.gamestuff.getPlayer().getY();
        // Aims from the bullet's spawn point, the centre of the bottom edge.
        int startx = this.x + this.width/2;
        // Example: if the player is 30 units right of and 40 below the spawn point, length is 50
        // and the direction becomes (0.6, 0.8).
        int starty = this.y + this.height;

        // Distance to the player, used to turn the offset into a unit direction; it is zero if the
        // player sits exactly on the spawn point.
        float length = FloatMath.sqrt((playerx - startx) * (playerx - startx) + (playery - starty) * (playery - starty));

        // The bullet starts at the same point used for aiming, so its direction points from its
        // own start toward the player.
        Ufo2Projectile newbullet = new Ufo2Projectile(x + this.width/2, y + this.height);
        newbullet.norm_x = (playerx - startx)/length;
        newbullet.norm_y = (playery - starty)/length;

        GameActivity.gamestuff.addEnemyProjectile(newbullet);
    }

    public void draw(Canvas canvas) {
        d.setBounds(getScreenRect());
        d.draw(canvas);
    }

    /**
     * An inner (non-static) class, so each bullet holds a reference to the SuperUfo that created
     * it.
     */
    class Ufo2Projectile extends EnemyProjectile {
        float norm_x = 0;
        float norm_y = 0;
        /**
         * pos_x and pos_y hold the exact position. x and y are the truncated integer copies used
         * elsewhere.
         */
        float pos_x;
        float pos_y;

        Ufo2Projectile(int start_x, int start_y) {
            x = start_x;
            y = start_y;
            pos_x = start_x;
            pos_y = start_y;
            width = 4;
            height = 4;
            damage = 5;
        }

        @Override
        void draw(Canvas canvas) {
            Paint p = new Paint();
            p.setColor(Color.GREEN);
            canvas.drawRect(this.getScreenRect(), p);
        }

        @Override
        void move() {
            long uptime = Game.gameTime();
            // A lastMove of 0 lets the first call move at once. After that the bullet steps 2
            // units along its unit direction at most once every 400 ms.
            if(lastMove == 0 || uptime - lastMove >= 400) {
                // The exact position is kept in pos_x and pos_y, so components below 0.5 in size
                // still add up to whole units.
                pos_y += norm_y*2;
                pos_x += norm_x*2;
                y = (int)pos_y;
                x = (int)pos_x;
                lastMove = uptime;
            }
            // Reaching any edge of the base area, including 0, deactivates the bullet.
            if(y >= Game.SCREEN_BASE_HEIGHT || y <= 0) {
                this.active = false;
            }
            if(x >= Game.SCREEN_BASE_WIDTH || x <= 0) {
                this.active = false;
            }
        }

        @Override
        void onHit(Player p) {
            // The bullet is deactivated before the damage is applied, so a single bullet hits only
            // once.
            active = false;
            p.takeHealth(damage);
        }
    }
}
