/*
 * Shows a settings screen whose music, sound-effect and game-data checkboxes and sensitivity seek
 * bar are filled from Settings when created. Each widget's listener writes its own key straight
 * back on every change, so there is no separate save step.
 */
package com.minetec.shooty;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

public class SettingsActivity extends Activity {
	
	/**
	 * Created in onCreate and shared by all four listeners, which write through it.
	 */
	Settings settings;

	@Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.settings);
	    settings = new Settings(this);
	    CheckBox chkPlayMusic = (CheckBox)findViewById(R.id.chkPlayMusic);
	    CheckBox chkSoundFx = (CheckBox)findViewById(R.id.chkPlaySoundFX);
	    CheckBox chkSendData = (CheckBox)findViewById(R.id.chkSendGameData);
	    SeekBar sbSensitivity = (SeekBar)findViewById(R.id.sbSensitivity);
	    
	    // The bar runs 0 to 10 while the stored value runs 1 to 11: loading subtracts one and the
	    // listener adds it back, so the default of 3 shows as progress 2.
	    sbSensitivity.setMax(10);
	    int asensitivity = settings.getSetting("accellSensitivity", 3);
	    sbSensitivity.setProgress(asensitivity - 1);
	    
	    // Boxes are only ever checked here, so a stored false leaves each box in its layout state.
	    if(settings.getSetting("playMusic", true)) {
	    	chkPlayMusic.setChecked(true);
	    }
	    
	    if(settings.getSetting("playSoundFX", true)) {
	    	chkSoundFx.setChecked(true);
	    }
	    
	    if(settings.getSetting("SendGameData", true)) {
	    	chkSendData.setChecked(true);
	    }
	    
	    // Listeners are attached after the initial setChecked and setProgress calls, so loading
	    // the stored values does not write them back.
	    chkPlayMusic.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked) {
					settings.setSetting("playMusic", true);
				}else {
					settings.setSetting("playMusic", false);
				}
				
			}
	    	
	    });
	    
	    chkSoundFx.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked) {
					settings.setSetting("playSoundFX", true);
				}else {
					settings.setSetting("playSoundFX", false);
				}
				
			}
	    	
	    });
	    
	    chkSendData.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked) {
					settings.setSetting("SendGameData", true);
				}else {
					settings.setSetting("SendGameData", false);
				}
				
			}
	    	
	    });
	    
	    /*
	     * Sensitivity
	     * */
	    sbSensitivity.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// fromUser is not checked, so any progress change, not only a drag, is saved.
				settings.setSetting("accellSensitivity", progress + 1);
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
	    	
	    });
	}
}
