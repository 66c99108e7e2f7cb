/*
 * Fetches an image over HTTP with ten-second timeouts and decodes it into a Bitmap. It returns
 * null for an empty url, a non-200 status, an I/O error or a runtime error. The finally block
 * closes the stream and the connection on every path.
 */
package com.lanlavan.android.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader {

	/* Downloads and decodes the image at the url; null on any failure */
	public static Bitmap getBitmapFromURL(String src) {
		if (src == null || src.length() == 0) {
			return null;
		}
		HttpURLConnection connection = null;
		InputStream input = null;
		try {
			URL url = new URL(src);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoInput(true);
			connection.connect();
			// The status is checked before reading, so an error body is never passed to the
			// decoder.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.d("ImageDownloader", "HTTP " + connection.getResponseCode()
						+ " for " + src);
				return null;
			}
			input = connection.getInputStream();
			// decodeStream itself returns null for data it cannot decode.
			return BitmapFactory.decodeStream(input);
		} catch (IOException e) {
			Log.d("ImageDownloader", "Could not download " + src + ": " + e);
			return null;
		} catch (RuntimeException e) {
			// e.g. a url that is not http
			Log.d("ImageDownloader", "Could not download " + src + ": " + e);
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
