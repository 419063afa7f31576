/*
 * Builds a fullscreen high-score screen: it loads an ad into the banner, then walks the list from
 * ScoreBoard.getScores() in order, writing each entry as "rank: name - score" under a heading, and
 * puts the whole text in one TextView. If reading the scores throws, a short toast is shown and
 * the activity is finished.
 */
package com.minetec.shooty;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.ArrayList;

public class ActivityHiScores extends Activity
{
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.hiscores);

		String scoreString = "High Scores\n\n";
		TextView txtHiScores = (TextView) findViewById(R.id.txtHiScores);
		AdView HiScoresAd = (AdView) findViewById(R.id.HiScoresAd);
		HiScoresAd.loadAd(new AdRequest());
		
		try
		{
			ArrayList<ScoreBoard.Score> scores = ScoreBoard.getScores();
			int count = 1;
			// Rank is only the position in the returned list, so the first entry is 1 and the
			// second is 2, and equal scores still get different ranks.
			for (ScoreBoard.Score s : scores)
			{
				String rank = String.valueOf(count);
				scoreString += rank + ": " + s.name + " - " + s.score + "\n";
				count += 1;
			}
		}
		catch (Exception e)
		{
			Toast msg = Toast.makeText(getApplicationContext(), "Unable to get hi-scores.", Toast.LENGTH_SHORT);
			msg.show();
			finish();
		}
		
		txtHiScores.setText(scoreString);
	}
}
