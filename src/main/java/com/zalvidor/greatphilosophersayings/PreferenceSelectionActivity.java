/*
 * Settings screen that inflates the preference XML and mirrors its six display settings in fields,
 * read through the static SharedPrefsAccessor cache. On create it binds the accessor to the
 * default preferences and copies the cached values. A change listener, registered between resume
 * and pause, reloads the cache and the fields on each edit. On stop the fields are pushed back
 * through the accessor and committed, leaving the Twitter keys as they are.
 */
package com.zalvidor.greatphilosophersayings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

public class PreferenceSelectionActivity extends PreferenceActivity
{
	SharedPreferences.OnSharedPreferenceChangeListener listener;
	Context context;
	SharedPreferences settings;
	boolean randomizePreference;
	boolean displayTextPreference;
	boolean textColourUnFixedPreference;
	boolean screenTimeUnFixedPreference;
	String textColourPreference;
	String screenTimePreference;
	public final static String PREFS_NAME = "MyPrefsFile";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		// Must run before getAllPreferences, because it binds the accessor to the preferences
		// store and fills the cache that those getters read.
		settings = SharedPrefsAccessor.getSharedPrefsReference(context);
		getAllPreferences();
		
		// Kept in a field because SharedPreferences holds registered listeners only weakly; a
		// listener held only in a local could be collected and stop firing.
		listener = new SharedPreferences.OnSharedPreferenceChangeListener() 
		{
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) 
            {
            	// Reloads the whole accessor cache from storage first, so getAllPreferences sees
            	// the edited value rather than the stale cached one.
            	SharedPrefsAccessor.setSharedPreferences();
            	getAllPreferences();
   
            }
        };
        
        settings.registerOnSharedPreferenceChangeListener(listener);
		
		addPreferencesFromResource(R.xml.preferences);
    }
 
	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		// Runs after onPause, so the listener is already unregistered and the commit made here
		// does not call back into it.
		savePreferences();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		settings.unregisterOnSharedPreferenceChangeListener(listener);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		settings.registerOnSharedPreferenceChangeListener(listener);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	private void getAllPreferences()
	{
		randomizePreference = SharedPrefsAccessor.isRandomizePreference();
		displayTextPreference = SharedPrefsAccessor.isDisplayTextPreference();
		textColourUnFixedPreference =  SharedPrefsAccessor.isTextColourUnFixedPreference();
		screenTimeUnFixedPreference =  SharedPrefsAccessor.isScreenTimeUnFixedPreference();
		screenTimePreference = SharedPrefsAccessor.getScreenTimePreference();
		textColourPreference = SharedPrefsAccessor.getTextColourPreference();
	}
	
	private void savePreferences()
	{
		SharedPrefsAccessor.setDisplayTextPreference(displayTextPreference);
		SharedPrefsAccessor.setRandomizePreference(randomizePreference);
		SharedPrefsAccessor.setTextColourUnFixedPreference(textColourUnFixedPreference);
		SharedPrefsAccessor.setTextColourPreference(textColourPreference);
		SharedPrefsAccessor.setScreenTimeUnFixedPreference(screenTimeUnFixedPreference);
		SharedPrefsAccessor.setScreenTimePreference(screenTimePreference);
		SharedPrefsAccessor.saveSharedPreferences();
	}
	
}
