/*
 * Loads one asset image into an ImageView by decoding it twice. doInBackground first reads only
 * the bounds and picks a power-of-two sample size from the view's layout width. It then decodes
 * the smaller bitmap and puts it in ImageCache. onPostExecute then runs on the main thread with
 * that result.
 */
package com.gallanor.blackwallpapers.savebattery;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a thumbnail from the assets off the main thread, keeps it in ImageCache and sets it on
 * the view while the view's tag still names that asset.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView view;
    private final String assetPath;
    private final Resources resources;
    private final int size;

    public ImageLoadTask(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
        resources = view.getResources();
        // This is the width in pixels from the layout params. It is 0 when there are no params and
        // negative for match_parent or wrap_content, and both cases skip downsampling.
        size = view.getLayoutParams() != null ? view.getLayoutParams().width : 0;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this decode returns no bitmap but fills outWidth and
            // outHeight.
            decode(options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // The sample size doubles while both halved sides stay at least size. For a 1000x800
            // image and size 200 it goes to 2, then 4 (250x200), and stops there because 1000/8 =
            // 125 < 200.
            while (size > 0 && options.outWidth / (options.inSampleSize * 2) >= size
                    && options.outHeight / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = decode(options);
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            // The cache is filled on the background thread, before the view is touched.
            ImageCache.getInstance(view.getContext()).put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each call opens a fresh stream because a decode consumes it, so the bounds pass and the real
     * pass read the asset twice.
     */
    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        InputStream stream = resources.getAssets().open(assetPath);
        try {
            return BitmapFactory.decodeStream(stream, null, options);
        } finally {
            stream.close();
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // A view rebound to another asset carries a different tag, so a late result is dropped
        // here. Clearing the tag afterwards marks the view as loaded.
        if (drawable != null && assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
