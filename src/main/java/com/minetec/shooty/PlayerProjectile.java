/*
 * Basic upward shot in base coordinates with a red 2 by 4 box and strength 5. move advances it at
 * most once per 50 ms of game time. Subclasses change the step and size but reuse the same
 * throttle through getLastMove and setLastMove.
 */
package com.minetec.shooty;

import android.graphics.Color;
import android.graphics.Rect;

class PlayerProjectile {

    public int x;
    public int y;
    public int width = 2;
    public int height = 4;
    protected int color = Color.RED;

    private long lastMove;

    int strength = 5;
    
    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
    
    public void move(){
    	long uptime = Game.gameTime();
        // A lastMove of 0 lets the first call move immediately. After that, calls within 50 ms of
        // the last step do nothing.
        if (!(getLastMove() == 0 || uptime >= getLastMove() + 50)){
            return;
        }
        int CurX = getX();
        int CurY = getY();
        // Negative y is upward, 10 units per step.
        CurY -= 10;
        setLastMove(uptime);
        setLocation(CurX, CurY);
    }
    
    public int getWidth() {
        return width;
    }

    public int getHeight(){
    	return height;
    }
    
    public int getColor() {
        return color;
    }
    
    public Rect getRect(){
    	Rect r = new Rect(this.x, this.y, this.x + this.width, this.y + this.height);
    	return r;
    }

    public long getLastMove() {
        return lastMove;
    }

    public void setLastMove(long lastmv) {
        lastMove = lastmv;
    }

    public void setLocation(int posx, int posy) {
        x = posx;
        y = posy;
    }
}
