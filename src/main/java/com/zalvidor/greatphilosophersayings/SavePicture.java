package com.zalvidor.greatphilosophersayings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvidor.greatphilosophersayings.utilities.FileSaveFailException;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Saves the current image, optionally with its quote text drawn on it, as a JPEG in the public
 * Pictures folder.
 */
public class SavePicture 
{
	private Context context;
	private ImageView imgView;
	private TextView text;
	/**
	 * Names are precise only to the second, so two saves in the same second get the same file
	 * name.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyyHHmmss", Locale.UK);

		
	public SavePicture(Context context, ImageView imgView, TextView text)
	{
		this.context = context;
		this.imgView = imgView;
		this.text = text;
	}

	/**
	 * Returns the written file. Throws FileSaveFailException if storage is not mounted or writing
	 * fails.
	 */
	public File saveCurrentPicture(boolean displayTextPreference) throws FileSaveFailException
	{
		
		if(!checkStorage())
			throw new FileSaveFailException();
		
		//Gets current ImageView and creates a bitmap out of that
		imgView.setDrawingCacheEnabled(true);
		// Measured with no size limits before the drawing cache is built from it.
		imgView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		imgView.buildDrawingCache(true);
		Bitmap b = Bitmap.createBitmap(imgView.getDrawingCache());
		Bitmap combinedImage;

		if(displayTextPreference)
			combinedImage = combineImages(b);
		else
			combinedImage = b;
		
		// The mkdirs result is ignored. If the folder is missing, opening the stream fails and
		// becomes a FileSaveFailException.
		File filePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "GreatPhilosopherSayings");
		filePath.mkdirs();
		File Imagepath = new File(filePath , dateFormat.format(new Date()) + ".jpg");
		
		//Create bitmap file
		try (FileOutputStream out = new FileOutputStream(Imagepath))
		{
			// Quality 100 is the highest JPEG quality. compress returns false when writing fails,
			// for example on a full storage.
			if(!combinedImage.compress(Bitmap.CompressFormat.JPEG, 100, out))
				throw new FileSaveFailException();
		} 
		catch (Exception e) 
		{
			throw new FileSaveFailException();
		}
		
		//Update media scanner so that image is easily accessible from the gallery
		MediaScannerConnection.scanFile(context, new String[] { Imagepath.toString() }, null, null);
		
		//Recycle images
		b.recycle();
		combinedImage.recycle();
		
		//Destroy drawing cache so it does not show up in wallpapers
			imgView.destroyDrawingCache();
			
		return Imagepath;
	}
	
	/**
	 * Draws the image and then the quote text onto a new ARGB_8888 bitmap of the same size. The
	 * input bitmap is not changed.
	 */
	private Bitmap combineImages(Bitmap image)
	{ 

	   int height=image.getHeight();
	    int width=image.getWidth();
	    
	    Bitmap combinedImage = Bitmap.createBitmap(width, height , Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(combinedImage);      // create a canvas to draw
	    canvas.drawBitmap(image, 0f, 0f, null);   // draw image
	    
	    TextPaint mTextPaint = new TextPaint();
	    mTextPaint.setAntiAlias(true);
	    mTextPaint.setSubpixelText(true);
	    mTextPaint.setStyle(Paint.Style.FILL);
	    mTextPaint.setColor(text.getCurrentTextColor());
	    mTextPaint.setTextSize(text.getTextSize());
	    mTextPaint.setTextSkewX(-.25f);
	    mTextPaint.setFilterBitmap(true);
	 
	    // Wraps the text to the canvas width minus 7 px and centres each line, with normal
	    // spacing.
	    StaticLayout mTextLayout = new StaticLayout(this.text.getText(), mTextPaint, canvas.getWidth() - 7, Layout.Alignment.ALIGN_CENTER, 1, 0, false);	    	    
	    
	    // place the text near the bottom of the image
	    canvas.save();

		// Text starts 10 px from the left and ends 5 px above the bottom. For example, an 800 px
		// image with a 120 px layout puts the text top at y = 675.
		canvas.translate(10, image.getHeight() - mTextLayout.getHeight() - 5 );
	    mTextLayout.draw(canvas);
	    canvas.restore();

	    return combinedImage;
	   
	}
	
	
	/* Checks if external storage is available for read and write */
	private boolean checkStorage()
	{
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) 
			return true;
		else
			return false;
	} 

}
