/*
 * Shows the game-complete screen: it records gameCompleted in Settings and reads ShotsFired,
 * ShotsHit and Level from the intent extras to show accuracy. It reports the level when
 * SendGameData is on, which is the default. It then starts the ending cinematic on top right away,
 * so this screen is seen after the video ends, and its button just finishes it.
 */
package com.minetec.shooty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class EndGame extends Activity
{
	public void onCreate(Bundle savedInstanceState)
    {
    	Settings settings = new Settings(this);
    	
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gamecomplete);
        
        settings.setSetting("gameCompleted", true);
        
        final Button nextLevel = (Button) findViewById(R.id.btnNextLevel);
        TextView txtAccuracy = (TextView) findViewById(R.id.txtAccuracy);
        
        Bundle xtras = this.getIntent().getExtras();
        int shotsfired = xtras.getInt("ShotsFired");
        int level = xtras.getInt("Level");
        int shotshit = xtras.getInt("ShotsHit");
        
        // Float division keeps fractions: 30 hits from 40 shots give 0.75, shown as 75%, and the
        // cast truncates, so 2 of 3 shows 66%. With no shots fired, 0/0 is NaN and the cast gives
        // 0.
        float hitratio = (float)shotshit / (float)shotsfired;
        
        int accuracy = (int)(100 * hitratio);
        
        String accuracyMsg = "Accuracy: " + Integer.toString(accuracy) + "%";
        txtAccuracy.setText(accuracyMsg);
        
        if (settings.getSetting("SendGameData", true)) //Assume that the user wants to share data unless specified otherwise
        {
        	// Any failure while sending is swallowed, so the screen still shows.
        	try
        	{
        		SendGameData.SendLevelComplete(level, this);
        	}
        	catch (Exception e)
        	{
        		
        	}
        }
        
        Intent intent = new Intent(EndGame.this, EndCinematic.class);
        startActivity(intent);
        
        nextLevel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				EndGame.this.finish();
			}
		});
    }
}
