/*
 * Two-level bitmap cache keyed by the Base64 encoding of a URL's bytes: a synchronized in-memory
 * map, plus raw image bytes saved as files with that key as the name under the app cache's "imgs"
 * folder. put fills both levels, and getFromDisk decodes a still-fresh file and promotes the
 * bitmap into memory. When the folder can't be created, cacheDirPath stays null and only the
 * memory level is used.
 */
package com.norvinex.appbooster.jar.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class ImageCache {
	/**
	 * Wrapped in a synchronized map because loader threads from a shared pool read and write it
	 * concurrently.
	 */
	private Map<String, Bitmap> memory= Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private String cacheDirPath = null;

	public ImageCache(Context context) {
		File cacheDir = context.getCacheDir();

		if (cacheDir != null) {
            // The trailing slash lets a key be appended directly to form a file path.
            cacheDirPath = cacheDir.getAbsolutePath() + "/imgs/";
            File cacheDirFile = new File(cacheDirPath);
            cacheDirFile.mkdir();
            // The existence check is used rather than mkdir's result, since mkdir also returns
            // false when the folder already exists.
            if (!cacheDirFile.exists()) {
				cacheDirPath = null;
			}
		}
	}

	private byte[] readCachedFile(File cachedFile) throws IOException {
		byte[] ret = null;

		// Cache validity: 24 hours
		Date now = new Date();
		// A missing file has a lastModified of 0, so it counts as expired and yields null instead
		// of an exception.
		if (now.getTime() - cachedFile.lastModified() > 86400000) {
			return ret;
		}

		BufferedInputStream bufFileInput = new BufferedInputStream(new FileInputStream(cachedFile), 8192);
		long fileLength = cachedFile.length();
		// A Java array can hold at most Integer.MAX_VALUE bytes, so larger files can't be read
		// into one.
		if (fileLength > Integer.MAX_VALUE) {
			bufFileInput.close();
			//We need to close the stream before throwing
			throw new IOException("Cannot read files larger than " + Integer.MAX_VALUE + " bytes");
		}
		int fileLengthInt = (int) fileLength;
		ret = new byte[fileLengthInt];
		bufFileInput.read(ret, 0, fileLengthInt);
		bufFileInput.close();

		return ret;
	}

	public Bitmap getFromMemory(String url) {
		String urlHash = Base64Codec.encode(url.getBytes());
		Bitmap ret = null;

		if (this.memory.containsKey(urlHash))
			ret = this.memory.get(urlHash);

		return ret;
	}

	public void put(String url, byte[] data, Bitmap image) {
		String urlHash=Base64Codec.encode(url.getBytes());
		// The memory entry is stored before the disk write, so it is kept even if writing the file
		// fails.
		memory.put(urlHash, image);

		if (cacheDirPath != null) {
			try {
				File cachedFile = new File(cacheDirPath + urlHash);
				// createNewFile does nothing when the file exists; the output stream then
				// overwrites its contents.
				cachedFile.createNewFile();
				try (BufferedOutputStream bufOutputStream = new BufferedOutputStream(new FileOutputStream(cachedFile), 8192)) {
					bufOutputStream.write(data);
				}
			} catch (IOException e) {
				Log.e("af_ImageCache", e.getMessage());
			}
		}
	}

	public Bitmap getFromDisk(String url) {
		String urlHash = Base64Codec.encode(url.getBytes());

		try {
			if (cacheDirPath != null) {
				File cachedFile = new File(cacheDirPath + urlHash);
				byte[] data = readCachedFile(cachedFile);
				if (data != null) {
					Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					// Promoting the bitmap means the next lookup for this URL is served from
					// memory.
					memory.put(urlHash, bitmap);
					return bitmap;
				}
			}
		} catch (IOException e) {
			Log.e("af_ImageCache", e.getMessage());
		}

		return null;
	}
}
