/*
 * Shows the credits layout fullscreen with no title bar, and finishes the activity when it is
 * paused so it does not stay in the back stack.
 */
package com.minetec.shooty;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class Credits extends Activity
{
	public void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.credits);
	}
	
	public void onPause()
	{
		super.onPause();
		finish();
	}
}
