/*
 * Plays the bundled ending video fullscreen in a VideoView that fills the window, and finishes the
 * activity when playback completes or when the activity is paused.
 */
package com.minetec.shooty;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

public class EndCinematic extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceBundle)
	{
		super.onCreate(savedInstanceBundle);
		
		final VideoView videoView = new VideoView(this);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
		videoView.setLayoutParams(params);
		
        // Window features have to be requested before setContentView, which comes further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
		// Refers to the video resource by its id inside this package.
		Uri path = Uri.parse("android.resource://com.minetec.shooty/" + R.raw.ending);
        videoView.setVideoURI(path);
        videoView.start();
        videoView.requestFocus();
        
        setContentView(videoView);
        
        // On completion, playback is stopped and the activity is finished, which returns to the
        // activity that started it.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mediaplayer)
			{
				videoView.stopPlayback();
				EndCinematic.this.finish();
			}
		});
	}
	
	public void onPause()
	{
		super.onPause();
		finish();
	}
}
