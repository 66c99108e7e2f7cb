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
		HttpURLConnection connection = null;
		try {
			URL url = new URL(fileURL);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.connect();
			int code = connection.getResponseCode();
			Log.d("Downloader", "HTTP " + code + " for " + fileURL);
			return code == HttpURLConnection.HTTP_OK;
		} catch (IOException e) {
			Log.d("Downloader", "Could not reach " + fileURL + ": " + e);
			return false;
		} catch (RuntimeException e) {
			Log.d("Downloader", "Could not reach " + fileURL + ": " + e);
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/* Writes the body the url answers with into the file */
	public static void DownloadFile(String fileURL, File file) {
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			URL url = new URL(fileURL);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.connect();
			in = connection.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} catch (IOException e) {
			Log.d("Downloader", "Could not download " + fileURL + ": " + e);
		} catch (RuntimeException e) {
			Log.d("Downloader", "Could not download " + fileURL + ": " + e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
