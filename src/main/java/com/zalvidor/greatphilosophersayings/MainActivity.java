/*
 * Runs the main screen. onCreate loads the settings cache and keeps the picture and saying views.
 * The options menu either starts the settings screen or passes both views and the display-text
 * setting to SavePicture, then shows the saved path or a failure message in a toast.
 */
package com.zalvidor.greatphilosophersayings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvidor.greatphilosophersayings.utilities.FileSaveFailException;

import java.io.File;

/**
 * Launcher screen. Shows the picture with its saying; the options menu opens the settings or saves
 * the picture.
 */
public class MainActivity extends Activity
{
	/**
	 * Kept from onCreate so the save action can render what is currently on screen.
	 */
	private ImageView imageView;
	private TextView textView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Loads the settings cache before anything reads it.
		SharedPrefsAccessor.getSharedPrefsReference(this);
		setContentView(R.layout.activity_main);
		imageView = findViewById(R.id.picture);
		textView = findViewById(R.id.saying);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if(item.getItemId() == R.id.settings)
		{
			startActivity(new Intent(this, PreferenceSelectionActivity.class));
			return true;
		}
		if(item.getItemId() == R.id.save_picture)
		{
			try
			{
				// Reads the cached display-text setting, so it depends on onCreate having loaded
				// the cache; a FileSaveFailException skips the path toast and shows save_failed
				// instead.
				File file = new SavePicture(this, imageView, textView).saveCurrentPicture(SharedPrefsAccessor.isDisplayTextPreference());
				Toast.makeText(this, file.getPath(), Toast.LENGTH_LONG).show();
			}
			catch (FileSaveFailException e)
			{
				Toast.makeText(this, R.string.save_failed, Toast.LENGTH_LONG).show();
			}
			return true;
		}
		// Both handled items return true above; any other item goes to the framework.
		return super.onOptionsItemSelected(item);
	}
}
