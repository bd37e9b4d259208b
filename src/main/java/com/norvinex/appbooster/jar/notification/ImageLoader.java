/*
 * Each request becomes a Runnable on a shared pool of 10 threads; it looks in memory, then on
 * disk, then downloads, and posts the bitmap in a message to the caller's handler. init must run
 * before any load call, since submit silently drops requests while the pool or cache is missing. A
 * target view's tag is set to the requested URL, so a repeat request for the same URL is skipped
 * and the handler can ignore results for a view since tagged with another URL.
 */
package com.norvinex.appbooster.jar.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * <p><b>ImageLoader</b> downloads images on a shared thread pool, caches them
 * and delivers them to a {@link Handler}.</p>
 */
public final class ImageLoader implements Runnable {
	/**
	 * Both are created by init and shared by every request.
	 */
	private static ThreadPoolExecutor executor;
	private static ImageCache cache;
	private static int maxAttempts = 3;
	private String url;
	private Handler resultHandler;

	private ImageLoader(String url, Handler target) {
		this.url = url;
		resultHandler = target;
	}
	
	public static void loadTextViewDrawable(int size, String url, TextView tv, int drawablePosition, boolean grayscale) {
		submit(url, tv, new TextViewImageHandler(size, tv, url, drawablePosition, grayscale, true));
	}
	
	public static synchronized void init(Context context) {
		// Later init calls keep the first executor and cache, including the cache built from the
		// first context.
		if (executor == null)
			executor = (ThreadPoolExecutor)Executors.newFixedThreadPool(10);
		if (cache == null)
			cache = new ImageCache(context);
	}
	
	private static void submit(final String url, final View referrer, final Handler handler) {
		if (executor == null || cache == null) {
			return;
		}
		
		if (referrer != null) {
			// The tag check avoids queuing the same image twice for one view, such as when a list
			// row is rebound.
			boolean sameUrlAsTag = url.equals(referrer.getTag());
			if(sameUrlAsTag)
				return;

			// The handler compares this tag on delivery, so only the latest request for a view is
			// applied.
			referrer.setTag(url);
		}
		
		executor.execute(new ImageLoader(url, handler));
	}
	
	public static void loadImage(String url, ImageView target, boolean grayscale, boolean showImmediately) {
		submit(url, target, new ImageViewHandler(target, url, grayscale, showImmediately));
	}
	
	public static void loadTextViewDrawableKeepVisibility(int size, String url, TextView tv, int drawablePosition, boolean grayscale) {
		submit(url, tv, new TextViewImageHandler(size, tv, url, drawablePosition, grayscale, false));
	}

	protected Bitmap fetchWithRetries() {
		Bitmap b = null;
		// Failures sleep one second after each attempt, including the last, so three failures cost
		// about three seconds before null is returned. Catching Throwable also covers errors such
		// as running out of memory while decoding.
		for(int i = 1;i <= maxAttempts;++i) {
			try {
				byte[] data = download();
				b = BitmapFactory.decodeByteArray(data, 0, (data.length));
				cache.put(url, data, b);
				return b;
			} catch (Throwable err) {
				// Sleep and retry loop
				Log.w("af_ImageLoader", "download for " + url + " failed (attempt " + i +")");
				SystemClock.sleep(1000);
			}
		}

		return null;
	}
	
	/**
	 * what=0 and these bundle keys must match what TextViewImageHandler reads in handleMessage.
	 */
	public void deliver(String url, Bitmap bitmap) {
		Message message = new Message();
		message.what=0;
		Bundle bundle = new Bundle();
		bundle.putString("appbooster:extra_image_url", url);
		bundle.putParcelable("appbooster:extra_bitmap", bitmap);
		message.setData(bundle);
		resultHandler.sendMessage(message);
	}

	protected byte[] download() throws IOException {
		// The stored URL is passed through NetworkUtils.serverUrl before the connection is opened.
		HttpURLConnection iconUrlConnection = (HttpURLConnection)new URL(NetworkUtils.serverUrl(this.url)).openConnection();
		int imageLength = iconUrlConnection.getContentLength();
		ByteArrayOutputStream imageBytes = new ByteArrayOutputStream(8192);
		byte[] chunk = new byte[8192];
		BufferedInputStream urlBufInputStream = new BufferedInputStream(iconUrlConnection.getInputStream(), 8192);

		int offset = 0;
		// A content length of -1 means unknown, so reading continues in 8192-byte chunks until end
		// of stream; with a known length each read is capped at what remains, e.g. 10000 bytes are
		// read as 8192 then 1808.
		while (imageLength < 0 || offset < imageLength) {
			int toRead = imageLength < 0 ? chunk.length : Math.min(chunk.length, imageLength - offset);
			int read = urlBufInputStream.read(chunk, 0, toRead);
			if (read == -1) {
				break;
			}
			imageBytes.write(chunk, 0, read);
			offset += read;
		}

		urlBufInputStream.close();
		iconUrlConnection.disconnect();
		return imageBytes.toByteArray();
	}
	
	@Override
	public void run() {
		Bitmap bitmap = cache.getFromMemory(url);
		if(bitmap == null) {
			bitmap = cache.getFromDisk(url);
			if (bitmap == null) {
				bitmap = this.fetchWithRetries();
			}
		}
		// When every source fails nothing is delivered, and the view keeps the request's URL as
		// its tag.
		if(bitmap != null) {
			deliver(url, bitmap);
		}
	}
}
