/*
 * Drives MainActivity under Robolectric with native graphics, so saved JPEGs can be decoded.
 * launch resolves the manifest's launcher intent and checks that it targets MainActivity. save
 * triggers the menu item and reads the toast text back as a File: the saved path on success, or
 * the save_failed string on failure. darkPixelsNearBottom decodes that file to tell whether the
 * saying was drawn. The tests share the external Pictures folder, whose state each failure case
 * sets up in turn.
 */
package com.zalvidor.greatphilosophersayings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest
{
	/**
	 * The expected target of a save; the failure test checks that it is not created while storage
	 * is unmounted, and later puts a plain file at this path.
	 */
	private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "GreatPhilosopherSayings");

	/** Starts the activity that the manifest's MAIN/LAUNCHER intent resolves to. */
	private MainActivity launch()
	{
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	private File save()
	{
		// Feature id 0 is the options panel, and the call returns true because
		// onOptionsItemSelected consumes save_picture whether or not the save succeeds.
		assertTrue(launch().getWindow().performPanelIdentifierAction(0, R.id.save_picture, 0));
		return new File(ShadowToast.getTextOfLatestToast());
	}

	/** Counts the dark (text) pixels in the bottom fifth of the saved picture. */
	private int darkPixelsNearBottom(File file)
	{
		Bitmap picture = BitmapFactory.decodeFile(file.getPath());
		int dark = 0;
		// Scans from four fifths of the height down; for a 500-pixel-tall picture that is rows 400
		// to 499, and a red channel below 128 counts as dark.
		for(int y = picture.getHeight() * 4 / 5; y < picture.getHeight(); y++)
			for(int x = 0; x < picture.getWidth(); x++)
				if(Color.red(picture.getPixel(x, y)) < 128)
					dark++;
		return dark;
	}

	@Test
	public void launcherShowsPictureAndSaying()
	{
		MainActivity activity = launch();
		assertNotNull(((ImageView) activity.findViewById(R.id.picture)).getDrawable());
		assertEquals(activity.getString(R.string.saying), ((TextView) activity.findViewById(R.id.saying)).getText().toString());
	}

	@Test
	public void settingsItemOpensSettingsScreen()
	{
		MainActivity activity = launch();
		assertTrue(activity.getWindow().performPanelIdentifierAction(0, R.id.settings, 0));
		assertEquals(PreferenceSelectionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void savePictureWritesJpegWithTextAndScansIt() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File file = save();
		assertEquals(folder, file.getParentFile());
		try(FileInputStream in = new FileInputStream(file))
		{
			// 0xFF followed by 0xD8 is the JPEG start-of-image marker.
			assertEquals(0xFF, in.read());
			assertEquals(0xD8, in.read());
		}
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()));
		// More than 100 dark pixels in the bottom band is taken to mean the text was drawn; the
		// no-text test expects exactly zero.
		assertTrue(darkPixelsNearBottom(file) > 100);
	}

	@Test
	public void pictureHasNoTextWhenDisplayTextIsOff()
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Written straight to storage before launch, so the cache load in onCreate picks up false.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("displayTextPreference", false).commit();
		assertEquals(0, darkPixelsNearBottom(save()));
	}

	@Test
	public void userIsToldWhenThePictureCannotBeSaved() throws Exception
	{
		String failed = RuntimeEnvironment.getApplication().getString(R.string.save_failed);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// On failure the toast holds the message, so the File built from it has that text as its
		// path.
		assertEquals(failed, save().getPath());
		assertFalse(folder.exists());

		// Mounted, but a file stands where the folder should be.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		folder.getParentFile().mkdirs();
		assertTrue(folder.createNewFile());
		// mkdirs cannot make a folder where a file already stands, so the save fails.
		assertEquals(failed, save().getPath());

		// Storage full: each name that the save can take in the next seconds leads to /dev/full.
		assertTrue(folder.delete() && folder.mkdirs());
		SimpleDateFormat name = new SimpleDateFormat("ddMMyyyyHHmmss", Locale.UK);
		// Ten consecutive seconds cover the delay before the save picks its name, and writing
		// through a link to /dev/full fails, so the save must report failure.
		for(int second = 0; second < 10; second++)
			Files.createSymbolicLink(new File(folder, name.format(new Date(System.currentTimeMillis() + second * 1000)) + ".jpg").toPath(), Paths.get("/dev/full"));
		assertEquals(failed, save().getPath());
	}
}
