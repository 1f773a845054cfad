/*
 * Opens EXIF metadata by wrapping an input stream in Android's ExifInterface, passing read errors
 * on to the caller.
 */
package com.brarenia.position.coordinates;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Utility class for browsing EXIF attributes
 */
public abstract class ExifUtils {
	public static ExifInterface openExif(InputStream inputStream)
		throws IOException
	{
		return new ExifInterface(inputStream);
	}
}
