/*
 * Process-wide static cache over the app's default SharedPreferences, with one field per display
 * setting plus two Twitter token strings. getSharedPrefsReference must be called first: it binds
 * the store and loads every field, and setSharedPreferences and both save methods dereference that
 * store, so calling them earlier throws a NullPointerException. Setters change only the in-memory
 * copy. Nothing reaches storage until saveSharedPreferences writes the six display settings or
 * saveTwitterPreferences writes the two tokens. Because the state is static, every caller shares
 * one copy.
 */
package com.zalvidor.greatphilosophersayings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPrefsAccessor 
{
	private static SharedPreferences settings;

	private static boolean randomizePreference;
	private static boolean displayTextPreference;
	private static boolean textColourUnFixedPreference;
	private static boolean screenTimeUnFixedPreference;
	private static String textColourPreference;
	private static String screenTimePreference;
	private static String twitterAccessToken;
	private static String twitterAccessTokenSecret;
	
	
	public static SharedPreferences getSharedPrefsReference(Context context)
	{
		settings = PreferenceManager.getDefaultSharedPreferences(context);
		// Reloads the cache on every call, discarding any setter values that were never saved.
		setSharedPreferences();
		return settings;
	}
	
	public static void setSharedPreferences()
	{
		// Defaults when a key is absent: randomize off, text display on, both unfixed flags off,
		// screen time "8", text colour "#CC0000", tokens null.
		randomizePreference = settings.getBoolean("randomizePreference", false);
		displayTextPreference = settings.getBoolean("displayTextPreference", true);
		textColourUnFixedPreference =  settings.getBoolean("textColourUnFixedPreference", false);
		screenTimeUnFixedPreference =  settings.getBoolean("screenTimeUnFixedPreference", false);
		screenTimePreference = settings.getString("screenTimePreference", "8");
		twitterAccessToken = settings.getString("twitterAccessToken", null); 
		twitterAccessTokenSecret = settings.getString("twitterAccessTokenSecret", null);
		// A stored empty string is returned as is rather than replaced by getString's default, so
		// it is caught here: "" becomes "8", the same as an absent key. Only screen time gets this
		// check; an empty colour stays empty.
		if(screenTimePreference.isEmpty())
			screenTimePreference = "8";
		textColourPreference = settings.getString("textColourPreference", "#CC0000");
	}
	
	public static void saveSharedPreferences()
	{
		SharedPreferences.Editor prefsEditor = settings.edit();
		prefsEditor.putBoolean("randomizePreference", randomizePreference);
		prefsEditor.putBoolean("displayTextPreference", displayTextPreference);
		prefsEditor.putBoolean("textColourUnFixedPreference", textColourUnFixedPreference);
		prefsEditor.putBoolean("screenTimeUnFixedPreference", screenTimeUnFixedPreference);
		prefsEditor.putString("screenTimePreference", screenTimePreference);
		prefsEditor.putString("textColourPreference", textColourPreference);
		// commit writes synchronously on the calling thread; the token keys are not written here,
		// so they keep their stored values.
		prefsEditor.commit();
	}
	
	public static void saveTwitterPreferences()
	{
		SharedPreferences.Editor prefsEditor = settings.edit();
		// Writes only the two token keys; putString with a null value removes that key from
		// storage.
		prefsEditor.putString("twitterAccessToken", twitterAccessToken);
		prefsEditor.putString("twitterAccessTokenSecret", twitterAccessTokenSecret);
		prefsEditor.commit();
	}

	public static boolean isRandomizePreference() 
	{
		return randomizePreference;
	}

	public static void setRandomizePreference(boolean randomizePreference) 
	{
		SharedPrefsAccessor.randomizePreference = randomizePreference;
	}

	public static boolean isDisplayTextPreference() 
	{
		return displayTextPreference;
	}

	public static void setDisplayTextPreference(boolean displayTextPreference) 
	{
		SharedPrefsAccessor.displayTextPreference = displayTextPreference;
	}

	public static boolean isTextColourUnFixedPreference() 
	{
		return textColourUnFixedPreference;
	}

	public static void setTextColourUnFixedPreference(boolean textColourUnFixedPreference) 
	{
		SharedPrefsAccessor.textColourUnFixedPreference = textColourUnFixedPreference;
	}
	
	public static String getTextColourPreference() 
	{
		return textColourPreference;
	}
	
	public static void setTextColourPreference(String textColourPreference)
	{
		SharedPrefsAccessor.textColourPreference = textColourPreference;
	}

	public static boolean isScreenTimeUnFixedPreference() 
	{
		return screenTimeUnFixedPreference;
	}

	public static void setScreenTimeUnFixedPreference(boolean screenTimeUnFixedPreference) 
	{
		SharedPrefsAccessor.screenTimeUnFixedPreference = screenTimeUnFixedPreference;
	}

	public static String getScreenTimePreference() 
	{
		return screenTimePreference;
	}

	public static void setScreenTimePreference(String screenTimePreference) 
	{
		SharedPrefsAccessor.screenTimePreference = screenTimePreference;
	}


	public static String getTwitterAccessToken()
	{
		return twitterAccessToken;
	}

	public static void setTwitterAccessToken(String twitterAccessToken)
	{
		SharedPrefsAccessor.twitterAccessToken = twitterAccessToken;
	}

	public static String getTwitterAccessTokenSecret()
	{
		return twitterAccessTokenSecret;
	}

	public static void setTwitterAccessTokenSecret(String twitterAccessTokenSecret)
	{
		SharedPrefsAccessor.twitterAccessTokenSecret = twitterAccessTokenSecret;
	}
}
