package com.minetec.shooty;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's persistent settings, kept in the application's shared preferences so every screen
 * and every later start reads the same values.
 */
public class Settings {

	private SharedPreferences prefs;

	Settings(Context context)
	{
		// One private store named "settings" backs every Settings instance, so a value written
		// through one is read by all the others.
		prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public int getSetting(String key, int defaultValue)
	{
		return prefs.getInt(key, defaultValue);
	}

	public boolean getSetting(String key, boolean defaultValue)
	{
		return prefs.getBoolean(key, defaultValue);
	}

	public String getSetting(String key, String defaultValue)
	{
		return prefs.getString(key, defaultValue);
	}

	public void setSetting(String key, int value)
	{
		// commit() writes before returning, so a read straight after, even through a new Settings,
		// sees the value.
		prefs.edit().putInt(key, value).commit();
	}

	public void setSetting(String key, boolean value)
	{
		prefs.edit().putBoolean(key, value).commit();
	}

	public void setSetting(String key, String value)
	{
		prefs.edit().putString(key, value).commit();
	}
}
