/*
 * The main menu activity. It goes fullscreen, shows the menu layout with a banner ad, and wires
 * five buttons to launch other activities. The start and survival buttons both open GameActivity
 * and differ only in the boolean "SurvivalMode" extra. A level gallery offers every level up to
 * one past the last completed level, as read from Settings. Choosing an entry writes its
 * zero-based index into the static GameActivity.level. The gallery is rebuilt in onResume as well
 * as in onCreate, so progress saved while playing shows up on return to the menu.
 */
package com.minetec.shooty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Gallery;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.ArrayList;

public class Shooty extends Activity {

    static final boolean DEBUGMODE = false;

    ArrayList<ScoreBoard.Score> scores = null;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //fullscreen..
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both window changes come before setContentView. requestWindowFeature in particular
        // throws if it is called after content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //set the content screen to menu
        setContentView(R.layout.menu);
        //get buttons so we can assign an click event
        Button buttonstart = (Button) findViewById(R.id.BtnGameStart);
        Button buttoncredits = (Button) findViewById(R.id.BtnCredits);
        Button btnsettings = (Button) findViewById(R.id.BtnSettings);
        Button btnhiscores = (Button) findViewById(R.id.BtnHiScores);
        Button btnSurvival = (Button) findViewById(R.id.BtnSurvivalMode);
        
        AdView menuad = (AdView) findViewById(R.id.StartMenuAd);
        // A new ad request is made each time the activity is created.
        menuad.loadAd(new AdRequest());

        //start button
        buttonstart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bundle b = new Bundle();
                // The same key is set to true by the survival button, so GameActivity gets one
                // flag to pick the mode.
                b.putBoolean("SurvivalMode", false);

                //Launch game
                Intent intent = new Intent(Shooty.this, GameActivity.class);
                intent.putExtras(b);
                startActivity(intent);
            }
        });

        //credit button
        buttoncredits.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //credit screen
                Intent intent = new Intent(Shooty.this, Credits.class);
                startActivity(intent);
            }
        });

        //settings button
        btnsettings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //settings screen
                Intent intent = new Intent(Shooty.this, SettingsActivity.class);
                startActivity(intent);
            }
        });

        //hiscores button
        btnhiscores.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //hiscores screen
                Intent i = new Intent(Shooty.this, ActivityHiScores.class);
                startActivity(i);
            }
        });

        btnSurvival.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putBoolean("SurvivalMode", true);

                Intent i = new Intent(Shooty.this, GameActivity.class);
                i.putExtras(b);
                startActivity(i);
            }
        });

        // onResume also runs right after onCreate, so on first launch the gallery is built twice.
        // The second build overwrites the first.
        setLevelGallery();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // This rebuild lets levels unlocked during a game appear as soon as the menu returns to
        // the front.
        setLevelGallery();
    }

    private void setLevelGallery() {
        String[] levels = {"Level 1",
                "Level 2",
                "Level 3",
                "Level 4",
                "Level 5",
                "Level 6",
                "Level 7",
                "Level 8",
                "Level 9",
                "Level 10"};

        Settings s = new Settings(this);

        // A default of -1 means nothing has been completed yet. That gives availableLevelCount 1,
        // so only "Level 1" is offered.
        int lastLevelCompleted = s.getSetting("lastLevelCompleted", -1);
        // The stored value is a zero-based level index, and one level past it is unlocked. For
        // example, 3 (Level 4 done) gives 5 entries, Level 1 to Level 5. The next line caps the
        // count at 10.
        int availableLevelCount = lastLevelCompleted+2;
        if (availableLevelCount > levels.length)  { availableLevelCount = levels.length; }
        String[] availableLevels = new String[availableLevelCount];

        // Copies the first availableLevelCount names in order, so the gallery position equals the
        // level index.
        for(int i = 0; i < availableLevels.length; i++) {
            availableLevels[i] = levels[i];
        }

        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(this,
                                         R.layout.level_gallery_item,
                                         availableLevels);

        Gallery g = (Gallery) findViewById(R.id.Gallery01);
        g.setAdapter(adapter);
        g.setOnItemSelectedListener(new Gallery.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // position is zero-based, so selecting "Level 1" stores 0.
                GameActivity.level = position;
            }

            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // The gallery opens on the next unplayed level when there is one. For -1 it selects 0. For
        // 3 it selects 4. For 9, where all ten are done, the second test fails and it selects 9,
        // the last level.
        if(lastLevelCompleted+1 <= levels.length && lastLevelCompleted < levels.length-1) {
            g.setSelection(lastLevelCompleted+1);
        }
        else {
            g.setSelection(lastLevelCompleted);
        }
    }


}
