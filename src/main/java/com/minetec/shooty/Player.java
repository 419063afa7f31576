/*
 * Holds the player ship's state: position and a fixed 48 by 48 hitbox, health with a maximum, a
 * shield that soaks damage first, spread-shot ammo, and ability flags. Power-ups are applied
 * through getPowerUp. Damage flows through takeHealth, which clears alive once health reaches
 * zero.
 */
package com.minetec.shooty;

import android.graphics.Rect;

class Player {

    private int pos_x;
    private int pos_y;
    private int width = 48;
    private int height = 48;
    private int health = 100;
    private int maxhealth = 100;
    private int shieldHealth = 50;
    private int shieldMax = 50;
    
    int ammoMax = 200;
    int ammo = 200;
    
	public boolean hasSpreadShot = false;
	public boolean hasUpgrade = false;
	public boolean hasShield = false;
	
	boolean alive = true;
	
    public void set_pos(int x, int y) {
        pos_x = x;
        pos_y = y;
    }
    
    public int getX(){
    	return pos_x;
    }
    
    public int getHealth(){
    	return health;
    }
    
    public int getMaxHealth(){
    	return maxhealth;
    }
    
    /**
     * Raises the maximum to 200 and refills health. removeUpgrade drops it to 100 and also
     * refills, so both overwrite current health.
     */
    public void giveUpgrade(){
    	hasUpgrade = true;
    	maxhealth = 200;
    	health = maxhealth;
    }
    
    public void removeUpgrade(){
    	hasUpgrade = false;
    	maxhealth = 100;
    	health = maxhealth;
    }
 
	/**
	 * Deactivates the pickup, then applies every instanceof check that matches. A ShipUpgrade is
	 * also saved to settings so it persists.
	 */
	public void getPowerUp(PowerUp p){
		p.isActive = false;
		
		if(p instanceof Shield){
			shieldHealth = this.shieldMax;
			hasShield = true;
		}
		if(p instanceof SpreadShot){
			hasSpreadShot = true;
			ammo = ammoMax;
		}
		if(p instanceof Health){
			Health h = (Health)p;
			this.giveHealth(h.health);
		}
		if(p instanceof ShipUpgrade){
			this.giveUpgrade();
			GameActivity.gamestuff.getSettings().setSetting("hasUpgrade", true);
		}
	}
    
    public void giveHealth(int h){
    	// Clamps to the current maximum. At 90 of 100, giving 25 yields 100.
    	if((this.health + h)  > maxhealth){
    		this.health = maxhealth;
    	}else{
    		this.health += h;
    	}
    }
 
    public void takeHealth(int dmg){
    	// The shield absorbs damage first. With 50 shield, 20 damage leaves 30. With 70 damage the
    	// shield drops and the remaining 20 hits health. Damage equal to the shield also drops it.
    	if(this.hasShield){
    		if((this.shieldHealth - dmg) > 0){
    			this.shieldHealth -= dmg;
    			return;
    		}else{
    			this.hasShield = false;
    			dmg -= this.shieldHealth;
    		}
    	}
    	
    	
    	// Death triggers at zero or below, and health never goes negative.
    	if((this.health - dmg) <= 0){
    		this.health = 0;
    		this.alive = false;
    	}else{
    		this.health -= dmg;
    	}
    }
    
    public Rect getRect(){
    	Rect r = new Rect(pos_x, pos_y, pos_x + this.width, pos_y + this.height);
    	
    	return r;
    }
    
    public int getY(){
    	return this.pos_y;
    }
    
    public int getWidth(){
    	return this.width;
    }
    
    public int getHeight(){
    	return this.height;
    }
    
    public int getShieldHealth(){
    	return this.shieldHealth;
    }
    
    public int getShieldMax(){
    	return this.shieldMax;
    }
}
