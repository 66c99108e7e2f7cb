/*
 * Holds two static HTTP helpers. FileAvailable probes a url's status code with ten-second
 * timeouts, and DownloadFile streams the body into a local file. Neither one throws: failures are
 * logged and give false or a deleted file.
 */
package com.lanlavan.android.utility;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {

	/* True when the url answers with HTTP 200 */
	public static boolean FileAvailable(String fileURL, File file) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(fileURL).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			int code = connection.getResponseCode();
			// Only the status code is needed, so the connection is dropped without reading the
			// body.
			connection.disconnect();
			Log.d("Downloader", "HTTP " + code + " for " + fileURL);
			return code == HttpURLConnection.HTTP_OK;
		} catch (IOException | RuntimeException e) {
			Log.d("Downloader", "Could not reach " + fileURL + ": " + e);
			return false;
		}
	}

	/* Writes the body the url answers with into the file; on a failure the file is removed */
	public static void DownloadFile(String fileURL, File file) {
		// try-with-resources closes both streams before the catch runs, so the delete there
		// removes a closed, partly written file.
		try (InputStream in = new URL(fileURL).openStream();
				OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[4096];
			int len;
			// Copies in 4096-byte chunks until read returns -1 at the end of the stream.
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
		} catch (IOException | RuntimeException e) {
			Log.d("Downloader", "Could not download " + fileURL + ": " + e);
			file.delete();
		}
	}
}
