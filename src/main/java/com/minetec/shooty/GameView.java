/*
 * Hosts the game on a SurfaceView. A GameViewThread loops over the shared Game, advancing
 * movement, spawning, collisions, cleanup and end checks, then drawing every layer onto a locked
 * canvas. Touch and D-pad input call Game on the UI thread. The thread runs only while a surface
 * exists; pause and surface loss stop and join it.
 */
package com.minetec.shooty;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {

	private SurfaceHolder holder;
	private GameViewThread gamethread;
	private boolean hasSurface;
	private Game gamestuff;
	
	Context mContext;
	
	public GameView(Context context,Game gs)
	{
		super(context);
		
		gamestuff = gs;
		
		// Only ACTION_DOWN shoots, so one touch fires once however long it is held; returning
		// false leaves the event unconsumed.
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				int action = event.getAction();
				if(action == MotionEvent.ACTION_DOWN)
				{
					//fire the player's bullets
					gamestuff.playerShoot();
					}
				
				return false;
			}
		});
		
		init();
		}
	
	private void init()
	{
		holder = getHolder();
		holder.addCallback(this);
		hasSurface = false;
		gamethread = new GameViewThread();
		
}
	
	public boolean onKeyDown(int keycode, KeyEvent event) {
		switch(keycode)
		{
			case KeyEvent.KEYCODE_DPAD_LEFT:
				gamestuff.move_left();
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				gamestuff.move_right();
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				gamestuff.playerShoot();
				break;
			default:
				return super.onKeyDown(keycode, event);
		}
		// Claims the key presses handled above; others go on to the activity and the system.
		return true;
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format,
			int w,int h)
	{			
	}

	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if(gamethread!=null)
		{
			gamethread.start();	
		}
		}

	public void resume()
	{
		// A finished thread cannot be started again, so pause discards it and resume builds a new
		// one; without a surface, surfaceCreated starts it later.
		if(gamethread == null)
		{
			gamethread = new GameViewThread();
			if(hasSurface)
			{
				gamethread.start();
				}
		}
	}
	
	public void pause()
	{
		if(gamethread !=null)
		{
			gamethread.requestExitAndWait();
			gamethread = null;
			}
		}
	
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
		// Joining here keeps the loop from locking a canvas after the surface is gone.
		pause();
	}
	
	class GameViewThread extends Thread
	{
		private volatile boolean done = false;
		public int counter = 0;
		
		GameViewThread()
		{
			super();
			// Calls GameView.setFocusable, so the view can receive the D-pad keys handled in
			// onKeyDown.
			setFocusable(true);
			}
		
		@Override
		public void run()
		{
			SurfaceHolder surfaceholder = holder;
			while(!done)
			{
				gamestuff.movePlayer();
				gamestuff.moveStars();
				gamestuff.moveProjectiles();
				gamestuff.movePowerUps();
				gamestuff.checkLevelEvents();
				gamestuff.generateEnemies();
				gamestuff.EnemyActions();
				
				// Collisions are checked after everything has moved, and removal follows so that
				// objects deactivated by hits are gone before the end checks.
				gamestuff.checkCollisons();
				
				gamestuff.removeInActiveObjects();
				
				gamestuff.checkGameOver();
				gamestuff.checkLevelComplete();
				
				Canvas canvas = surfaceholder.lockCanvas();
				canvas.drawColor(Color.BLACK);
				
				// Painted back to front: stars first, with the health gauge and message last, on
				// top.
				gamestuff.drawStars(canvas);
				gamestuff.drawPlayer(canvas);
				gamestuff.drawPowerUps(canvas);
				gamestuff.drawEnemies(canvas);
				gamestuff.drawPlayerBullets(canvas);
				gamestuff.drawEnemyProjectiles(canvas);
				gamestuff.drawExplosions(canvas);
				gamestuff.drawHealthGauge(canvas);

				gamestuff.drawMessage(canvas);
				
				try
				{
					// Sleeps 15 ms with the canvas still locked, so each frame takes at least that
					// long before it is posted.
					Thread.sleep(15);
					}
				catch(Exception e)
				{
					}
				surfaceholder.unlockCanvasAndPost(canvas);
				}
			}
		
		public void requestExitAndWait()
		{
			done = true;
			try
			{
				// If the waiting thread is interrupted, this returns without waiting for the loop
				// to end.
				join();
				}
			catch(InterruptedException ex)
			{
				}
			}
		}
	}
