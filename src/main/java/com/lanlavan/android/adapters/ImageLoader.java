package com.lanlavan.android.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.lanlavan.android.utility.ImageDownloader;

/**
 * Loads an image url in the background and sets it on an ImageView.
 */
public class ImageLoader {
	Context context;

	public ImageLoader(Context context) {
		this.context = context;
	}

	public void DisplayImage(String url, ImageView imageView) {
		// The tag names the url a recycled row wants now, so an older load does not land on it.
		imageView.setTag(url);
		if (url == null || url.length() == 0) {
			return;
		}
		// On the pool, not the serial executor that the screens' own AsyncTasks share.
		new LoadImage(url, imageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private class LoadImage extends AsyncTask<Void, Void, Bitmap> {
		private final String url;
		private final ImageView imageView;

		LoadImage(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return ImageDownloader.getBitmapFromURL(url);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null && url.equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
