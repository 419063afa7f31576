/*
 * Defines a tougher boss variant with 350 health that keeps the parent's movement, shooting and
 * animation but replaces its death with one that drops a ship upgrade.
 */
package com.minetec.shooty;

import android.content.Context;

public class UfoBoss2 extends UfoBoss {
    UfoBoss2(Context c){
        super(c);
        health = 350;
    }
    @Override
    public void die(){
       GameActivity.gamestuff.playSound(Game.SOUND_EXPLODE);
       for(int i=0;i<20;i++){
           int ex = (int)(Math.random() * width) + x;
           int ey = (int)(Math.random() * height) + y;
           GameActivity.gamestuff.addExplosion(ex,ey);
       }        
       
       ShipUpgrade upgrade = new ShipUpgrade(context);
       upgrade.x = x + (width/2);
       upgrade.y = y + (height/2);
       GameActivity.gamestuff.addPowerUp(upgrade);                                   
       
       GameActivity.gamestuff.playSound(Game.SOUND_EXPLODE);
              
       // The boss is marked dead directly rather than through super.die(), so UfoBoss's health
       // drop and message never occur.
       dead = true;
   }
}
