package com.minetec.shooty;

/**
 * Shot that travels along (norm_x, norm_y) instead of straight up, with the same 50 ms throttle as
 * the base class.
 */
class PlayerSpreadProjectile extends PlayerProjectile {

	float norm_x = 0;
	float norm_y = 0;
	
	@Override
	public void move(){
		long uptime = Game.gameTime();
        if (!(getLastMove() == 0 || uptime >= getLastMove() + 50)){
            return;
        }
        int CurX = getX();
        int CurY = getY();
        // Each component is scaled by 10 and truncated, so (0.6, -0.8) moves +6, -8, and
        // components below 0.1 move nothing.
        CurX += (int)(this.norm_x  * 10);
        CurY += (int)(this.norm_y * 10);
        setLastMove(uptime);
        setLocation(CurX, CurY);
	}
	
	
}
