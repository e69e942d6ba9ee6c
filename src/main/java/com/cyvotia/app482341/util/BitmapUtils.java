package com.cyvotia.app482341.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app482341.ServiceRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtils {
	
	/**
	 * Fits the density-scaled box and shrinks the shorter side. A 100x100 box at density 1.5 with
	 * a 200x100 source gives 150x75.
	 */
	public static final Bitmap scaleBitmap(Bitmap source, int width, int height) {
		float density = 1.0F;
		int oldWidth = source.getWidth();
		int oldHeight = source.getHeight();
		
		if (ServiceRegistry.getInstance().getDisplayModule().getDisplayMetrics() != null) {
			density = ServiceRegistry.getInstance().getDisplayModule().getDisplayMetrics().density;
			oldWidth = source.getScaledWidth(ServiceRegistry.getInstance().getDisplayModule().getDisplayMetrics());
			oldHeight = source.getScaledHeight(ServiceRegistry.getInstance().getDisplayModule().getDisplayMetrics());
		}
		
		int scaledWidth = (int) Math.ceil(width * density);
		int scaledHeight = (int) Math.ceil(height * density);
		
		float imageSideRatio = (float) oldWidth / (float) oldHeight;
		
		if(oldWidth > oldHeight) {
			scaledHeight = (int) (scaledHeight / imageSideRatio);
		} else if(oldHeight > oldWidth) {
			scaledWidth = (int) (scaledWidth * imageSideRatio);
		}
		
		Bitmap result = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true);
		// A source already of that size comes back as itself; callers recycle the source.
		return result == source ? source.copy(source.getConfig(), false) : result;
	}
	
	/**
	 * Decodes and returns the Bitmap stored in the given file, or null
	 * if no file exists or the file does not represent a decodable bitmap.
	 * 
	 * @return is the decoded bitmap, or null if it can't be decoded or the
	 *         file does not exist
	 */
	public static final Bitmap decodeFile(File file) throws IOException  {
		Bitmap result = null;
		  
		InputStream in = null;
		try {
			// A missing file returns null without opening a stream. The finally block closes the
			// stream even if decoding throws.
			if (file.exists()) {
				in = new FileInputStream(file);
				result = BitmapFactory.decodeStream(in);
			}
			
		} finally {
			if (in != null) {
				in.close();
			}
		}
		
		return result;
	}

}
