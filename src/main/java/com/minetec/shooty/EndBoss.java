/*
 * Defines the final boss, a screen-wide enemy driven by a timed state machine in action(). It
 * slides down 1 unit per 200 ms until y reaches 0, then opens its eye over 300 ms frames. It keeps
 * the eye open for 10 s while firing a red shot at the player every 1500 ms, closes it frame by
 * frame, and stays closed for 10 s while its tentacle strikes down the player's column, then
 * reopens. die() starts a 10 s dying phase of random explosions before dead is set. getEyeRect()
 * is non-empty only while the eye is open.
 */
package com.minetec.shooty;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.FloatMath;

public class EndBoss extends Enemy
{
    static final int BOSSMODE_MOVING = 0;
    static final int BOSSMODE_EYECLOSED = 1;
    static final int BOSSMODE_EYEOPEN = 2;
    static final int BOSSMODE_EYECLOSING = 3;
    static final int BOSSMODE_EYEOPENING = 4;
    static final int BOSSMODE_DYING = 5;
   
    private int currentFrame;
    private int mode;
    private long lastShot;
    private long modeTimer;
    private long lastMove;
    private long lastFrameTime;
    private long lastExplosion;
    /**
     * Created once with the boss; action() and draw() forward to it on every call, and it only
     * moves after strike() starts it.
     */
    EndBossTentacle tentacle;
   
    private Drawable[] frames;
   
    EndBoss(Context context)
    {
        super(context);
       
        width = Game.SCREEN_BASE_WIDTH;
        height = 300;
        health = 1500;
       
        mode = BOSSMODE_MOVING;
       
        lastMove = Game.gameTime();
       
        tentacle = new EndBossTentacle(context);
       
        frames = new Drawable[10];
        frames[0] = context.getResources().getDrawable(R.drawable.endboss0001);
        frames[1] = context.getResources().getDrawable(R.drawable.endboss0002);
        frames[2] = context.getResources().getDrawable(R.drawable.endboss0003);
        frames[3] = context.getResources().getDrawable(R.drawable.endboss0004);
        frames[4] = context.getResources().getDrawable(R.drawable.endboss0005);
        frames[5] = context.getResources().getDrawable(R.drawable.endboss0006);
        frames[6] = context.getResources().getDrawable(R.drawable.endboss0007);
        frames[7] = context.getResources().getDrawable(R.drawable.endboss0008);
        frames[8] = context.getResources().getDrawable(R.drawable.endboss0009);
        frames[9] = context.getResources().getDrawable(R.drawable.endboss0010);
    }
   
    private void shoot()
    {
        lastShot = Game.gameTime();
       
        // Aims from the boss centre at the player's centre; dividing the offsets by the distance
        // gives a unit direction, so offsets (30, 40) over a length of 50 give (0.6, 0.8).
        int playerx = GameActivity.gamestuff.getPlayer().getRect().centerX();
        int playery = GameActivity.gamestuff.getPlayer().getRect().centerY();
        int startx = this.getRect().centerX();
        int starty = this.getRect().centerY();
       
        float length = FloatMath.sqrt((playerx-startx)*(playerx-startx) + (playery-starty)*(playery-starty)); //Get length between 2 points
       
        EndBossProjectile newbullet = new EndBossProjectile();
        newbullet.x = startx;
        newbullet.y = starty;
        newbullet.pos_x = startx;
        newbullet.pos_y = starty;
        newbullet.norm_x = (playerx-startx)/length; //Normalize the vectors
        newbullet.norm_y = (playery-starty)/length;
       
        GameActivity.gamestuff.addEnemyProjectile(newbullet);
    }
   
    @Override
    public void action()
    {
        long gametime = Game.gameTime();
       
        // Called first and on every call, so a strike started in the closed phase keeps moving and
        // retracting whatever mode the boss is in.
        tentacle.action();
       
        // The mode blocks are separate ifs in cycle order, so a change made by one block lets the
        // next block run in the same call; for example, entering EYEOPEN can shoot at once if 1500
        // ms have passed since lastShot.
        if (mode == BOSSMODE_MOVING && gametime - lastMove >= 200)
        {
            if (y < 0)
            {
                y += 1;
            }
            else
            {
                mode = BOSSMODE_EYEOPENING;
                currentFrame = 0;
            }           
            lastMove = gametime;
        }
       
        // lastFrameTime starts at 0, so the first frame step is immediate; frames go from 0 to 9,
        // then one more 300 ms tick switches to EYEOPEN, about 3 s in all.
        if (mode == BOSSMODE_EYEOPENING && gametime - lastFrameTime > 300)
        {
            if (currentFrame < 9)
            {
                currentFrame += 1;
            }
            else
            {
                mode = BOSSMODE_EYEOPEN;
                modeTimer = gametime;
            }
            lastFrameTime = gametime;
        }
       
        if (mode == BOSSMODE_EYEOPEN)
        {
            if (gametime - lastShot >= 1500)
            {
                shoot();
            }
           
            if (gametime - modeTimer >= 10000)
            {
                mode = BOSSMODE_EYECLOSING;
                modeTimer = gametime;
            }
        }
       
       
        if (mode == BOSSMODE_EYECLOSING && gametime - lastFrameTime > 300)
        {
            // Plays the opening animation backwards from frame 9 to 0, so a later reopening starts
            // again from frame 0.
            if (currentFrame > 0)
            {
                currentFrame -= 1;
            }
            else
            {
                mode = BOSSMODE_EYECLOSED;
                modeTimer = gametime;
            }
            lastFrameTime = gametime;
        }
       
        if (mode == BOSSMODE_EYECLOSED)
        {
            // Called on every action while the eye is closed; strike() only starts a strike when
            // the tentacle is inactive, so it strikes again and again through the 10 s.
            tentacle.strike();
           
            if (gametime - modeTimer >= 10000)
            {
                mode = BOSSMODE_EYEOPENING;
                modeTimer = gametime;
            }
        }
       
        if (mode == BOSSMODE_DYING)
        {
            if (gametime - modeTimer >= 10000)
            {
                dead = true;
            }
           
            if (gametime - lastExplosion >= 100)
            {       
                // Each 100 ms an explosion is placed at a random point inside the boss box, in
                // base coordinates.
                int ex = (int)(Math.random()*width) + this.x;
                int ey = (int)(Math.random()*height) + this.y;
               
                GameActivity.gamestuff.addExplosion(ex, ey, true);
                lastExplosion = gametime;
            }
        }
    }
   
    /**
     * Does not call super.die(); it only switches to DYING and starts the 10 s timer, after which
     * action() sets dead.
     */
    public void die()
    {
        mode = BOSSMODE_DYING;
        modeTimer = Game.gameTime();
    }
   
    /**
     * Outside EYEOPEN this returns an empty rect at the origin; while open it is 80 by 70 units at
     * offset (120, 50) from the boss.
     */
    public Rect getEyeRect()
    {
        Rect eye;
       
        if (mode == BOSSMODE_EYEOPEN)
        {
            eye = new Rect(this.x + 120, this.y + 50, this.x + 200, this.y + 120);
        }
        else
        {
            eye = new Rect(0,0,0,0);
        }
       
        return eye;
    }
   
    public void draw(Canvas canvas)
    {
        tentacle.draw(canvas);
       
        // The closed, moving and dying modes all show frame 0 with the eye shut, the open mode
        // shows frame 9, and the transitions show the current animation frame.
        if (mode == BOSSMODE_EYECLOSED || mode == BOSSMODE_MOVING || mode == BOSSMODE_DYING)
        {
            frames[0].setBounds(this.getScreenRect());
            frames[0].draw(canvas);
        }
       
        if (mode == BOSSMODE_EYEOPENING || mode == BOSSMODE_EYECLOSING)
        {
            frames[currentFrame].setBounds(this.getScreenRect());
            frames[currentFrame].draw(canvas);
        }
       
        if (mode == BOSSMODE_EYEOPEN)
        {
            frames[9].setBounds(this.getScreenRect());
            frames[9].draw(canvas);
        }
    }
   
    class EndBossProjectile extends EnemyProjectile
    {
        float norm_x = 0;
        float norm_y = 0;
        float pos_x;
        float pos_y;
        /**
         * Because it is declared here, this lastMove hides the one in EnemyProjectile; the
         * constructor and move() use this copy.
         */
        private long lastMove = 0;
       
        EndBossProjectile()
        {
            this.x = 0;
            this.y = 0;
            this.width = 24;
            this.height = 24;
            this.damage = 15;
           
            this.lastMove = Game.gameTime();
        }
       
        void draw(Canvas canvas)
        {
            int screenCenterX = this.getScreenRect().left + this.getScreenRect().width()/2;
            int screenCenterY = this.getScreenRect().top + this.getScreenRect().height()/2;
            int screenRadius = this.getScreenRect().width()/2;
           
            Paint paint = new Paint();
            paint.setColor(Color.RED);
            canvas.drawCircle(screenCenterX, screenCenterY, screenRadius, paint);
        }
       
        void move()
        {
            long gametime = Game.gameTime();
           
            // Moves at most every 400 ms by three units along the stored direction; the exact
            // position is kept in pos_x and pos_y so no fraction of a step is lost.
            if (gametime - lastMove > 400)
            {
                pos_x += norm_x * 3;
                pos_y += norm_y * 3;
                this.x = (int)pos_x;
                this.y = (int)pos_y;
               
                lastMove = gametime;
            }
           
            // The projectile is removed once it crosses the left edge, the right edge less its
            // width, or the bottom.
            if (this.x < 0 || this.x > (Game.SCREEN_BASE_WIDTH-this.width))
            {
                this.die();
            }
           
            if (this.y > Game.SCREEN_BASE_HEIGHT)
            {
                this.die();
            }
        }
       
        void onHit(Player player)
        {
            player.takeHealth(this.damage);
        }
    }
   
    class EndBossTentacle
    {
        static final int MODE_INACTIVE = 1;
        static final int MODE_STRIKING = 2;
        static final int MODE_RETRACTING = 3;
       
        Context context;
        int x;
        int y;
        int width;
        int height;
        long lastMove;
        int mode;
       
        EndBossTentacle(Context context)
        {
            this.context = context;
            width = 48;
            height = Game.SCREEN_BASE_HEIGHT;
            mode = MODE_INACTIVE;
        }
       
        public void strike()
        {
            // The call is ignored while a strike is under way, so each strike runs to the end. A
            // new strike takes the player's x at that moment and starts one full height above the
            // screen.
            if (mode != MODE_STRIKING && mode != MODE_RETRACTING)
            {
                Player player = GameActivity.gamestuff.getPlayer();
                this.x = player.getX();
                this.y = 0 - height;
                lastMove = Game.gameTime();
               
                mode = MODE_STRIKING;
            }
        }
       
        public void action()
        {
            long gametime = Game.gameTime();
           
            if (gametime - lastMove > 100)
            {
                lastMove = gametime;
                
                // The hit test runs before the step. Setting RETRACTING here still lets the
                // descending step below run, and then the retract block in the same tick moves it
                // back up 25.
                if (mode == MODE_STRIKING)
                {
                    Player player = GameActivity.gamestuff.getPlayer();
                    if (Game.isCollision(this.getRect(), player.getRect()))
                    {
                        // Each contact costs 50 health, plays the hit sound and places an
                        // explosion at the player's top centre.
                        player.takeHealth(50);
                        GameActivity.gamestuff.playSound(Game.SOUND_HIT);
                        GameActivity.gamestuff.addExplosion(
                                player.getX() + player.getWidth()/2,
                                player.getY());
                        mode = MODE_RETRACTING;
                    }
                   
                    // Because height equals the base screen height, this test is y <= 0: the
                    // tentacle drops until its top passes the screen top, covering the whole
                    // column, and then retracts.
                    if (this.y <= ((Game.SCREEN_BASE_HEIGHT - height)))
                    {
                        this.y += 25;
                    }
                    else
                    {
                        mode = MODE_RETRACTING;
                    }
                }
               
                if (mode == MODE_RETRACTING)
                {
                    // Climbs 25 units per tick until y is below -height, fully off the top, then
                    // goes inactive and can strike again.
                    if (this.y >= (0 - height))
                    {
                        this.y -= 25;
                    }
                    else
                    {
                        mode = MODE_INACTIVE;
                    }
                }
            }
        }
       
        private Rect getRect()
        {
            Rect r = new Rect(this.x, this.y, this.x + this.width, this.y + this.height);
           
            return r;
        }
       
        public void draw(Canvas canvas)
        {
            if (mode != MODE_INACTIVE)
            {
                // Converts base units to pixels: if the screen is twice the base width, an x of 50
                // is drawn at 100.
                double widthRatio = Game.screenWidth / (double) Game.SCREEN_BASE_WIDTH;
                double heightRatio = Game.screenHeight / (double) Game.SCREEN_BASE_HEIGHT;
               
                Rect r = new Rect(
                        (int)(x * widthRatio),
                        (int)(y * heightRatio),
                        (int)((x + width)*widthRatio),
                        (int)((y + height)*heightRatio));
               
                Drawable drawable = context.getResources().getDrawable(R.drawable.endbosstenticle);
                drawable.setBounds(r);
                drawable.draw(canvas);
            }
        }
    }
}
