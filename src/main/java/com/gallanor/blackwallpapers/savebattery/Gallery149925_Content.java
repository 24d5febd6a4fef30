/*
 * Shows one photo at full size. It reads the "index_position" extra from the starting intent and
 * looks up that position's file name in the photo_files array. It then decodes that asset from the
 * gallery folder into the photo view. A failure to open the asset prints a stack trace and leaves
 * the view empty.
 */
package com.gallanor.blackwallpapers.savebattery;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * The photo page: shows the photo at the "index_position" that the index's tap hands on, full size.
 */
public class Gallery149925_Content extends AndromoActivity {

    @Override
    protected final boolean hasAdBanner() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getPageTitle() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery149925_activity_title);
    }

    @Override
    protected final boolean shouldShowAd() {
        return false;
    }

    @Override
    protected final void applyLayout() {
        setContentView(R.layout.photo_content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate applies the layout, so the photo view can be found only after this
        // call.
        super.onCreate(savedInstanceState);
        // Without the extra, position 0 is shown. The position must lie within the photo_files
        // array.
        int position = getIntent().getIntExtra("index_position", 0);
        String[] photoFiles = getResources().getStringArray(R.array.Gallery149925_photo_files);
        try {
            InputStream stream = getAssets().open("Gallery149925/gallery_791741_584538_149925/" + photoFiles[position]);
            try {
                ((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeStream(stream));
            } finally {
                // Closing in finally releases the asset stream even when decoding throws.
                stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
