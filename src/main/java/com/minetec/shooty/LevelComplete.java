/*
 * Shows the end-of-level screen with a banner ad and an accuracy figure computed from the
 * launching Intent's extras. If lastLevel is set, it also starts EndCinematic and reports the
 * level when the SendGameData setting allows it. Its button starts GameActivity in non-survival
 * mode. Because onPause calls finish, the screen closes whenever another activity takes over.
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

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class LevelComplete extends Activity {

	int nextlevel;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Settings settings = new Settings(LevelComplete.this);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        
        setContentView(R.layout.levelcomplete);
        
        Button nextLevel = (Button)findViewById(R.id.btnNextLevel);
        TextView txtAccuracy = (TextView)findViewById(R.id.txtAccuracy);
        
        AdView lvlCompleteAd = (AdView) findViewById(R.id.LvlCompleteAd);
        lvlCompleteAd.loadAd(new AdRequest());
        
        // Expects the starting Intent to carry extras. A missing extras bundle would fail at the
        // first getInt.
        Bundle xtras = getIntent().getExtras();
        int shotsfired = xtras.getInt("ShotsFired");
        int shotshit = xtras.getInt("ShotsHit");
        int level = xtras.getInt("Level");
        boolean lastLevel = xtras.getBoolean("lastLevel");
        
        // Float division truncated by the int cast, so 2 hits of 3 shots gives 66%. With zero
        // shots fired, 0/0 is NaN and the cast yields 0%.
        float hitRatio = ((float)shotshit / (float)shotsfired);
        int accuracy = (int)(hitRatio * 100);
        
        String accuracyMsg = "Accuracy: " + Integer.toString(accuracy) + "%";
        txtAccuracy.setText(accuracyMsg);
        
        if(lastLevel){
        	// The rest of onCreate still runs after this starts, so the report below is sent on
        	// the last level too.
        	Intent intent = new Intent(this, EndCinematic.class);
        	startActivity(intent);
        }
        
        if(settings.getSetting("SendGameData", true)){
        	// Any failure while reporting is swallowed so the screen still loads.
        	try{
        		SendGameData.SendLevelComplete(level, this);
        	}catch(Exception e){
            }
        }
        
        nextLevel.setOnClickListener(new View.OnClickListener(){
        	public void onClick(View v){
        		Bundle b = new Bundle();
				b.putBoolean("SurvivalMode", false);
        		Intent intent = new Intent(LevelComplete.this, GameActivity.class);
        		intent.putExtras(b);
        		startActivity(intent);
        	}
        });
    }
	
	@Override
	public void onPause() {
	        super.onPause();
	        // Finishing here stops the screen from staying on the back stack once the next level
	        // or cinematic opens.
	        finish();
	}
}
