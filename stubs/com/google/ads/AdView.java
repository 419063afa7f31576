package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the banner ad SDK's view (ad services are not rebuilt here): it fetches no ad and
 * uses no network, it only shows a plain grey banner where the ad slot is.
 */
public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.DKGRAY);
	}

	/**
	 * Does nothing here, unlike the SDK's AdView, which requests and shows an ad.
	 */
	public void loadAd(AdRequest request) {
	}
}
