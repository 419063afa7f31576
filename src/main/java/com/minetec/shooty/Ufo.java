/*
 * A basic enemy with 5 health, 48 by 48 base units. It falls 2 units per action call and drops a
 * green bullet straight down every 3 seconds of game time, counted from creation. Its bullets move
 * 20 base units at a time and deal 5 damage on hit. On death there is a 5% chance of leaving a
 * Health power-up centred on the UFO.
 */
package com.minetec.shooty;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class Ufo extends Enemy {
    long lastShot = 0;

    Ufo(Context context) {
        super(context);
        this.d = context.getResources().getDrawable(R.drawable.ufo);
        health = 5;
        width = 48;
        height = 48;
        x = 0;
        y = 0;
        // The shot timer starts now, so the first shot comes 3000 ms of game time after creation.
        lastShot = Game.gameTime();
    }

    public void action() {
        super.action();

        long uptime = Game.gameTime();

        y+=2;

        if(uptime - lastShot >= 3000) {
            this.shoot();
            lastShot = uptime;
        }
    }

    public void die() {
        super.die();

        // About one death in twenty drops a Health power-up. It is offset by half its own size so
        // that it sits centred on the UFO.
        if(Math.random() < .05) {
            Health h = new Health(context);
            h.x = x + width/2 - h.width/2;
            h.y = y + height/2 - h.heigth/2;
            GameActivity.gamestuff.addPowerUp(h);
        }
    }

    private void shoot() {
        // The bullet starts at the bottom centre of the UFO, (x + 24, y + 48).
        UfoProjectile newbullet = new UfoProjectile(x + this.width/2, y + this.height);
        GameActivity.gamestuff.addEnemyProjectile(newbullet);
    }

    public void draw(Canvas canvas) {
        d.setBounds(this.getScreenRect());
        d.draw(canvas);
    }

    class UfoProjectile extends EnemyProjectile {
        UfoProjectile(int start_x, int start_y) {
            x = start_x;
            y = start_y;
            this.width = 4;
            this.height = 4;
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
            // A lastMove of 0 lets the first call move at once. After that the bullet jumps 20
            // units at most once every 100 ms.
            if(lastMove == 0 || uptime - lastMove >= 100) {
                y += 20;
                lastMove = uptime;
            }
            if(y >= Game.SCREEN_BASE_HEIGHT) {
                this.active = false;
            }
        }

        void onHit(Player p) {
            // Deactivating before the damage is applied keeps one bullet from hitting twice.
            active = false;
            p.takeHealth(damage);
        }
    }
}
