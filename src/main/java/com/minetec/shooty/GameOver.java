/*
 * Shows the end-of-game screen with an ad. In survival mode it stores a new high score, shows the
 * score and high score, and offers a dialog that submits the score under a remembered name. In
 * both modes Try Again restarts GameActivity in the same mode and closes this screen, which also
 * closes whenever it is paused.
 */
package com.minetec.shooty;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class GameOver extends Activity {
	
	boolean survivalmode = false;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
		setContentView(R.layout.gameover);
		
		Button buttonstart = (Button)findViewById(R.id.BtnTryAgain);
		Button btnSubmitScore = (Button)findViewById(R.id.BtnSubmitScore);
		TextView txtscore = (TextView)findViewById(R.id.txtScores);
		
		AdView gameoverad = (AdView)findViewById(R.id.GameOverAd);
		
		// Hidden by default and shown again only in survival mode below.
		btnSubmitScore.setVisibility(View.GONE);
		
		gameoverad.loadAd(new AdRequest());
		
		Bundle Xtras = getIntent().getExtras();
	    
	    // Reads the lower-case key survivalmode, while GameActivity reads SurvivalMode; screens
	    // that open this one must use this spelling.
	    survivalmode = Xtras.getBoolean("survivalmode");
	    if(survivalmode)
	    {
	    	btnSubmitScore.setVisibility(View.VISIBLE);
	    	
	    	Settings setting = new Settings(this);
	    	final int score = Xtras.getInt("Score");
	    	
	    	//set the high score if needed
	    	int highscore = setting.getSetting("highScore", 0);
	    	// Only a strictly higher score is saved: with 120 stored and a score of 150, 150 is
	    	// saved and both lines show 150. A score equal to the record changes nothing.
	    	if(score > highscore)
	    	{
	    		highscore = score;
	    		setting.setSetting("highScore", highscore);
	    	}
	    	
	    	String scoremsg = "Score: ";
	    	scoremsg = scoremsg + String.valueOf(score);
	    	scoremsg = scoremsg + "\nYour HighScore: " + String.valueOf(highscore);
	    	txtscore.setText(scoremsg);
	    	
	    	btnSubmitScore.setOnClickListener(new OnClickListener()
		    {
		    	public void onClick(View v) {
		    		submitScore(score);
		    	}
		    });
	    	
	    	
	    }
	    else
	    {
	    	txtscore.setText("");
	    }
		
		buttonstart.setOnClickListener(new OnClickListener()
	    {
	    	public void onClick(View v) {
	    		
	    		Bundle b = new Bundle();
	    	    // Carries the same mode forward under the key GameActivity reads.
	    	    if(survivalmode)
	    	    {
	    	    	b.putBoolean("SurvivalMode", true);
	    	    }
	    	    else
	    	    {
	    	    	b.putBoolean("SurvivalMode", false);
	    	    }
	    	    Intent i = new Intent(GameOver.this,GameActivity.class);
	    	    i.putExtras(b);
	    	    
	    		startActivity(i);
	    		// Finished so that Back from the new game does not return to this screen.
	    		GameOver.this.finish();
	    	}
	    });
		
	}
	

	private void submitScore(final int score)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		// Settings on the application context remember the last name typed and offer it as the
		// default next time, with Player as the fallback.
		final Settings settings = new Settings(this.getApplicationContext());
		String defaultScoreName = settings.getSetting("defaultScoreName", "Player");
		
		alert.setTitle("Submit Score:");
		alert.setMessage("Enter Name:");

		// Set an EditText view to get user input 
		final EditText input = new EditText(this);
		input.setText(defaultScoreName);
		alert.setView(input);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			String name = input.getText().toString().trim();
			// The name is saved before sending, so it is kept even when submission fails.
			settings.setSetting("defaultScoreName", name);
			try{
			// Any exception from sending is caught and reported with a retry toast instead of
			// closing the app.
			ScoreBoard.SendScore(name, score);
			String msg = "Score submitted.";
			Toast t = Toast.makeText(getApplicationContext(), msg,Toast.LENGTH_SHORT);
			t.show();
			}
			catch(Exception ex)
			{
				String msg = "Could not submit score, please try again.";
				Toast t = Toast.makeText(getApplicationContext(), msg,Toast.LENGTH_SHORT);
				t.show();
			}
			}
			});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		  	public void onClick(DialogInterface dialog, int whichButton) {
		  	// Canceled.
		  }
		});

		alert.show();
	}
	

	
	public void onPause()
	{
		super.onPause();
		// Because this screen finishes on every pause, leaving it discards it.
		finish();
	}
}
