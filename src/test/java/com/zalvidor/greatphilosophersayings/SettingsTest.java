/*
 * Checks the settings screen and the SharedPrefsAccessor cache against the default shared
 * preferences under Robolectric. The screen test changes two checkboxes and confirms the changes
 * reach storage. The accessor tests show that getSharedPrefsReference reloads the cache from
 * storage and that the getters fall back to defaults when nothing is stored. They also show that
 * saveSharedPreferences and saveTwitterPreferences each write only their own group of keys.
 */
package com.zalvidor.greatphilosophersayings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	/**
	 * The six display-setting keys; the screen must offer a preference for each, and
	 * saveSharedPreferences must write all of them.
	 */
	private static final String[] KEYS = { "randomizePreference", "displayTextPreference", "textColourUnFixedPreference",
			"screenTimeUnFixedPreference", "textColourPreference", "screenTimePreference" };

	private SharedPreferences prefs()
	{
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@Test
	public void settingsScreenShowsEverySettingAndKeepsAChange()
	{
		ActivityController<PreferenceSelectionActivity> controller = Robolectric.buildActivity(PreferenceSelectionActivity.class).setup();
		PreferenceSelectionActivity screen = controller.get();
		for(String key : KEYS)
			assertNotNull(key, screen.findPreference(key));
		((CheckBoxPreference) screen.findPreference("randomizePreference")).setChecked(true);
		((CheckBoxPreference) screen.findPreference("displayTextPreference")).setChecked(false);
		controller.pause().stop();
		assertTrue(prefs().getBoolean("randomizePreference", false));
		assertFalse(prefs().getBoolean("displayTextPreference", true));
		// textColourPreference was never touched on the screen, yet storage holds #CC0000 for it.
		assertEquals("#CC0000", prefs().getString("textColourPreference", null));
	}

	@Test
	public void defaultsWhenNothingIsStoredAndEmptyScreenTimeReadsAsEight()
	{
		SharedPrefsAccessor.getSharedPrefsReference(RuntimeEnvironment.getApplication());
		assertFalse(SharedPrefsAccessor.isRandomizePreference());
		assertTrue(SharedPrefsAccessor.isDisplayTextPreference());
		assertFalse(SharedPrefsAccessor.isTextColourUnFixedPreference());
		assertFalse(SharedPrefsAccessor.isScreenTimeUnFixedPreference());
		assertEquals("#CC0000", SharedPrefsAccessor.getTextColourPreference());
		// Screen time defaults to the string "8", not a number, and the Twitter token has no
		// default, so it reads as null.
		assertEquals("8", SharedPrefsAccessor.getScreenTimePreference());
		assertNull(SharedPrefsAccessor.getTwitterAccessToken());

		// An empty stored value also reads back as "8" once getSharedPrefsReference reloads the
		// cache.
		prefs().edit().putString("screenTimePreference", "").commit();
		SharedPrefsAccessor.getSharedPrefsReference(RuntimeEnvironment.getApplication());
		assertEquals("8", SharedPrefsAccessor.getScreenTimePreference());
	}

	@Test
	public void displaySettingsAndTwitterTokensAreSavedApart()
	{
		SharedPrefsAccessor.getSharedPrefsReference(RuntimeEnvironment.getApplication());
		SharedPrefsAccessor.setScreenTimePreference("20");
		SharedPrefsAccessor.setTwitterAccessToken("token");
		SharedPrefsAccessor.saveSharedPreferences();
		for(String key : KEYS)
			assertTrue(key, prefs().contains(key));
		assertEquals("20", prefs().getString("screenTimePreference", null));
		// The token set in the cache is left out of storage by saveSharedPreferences.
		assertFalse(prefs().contains("twitterAccessToken"));

		SharedPrefsAccessor.setTwitterAccessToken("token");
		SharedPrefsAccessor.setTwitterAccessTokenSecret("secret");
		// Changed in the cache after "20" was stored; saveTwitterPreferences must not write it, so
		// the reload below still returns "20".
		SharedPrefsAccessor.setScreenTimePreference("30");
		SharedPrefsAccessor.saveTwitterPreferences();
		// Reloading replaces the cache with the stored values, which proves the tokens were
		// written.
		SharedPrefsAccessor.getSharedPrefsReference(RuntimeEnvironment.getApplication());
		assertEquals("token", SharedPrefsAccessor.getTwitterAccessToken());
		assertEquals("secret", SharedPrefsAccessor.getTwitterAccessTokenSecret());
		assertEquals("20", SharedPrefsAccessor.getScreenTimePreference());
	}
}
