/*
 * Runs one game session. onCreate reads the survival flag and music setting, builds the shared
 * Game with screen size, level and player, then wires up a GameView, looping music and an
 * accelerometer listener that feeds Game.setAccellValues. onPause and onResume stop and restart
 * the draw thread, sensor, wake lock and music together. onDestroy calls Game.onFinished and frees
 * whatever is still held.
 */
package com.minetec.shooty;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class GameActivity extends Activity{
	
	/**
	 * Static, so that other classes, such as Enemy.die and LaserObsticle, reach the running Game
	 * through GameActivity.gamestuff; each onCreate replaces it.
	 */
	static Game gamestuff;
	
	//players data setup before game started
	static Player player = null;
	
	GameView gameview;
	PowerManager.WakeLock wl;
	MediaPlayer mp = null;
	private boolean playMusic = true;
	
	SensorEventListener myListener;
	SensorManager sensorManager;
	
	//level starting at
	static int level = 0;
	
	Settings settings;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		sensorManager = (SensorManager) 
        getApplicationContext().getSystemService(
            Context.SENSOR_SERVICE);
		
		settings = new Settings(this);
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	    
	    PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "tag");
		// Not reference counted, so the acquire in onResume that follows this one does not keep
		// the lock held after one release in onPause.
		wl.setReferenceCounted(false);
		wl.acquire();
	    
	    Bundle Xtras = getIntent().getExtras();
	    
	    // Starting intents must carry extras; a missing SurvivalMode key reads as false and keeps
	    // the current level.
	    boolean survivalmode = Xtras.getBoolean("SurvivalMode");
	    if(survivalmode)
	    {
	    	level = Game.LEVEL_SURVIVAL;
	    }
	    
	    //is music turned on
	    if(settings.getSetting("playMusic", true) == true)
	    {
	    	playMusic = true;
	    }
	    else
	    {
	    	playMusic = false;
	    }
	    
	    /*turn off top title bar */
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
	    //turn of phones notification bar
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
		gamestuff = new Game(this,this);
		// Stored in static fields that every getScreenRect and draw method divides by the base
		// size.
		Game.timestart = SystemClock.uptimeMillis();
		Game.screenWidth = displaymetrics.widthPixels;
		Game.screenHeight = displaymetrics.heightPixels;	
		gamestuff.setLevel(GameActivity.level);
		
		//set player information
		if(player !=null)
		{
			//player was specified at menu (import player data from menu as level up)
			gamestuff.setPlayer(player);
			// Cleared so that the handed-over player is used for this launch only.
			player = null;
			}
		else
		{
			//ad upgrade if player has one
			if(gamestuff.getSettings().getSetting("hasUpgrade", false))
			{
				gamestuff.getPlayer().giveUpgrade();
			}
			
		}
			
		gamestuff.loadLevel();
		gamestuff.GenerateStars(100);
		
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams (ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		gameview = new GameView(this,gamestuff);
		gameview.setLayoutParams(lp);
		
		if(android.os.Build.MODEL.equals("T-Mobile G1") || android.os.Build.MODEL.equals("T-Mobile myTouch 3G"))
    	{
			// Set before the music block below, which reads it to choose the volume.
			GameSettings.isG1 = true;
    	}
		
		/*Music */
		try{
			// Any exception while creating or starting the player is swallowed, so the game runs
			// without music rather than failing.
			float vol = 1;
			if(GameSettings.isG1)
			{
				// On these models music plays at 0.05 instead of the full volume of 1.
				vol = 0.05f;
			}
	    	if(playMusic)
	    	{
				mp = MediaPlayer.create(this, R.raw.music);
		    	mp.setVolume(vol, vol);
		    	mp.setLooping(true);
		    	mp.start();
	    	}
	    	}catch(Exception e)
	    	{
	    	}
		
//		acelerometer sensorevent listener (allows control of player via phone movement)
		 myListener = new SensorEventListener()  { 
		        public void onSensorChanged(SensorEvent sensorEvent) { 
		                if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
		                        float x = sensorEvent.values[0];
		                        float y = sensorEvent.values[1];
		                        float z = sensorEvent.values[2]; 
		                        
		                        gamestuff.setAccellValues(x, y, z);
		                }
		        }

		        public void onAccuracyChanged(Sensor arg0, int arg1) {
		        }
		};
		            
		// Uses the first accelerometer reported; the list must not be empty.
		Sensor sen = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0);

		sensorManager.registerListener(myListener, sen, SensorManager.SENSOR_DELAY_GAME);
		
		setContentView(gameview);
	
	}
	
	public void movePlayer(float sensor_x)
	{
		
		
	}
	
	public static Game getGameStuff()
	{
		return gamestuff;
	}
	

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
	
	public void onPause()
	{
		super.onPause();
		gameview.pause();
		// The pause start is kept in the static Game.pausestarted for Game to read later.
		Game.pausestarted = SystemClock.uptimeMillis();
		
		// Sensor, wake lock and music are released here and taken again in onResume, which also
		// runs right after onCreate.
		sensorManager.unregisterListener(myListener);
		wl.release();
		if(playMusic)
			if(mp != null)
				mp.pause();
	}
	
	public void onDestroy()
	{
		super.onDestroy();
		gamestuff.onFinished();
		//already released in onPause
		if(wl.isHeld())
			wl.release();
		if(playMusic)
			if(mp != null)
				mp.release();
	}
	
	public void onResume()
	{
		super.onResume();
		if(playMusic)
			if(mp != null)
				mp.start();
		wl.acquire();
		// Registered again after onPause unregistered it; Android ignores the repeat after onCreate.
		sensorManager.registerListener(myListener,
				sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0), SensorManager.SENSOR_DELAY_GAME);
		// Starts a new draw thread only after pause has removed one; after onCreate, the view's
		// thread is still waiting for its surface.
		gameview.resume();
	}

	
	

}
