package com.minetec.shooty;

import android.graphics.Color;

/**
 * Stronger, larger yellow shot that climbs faster than the base projectile.
 */
class PlayerUpgradedProjectile extends PlayerProjectile {

    PlayerUpgradedProjectile() {
        super();
        this.width = 3;
        this.height = 6;
        this.color = Color.YELLOW;
        this.strength = 10;
    }

    @Override
    public void move(){
    	long uptime = Game.gameTime();
        if (!(getLastMove() == 0 || uptime >= getLastMove() + 50)){
            return;
        }
        int CurX = getX();
        int CurY = getY();
        // Steps 15 units per 50 ms versus 10 for the base shot.
        CurY -= 15;
        setLastMove(uptime);
        setLocation(CurX, CurY);
    }
}
