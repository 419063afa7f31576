/*
 * Defines a boss enemy that descends into view, sweeps side to side and fires aimed shots at the
 * player. The constructor loads 38 animation drawables, and draw() cycles through them, one per
 * call. action() runs on game time: every 600 units it calls shoot(), which alternates between the
 * lower-left and lower-right corners and queues a projectile aimed at the player's position at
 * that moment; every 100 units it moves one step. die() scatters explosions, drops a health pickup
 * and then calls Enemy.die().
 */
package com.minetec.shooty;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.FloatMath;

public class UfoBoss extends Enemy {
    /**
     * Direction codes held in movement; the same numbers 1 and 2 are reused for the shoot modes,
     * which live in the separate shoot_mode field.
     */
    static  int MOVE_LEFT = 1;
    static int MOVE_RIGHT = 2;
    static int SHOOT_MODE_LEFT = 1;
    static int SHOOT_MODE_RIGHT = 2;
    /**
     * Index into frames of the drawable drawn next; it stays within 0 to 37 because draw() wraps
     * it after the last slot.
     */
    int currentFrame=0;
    /**
     * Game time of the last shot; 0 means none yet, so the first action() fires at once.
     */
    long lastShot = 0;
    int movement = 0;
    int shoot_mode = SHOOT_MODE_LEFT;
    /**
     * Sized to exactly the 38 drawables assigned in the constructor; draw() relies on every slot
     * being filled.
     */
    Drawable[] frames = new Drawable[38];
    
    UfoBoss(Context c){
        super(c);
        health = 250;
        width = 96;
        height = 48;
        pointworth = 1000;
        x=0;
        y=0;
        // Starts at the top-left heading left; action() lowers y before any sideways step, and at
        // x 0 the first sideways tick flips to MOVE_RIGHT.
        movement = MOVE_LEFT;
        
        //Add animation frames to array
        frames[0] = context.getResources().getDrawable(R.drawable.ufoboss0003);
        frames[1] = context.getResources().getDrawable(R.drawable.ufoboss0004);
        frames[2] = context.getResources().getDrawable(R.drawable.ufoboss0005);
        frames[3] = context.getResources().getDrawable(R.drawable.ufoboss0006);
        frames[4] = context.getResources().getDrawable(R.drawable.ufoboss0007);
        frames[5] = context.getResources().getDrawable(R.drawable.ufoboss0008);
        frames[6] = context.getResources().getDrawable(R.drawable.ufoboss0009);
        frames[7] = context.getResources().getDrawable(R.drawable.ufoboss0010);
        frames[8] = context.getResources().getDrawable(R.drawable.ufoboss0011);
        frames[9] = context.getResources().getDrawable(R.drawable.ufoboss0012);
        frames[10] = context.getResources().getDrawable(R.drawable.ufoboss0013);
        frames[11] = context.getResources().getDrawable(R.drawable.ufoboss0014);
        frames[12] = context.getResources().getDrawable(R.drawable.ufoboss0015);
        frames[13] = context.getResources().getDrawable(R.drawable.ufoboss0016);
        frames[14] = context.getResources().getDrawable(R.drawable.ufoboss0017);
        frames[15] = context.getResources().getDrawable(R.drawable.ufoboss0018);
        frames[16] = context.getResources().getDrawable(R.drawable.ufoboss0019);
        frames[17] = context.getResources().getDrawable(R.drawable.ufoboss0020);
        frames[18] = context.getResources().getDrawable(R.drawable.ufoboss0021);
        frames[19] = context.getResources().getDrawable(R.drawable.ufoboss0022);
        frames[20] = context.getResources().getDrawable(R.drawable.ufoboss0023);
        frames[21] = context.getResources().getDrawable(R.drawable.ufoboss0024);
        frames[22] = context.getResources().getDrawable(R.drawable.ufoboss0025);
        frames[23] = context.getResources().getDrawable(R.drawable.ufoboss0026);
        frames[24] = context.getResources().getDrawable(R.drawable.ufoboss0027);
        frames[25] = context.getResources().getDrawable(R.drawable.ufoboss0028);
        frames[26] = context.getResources().getDrawable(R.drawable.ufoboss0029);
        frames[27] = context.getResources().getDrawable(R.drawable.ufoboss0030);
        frames[28] = context.getResources().getDrawable(R.drawable.ufoboss0031);
        frames[29] = context.getResources().getDrawable(R.drawable.ufoboss0032);
        frames[30] = context.getResources().getDrawable(R.drawable.ufoboss0033);
        frames[31] = context.getResources().getDrawable(R.drawable.ufoboss0034);
        frames[32] = context.getResources().getDrawable(R.drawable.ufoboss0035);
        frames[33] = context.getResources().getDrawable(R.drawable.ufoboss0036);
        frames[34] = context.getResources().getDrawable(R.drawable.ufoboss0037);
        frames[35] = context.getResources().getDrawable(R.drawable.ufoboss0038);
        frames[36] = context.getResources().getDrawable(R.drawable.ufoboss0039);
        frames[37] = context.getResources().getDrawable(R.drawable.ufoboss0040);
        
    }
    
   @Override
    public void draw(Canvas c){
      // Bounds come from getScreenRect() on every call, so the sprite follows the latest x and y.
      frames[currentFrame].setBounds(getScreenRect());
      frames[currentFrame].draw(c);
      // The animation advances once per draw call, not per unit of game time.
      currentFrame++;
      if(currentFrame > (frames.length-1)){
        currentFrame=0;
      }   
   }
   
   private void shoot(){
       //find direction to shoot at player
       int playerx = GameActivity.gamestuff.getPlayer().getX();
       int playery = GameActivity.gamestuff.getPlayer().getY();
       int startx;
       int starty;
       float length;
       // Shots alternate corners: a left-mode shot starts at (x, y+height) and switches the mode,
       // so the next starts at (x+width, y+height).
       if(shoot_mode == SHOOT_MODE_LEFT){
           startx = x;
           starty = y+height;
           // The squared distance is summed in int before the root; for example, dx 30 and dy 40
           // give 900 + 1600 = 2500, so length is 50.
           length = FloatMath.sqrt ( (playerx - startx)*(playerx - startx) + (playery - starty)*(playery - starty) );
           shoot_mode = SHOOT_MODE_RIGHT;
       }
       else{
           startx = x+width;
           starty = y+height; 
           length = FloatMath.sqrt ( (playerx - startx)*(playerx - startx) + (playery - starty)*(playery - starty) );
           shoot_mode = SHOOT_MODE_LEFT;
       }
       
       UfoBossProjectile newbullet = new UfoBossProjectile(startx,starty);
       // Dividing each offset by length gives a unit vector; with dx 30, dy 40 and length 50,
       // norm_x is 0.6 and norm_y is 0.8. If the player is exactly on the start corner, length is
       // 0 and both become NaN.
       newbullet.norm_x = (playerx - startx)/length;
       newbullet.norm_y = (playery - starty)/length;
       GameActivity.gamestuff.addEnemyProjectile(newbullet);
       
        
   }
   
   @Override
   public void die(){
       GameActivity.gamestuff.playSound(Game.SOUND_EXPLODE);
       // Scatters 20 explosions at random points inside the boss's bounds.
       for(int i=0;i<20;i++){
           int ex = (int)(Math.random() * width) + x;
           int ey = (int)(Math.random() * height) + y;
           GameActivity.gamestuff.addExplosion(ex,ey);
       }
       //Health powerup
       Health h = new Health(context);
       // The pickup sits at the boss's centre; a boss at x 100 with width 96 drops it at x 148.
       h.health = 50;
       h.x = x + (width/2);
       h.y = y + (height/2);
       GameActivity.gamestuff.addPowerUp(h);
       
       if(GameActivity.gamestuff.getSurvivalMode()){
         GameActivity.gamestuff.displayMessage("1000 Points!!", 1000);
       }
       // Enemy.die() runs last, after the explosions and pickup have been placed from the current
       // x and y.
       super.die();
   }
   
   @Override
    public void action(){
        long uptime = Game.gameTime();
        
        // The first call shoots at once; after that, a shot needs at least 600 game-time units, so
        // a shot at 1000 allows the next at 1600. This timer is independent of the movement timer
        // below.
        if(lastShot == 0 || uptime >= (lastShot + 600)){
            lastShot = uptime;
            shoot();
        }

        
        if(lastAction == 0 || uptime >= (lastAction + 100)){
            // Entry phase: y grows one unit per 100-unit tick until it reaches height + 5 (53 for
            // height 48); only then does sideways patrolling start.
            if(y < height + 5){
                y++;
                lastAction = uptime;
            }
            else{
                // The right-hand check runs after this one, so a flip to MOVE_RIGHT at x 0 also
                // moves x to 1 in the same tick.
                if(movement == MOVE_LEFT){
                    if(x <= 0)
                        movement = MOVE_RIGHT;
                    else
                        x--;
                }
                if(movement == MOVE_RIGHT){
                    // The limit keeps the whole sprite inside the base width; reaching it flips to
                    // MOVE_LEFT with no move that tick.
                    if(x >= (Game.SCREEN_BASE_WIDTH-width))
                        movement = MOVE_LEFT;
                    else
                        x++;
                }
                lastAction = uptime;
            }
        }
    }

   /**
    * Projectile fired by shoot(). It keeps a float position so that fractional steps add up, while
    * x and y hold truncated copies.
    */
   class UfoBossProjectile extends EnemyProjectile{
       /**
        * Direction set by shoot() after construction; left at 0, 0 the shot would never move.
        */
       float norm_x = 0;
       float norm_y = 0;
       float pos_x;
       float pos_y;
       
       UfoBossProjectile(int start_x, int start_y){
           x = start_x;
           y = start_y;
           pos_x = start_x;
           pos_y = start_y;
           width = 8;
           height = 8;
           damage = 20;
       }
       @Override
       void draw(Canvas c){
           // Positions are in base layout units and are scaled to the real screen per axis; the
           // radius width/2 is not scaled.
           double widthRatio = Game.screenWidth / (double) Game.SCREEN_BASE_WIDTH;
           double heightRatio = Game.screenHeight / (double) Game.SCREEN_BASE_HEIGHT;
           Paint p = new Paint();
           p.setColor(Color.YELLOW);
           c.drawCircle((float)((x + (width/2))*widthRatio), (float)((y + (height/2))*heightRatio), width/2, p);
       }
       @Override
       void move(){
           long uptime = Game.gameTime();
           // Moves twice the unit direction once every 200 game-time units at most, keeping the
           // exact position in pos_x and pos_y.
           if(lastMove == 0 || uptime - lastMove >= 200){
               // Each step is two units along the direction; with 0.6 and 0.8, (10, 20) becomes
               // (11.2, 21.6), while x and y become 11 and 21.
               pos_y += norm_y * 2;
               pos_x += norm_x * 2;
               y = (int)pos_y;
               x = (int)pos_x;
               lastMove = uptime;
               
           }
           // Leaving any edge of the 320 by 480 layout deactivates the shot.
           if(y >= Game.SCREEN_BASE_HEIGHT || y <= 0){
               active = false;
           }
           // x of 0 counts as leaving, so a shot whose first step keeps x below 1 is deactivated
           // at once.
           if(x >= Game.SCREEN_BASE_WIDTH || x <= 0){
               active = false;
           }
       }
       @Override 
       void onHit(Player p){
           // The shot is spent on its first hit and deals its fixed 20 damage.
           active = false;
           p.takeHealth(damage);
       }
       
   }
}
