/*
 * Shows a scrolling grid of photo thumbnails taken from app assets, and lets the user open a
 * photo, set it as the wallpaper or share it. onCreate sizes the thumbnails from the display and
 * hands them to GalleryAdapter. Its ThumbnailHolder sends taps to onItemClick and builds a
 * long-press menu: the group id picks the action and the item id carries the position. Setting a
 * wallpaper first needs storage-write permission, so the chosen index waits in pendingMenuItemId
 * until onRequestPermissionsResult resumes. The asset is either streamed straight to
 * WallpaperManager, or copied to public Pictures, registered with MediaStore and offered through
 * an ACTION_ATTACH_DATA chooser.
 */
package com.gallanor.blackwallpapers.savebattery;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery149925 extends AndromoActivity implements ItemClickListener {
    /**
     * Computed once, when the class loads. ThumbnailHolder reads it to decide whether to offer the
     * wallpaper entry and whether to register a context menu at all.
     */
    private static boolean canSetWallpaper = !DeviceChecks.isWallpaperBlocked();
    /**
     * Nothing here assigns false, so the share entry is always offered.
     */
    private static boolean canShare = true;
    private static AndromoActivity.AdHelper adHelper = new AndromoActivity.AdHelper();
    GalleryAdapter adapter;
    /**
     * Set to 2 before a permission request. The rationale dialog's listener reads it later, and 2
     * is the case handled in onRequestPermissionsResult.
     */
    int pendingRequestCode;
    /**
     * The photo index chosen from the context menu. It is held here because the permission grant
     * arrives asynchronously in onRequestPermissionsResult.
     */
    private int pendingMenuItemId;
    /**
     * -1 means not yet loaded; onCreate then fills it from PreferenceStore.
     */
    int savedIndex = -1;
    private int unusedIndex = -1;
    /**
     * True only while a direct WallpaperManager.setStream call is in flight. It is cleared on
     * IOException or by the receiver after it shows its toast, so chooser-based sets never show
     * that toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperSetReceiver = new WallpaperSetReceiver();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Filled in onCreate; the adapter gives every thumbnail this width and height.
     */
    private int thumbSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value selects a vertical list.
     */
    private int layoutType = 1;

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
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery149925_activity_title);
    }

    @Override
    protected final boolean shouldShowAd() {
        return adHelper.shouldShowAd(this, "none");
    }

    /**
     * Copy a wallpaper asset into the public Pictures folder so that we have a file Uri
     * @param photoIndex index of photo for URI
     * @param forWallpaper whether the copy is named as a wallpaper
     * @return the Uri pointing to the copied file
     */
    private Uri createWallpaperUri(int photoIndex, boolean forWallpaper) {
        String wallpaperUriAssetString = getWallpaperPath(photoIndex);
        if (wallpaperUriAssetString != "") {
            Uri wallpaperUri = Uri.parse(wallpaperUriAssetString);
            if (wallpaperUri != null) {
                String filename = wallpaperUri.getLastPathSegment();
                // The extension keeps its leading dot, so "night.png" gives ".png".
                String extension = filename.substring(filename.lastIndexOf("."));
                // For a wallpaper the base name is replaced and the asset's extension kept. For
                // example, "night.png" becomes "wallpaper.png", or "wallpaper1.png" if that name
                // is taken.
                if (forWallpaper) {
                    if ((filename != null) && !"".equals(filename)) {
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    } else {
                        filename = "wallpaper";
                        extension = ".jpg";

                    }
                } else if ((filename == null) || "".equals(filename)) {
                    filename = "image";
                    extension = ".jpg";
                }
                File dir;
                // Both branches end in the same subfolder of Pictures; the public-directory API is
                // used where the platform provides it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Amoled");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "Amoled");
                }
                // Create the folder on first use so the copy has somewhere to go.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String urlString = dir.getAbsolutePath();
                if (urlString != null) {
                    urlString = uniqueFileUri(urlString, filename, extension);
                }
                Uri wallpaperUriFile = null;
                File wallpaperFile = null;
                if (urlString != null) {
                    wallpaperUriFile = Uri.parse(urlString);
                    if (wallpaperUriFile != null) {
                        wallpaperFile = new File(wallpaperUriFile.getPath());
                    }
                }

                if (wallpaperFile != null) {
                    try {
                        // openFd throws an IOException for assets stored compressed in the APK;
                        // that lands in the catch below.
                        copyAssetToFile(getResources().getAssets().openFd(wallpaperUriAssetString), wallpaperFile);

                        // Asks the media scanner to index the new file. The scan runs
                        // asynchronously, which is why setWallpaper falls back to inserting a
                        // MediaStore row itself.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperUriFile));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Remove the partial or empty file left by a failed copy.
                        wallpaperFile.delete();
                    }
                }
                // The Uri is returned even if the copy threw, because IOException is only logged.
                // A failed copy is deleted, so callers must check that the file exists.
                return wallpaperUriFile;

            }
        }
        return null;
    }

    private static String uniqueFileUri(String directory, String baseName, String extension) {
        String result = baseName + extension;
        File testFile = new File(directory, result);
        int i = 0;
        while (testFile.exists()) {
            i++;
            result = baseName + i + extension;
            testFile = new File(directory, result);
        }
        return "file://" + directory + File.separator + result;
    }

    /**
     * Copies the asset in 8192-byte chunks. IOExceptions are logged and rethrown so the caller can
     * delete the output. Both streams are closed in finally, input first; closing the buffered
     * output also flushes it.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFile, File outputFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFile.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                // Only bytesRead bytes are written, because the last read may not fill the buffer.
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Provide the asset path for a photo
     * @param photoIndex index of photo
     * @return the asset path, or an empty string
     */
    private String getWallpaperPath(final int photoIndex) {
        // photoIndex must lie within the photo_files array or the lookup throws. An empty entry
        // yields "", which callers test for.
        String[] photoFiles = getResources().getStringArray(R.array.Gallery149925_photo_files);
        String path = "";
        if (!"".equals(photoFiles[photoIndex])) {
            // The same asset folder prefix is used by GalleryAdapter for thumbnails and by the
            // share Uri.
            path = "Gallery149925/gallery_791741_584538_149925/" + photoFiles[photoIndex];
        }
        return path;
    }

    /**
     * Performs necessary actions to set the wallpaper
     * @param photoIndex index of photo to set the wallpaper to
     */
    private void setWallpaper(int photoIndex) {
        if (canSetWallpaper) {
            // On platforms before Gingerbread, unless PermissionHelper asks for a chooser, the
            // asset stream goes straight to WallpaperManager with no file copy.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !PermissionHelper.usesChooser()) {

                String wallpaperUriAssetString = getWallpaperPath(photoIndex);

                if (wallpaperUriAssetString != "") {
                    try {
                        // Set before setStream so that the ACTION_WALLPAPER_CHANGED receiver sees
                        // it and shows the success toast.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(wallpaperUriAssetString);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(stream);
                        } finally {
                            stream.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (canSetWallpaper) {
                    String wallpaperUriAssetString = getWallpaperPath(photoIndex);
                    if (wallpaperUriAssetString != "") {
                        Uri wallpaperUri = null;
                        Intent wallpaperIntent;

                        // Inside this branch canSetWallpaper is true, so the copy is always named
                        // "wallpaper" plus its extension.
                        Uri wallpaperFileUri = createWallpaperUri(photoIndex, canSetWallpaper);
                        File wallpaperFile = new File(wallpaperFileUri.getPath());
                        String filePath = wallpaperFile.getAbsolutePath();

                        // Looks up an existing MediaStore row by file path to get a content Uri.
                        // If there is none but the copy exists, a new row is inserted. Either way,
                        // the chooser targets get a content Uri, not a file Uri.
                        Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
                        if (imageCursor != null && imageCursor.moveToFirst()) {
                            int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (wallpaperFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            wallpaperUri = getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // The cursor is closed whether or not a row was found.
                        if (imageCursor != null) {
                            imageCursor.close();
                        }

                        if (wallpaperUri != null) {
                            wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            wallpaperIntent.setDataAndType(wallpaperUri, "image/*");
                            wallpaperIntent.putExtra("mimeType", "image/*");
                            // The grant flags let the app picked in the chooser read the content
                            // Uri.
                            wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            wallpaperIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                        } else {
                            wallpaperIntent = null;
                        }
                        if (wallpaperIntent != null) {
                            wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(wallpaperIntent);
                            } catch (ActivityNotFoundException e) {
                                // Reached when no activity handles the chooser. PermissionHelper
                                // may deal with that case; otherwise the asset is set directly
                                // through WallpaperManager, as in the first branch.
                                if (PermissionHelper.canHandleMissingChooser()) {
                                    PermissionHelper.handleMissingChooser(this);
                                } else {

                                    try {
                                        if (wallpaperUriAssetString != "") {

                                            try {
                                                wallpaperPending = true;
                                                InputStream stream = getResources().getAssets().open(wallpaperUriAssetString);
                                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                                try {
                                                    wallpaperManager.setStream(stream);
                                                } finally {
                                                    stream.close();
                                                }
                                            } catch (IOException ioException) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException ignored) {
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    @Override
    public final void onItemClick(int position) {
        try {
            // The content activity is looked up by name. If the class is absent, the
            // ClassNotFoundException is swallowed and the tap does nothing.
            Class<?> newActivity = Class.forName("com.gallanor.blackwallpapers.savebattery.Gallery149925_Content");
            Intent i = new Intent(this, newActivity);
            // CLEAR_TOP brings back an existing content screen and drops anything above it instead
            // of stacking a new copy.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The content activity reads the tapped adapter position from this extra.
            i.putExtra("index_position", position);
            IntentLauncher.launch(this, i);
        } catch (ClassNotFoundException ignored) {
        }
    }

    @Override
    protected final void applyLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The menu item id carries the adapter position set in onCreateContextMenu, and the group id
     * picks the action: 1 sets the wallpaper, 3 shares, and 2 does nothing. An id of
     * RecyclerView.NO_POSITION goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        if (id != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (canSetWallpaper) {
                        // This request code must match case 2 in onRequestPermissionsResult, which
                        // resumes with pendingMenuItemId.
                        pendingRequestCode = 2;
                        this.pendingMenuItemId = id;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            // A rationale is shown when the user has denied before. Only OK goes
                            // on to request; Cancel leaves the wallpaper unset.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                String alertMessage = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery149925.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(alertMessage)
                                        .setPositiveButton(android.R.string.ok, buttonListener)
                                        .setNegativeButton(android.R.string.cancel, buttonListener)
                                        .create().show();
                            } else {
                                // The literal 2 is the same request code as pendingRequestCode.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }


                        } else {
                            // Permission is already held, so the wallpaper is set at once.
                            setWallpaper(pendingMenuItemId);
                        }
                    }

                    break;
                case 2:
                    break;
                case 3:
                    if (canShare) {
                        Intent i = null;
                        if (canShare) {
                            i = new Intent(Intent.ACTION_SEND);
                            // Every photo is declared as image/jpeg, whatever its extension.
                            i.setType("image/jpeg");

                            String photoPath = getWallpaperPath(id);
                            if (photoPath != "") {
                                // The asset path is appended to the FileAssetProvider authority,
                                // so the receiving app reads the asset through that provider; no
                                // file copy or storage permission is involved.
                                i.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.gallanor.blackwallpapers.savebattery.provider.FileAssetProvider/" + photoPath));
                                i = Intent.createChooser(i, getString(R.string.share_using));
                            } else {
                                i = null;
                            }
                        }
                        if (i != null) {
                            startActivity(i);
                        }
                    }

                    break;
                default:
                    result = super.onContextItemSelected(item);
                    break;
            }
        } else {
            result = super.onContextItemSelected(item);
        }


        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        IntentFilter receiverFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperSetReceiver, receiverFilter);


        if (savedIndex == -1) {
            savedIndex = PreferenceStore.readIndex(this);
        }

        initViews();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {

            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // Thumbnails start at one third of the shorter side. On a 1080x1920 screen: min(360,
            // 640) = 360, 1080 / 360 = 3 columns, and 1080 / 3 keeps 360.
            thumbSize = Math.min(
                    display.getWidth() / 3,
                    display.getHeight() / 3);

            columnCount = display.getWidth() / thumbSize;

            // Rounds the column count up when the width is not an exact multiple. In landscape
            // 1920x1080: thumb 360, 1920 / 360 = 5 (true quotient 5.33), so it becomes 6.
            if (columnCount < (double) display.getWidth() / thumbSize) {
			    columnCount++;
		    }

            // Recomputed so the columns exactly fill the width; for the landscape case above, 1920
            // / 6 = 320.
            thumbSize = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);

            // Associate layout managers
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            adapter = new GalleryAdapter(this, thumbSize, this);

            if (layoutType == 1) {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);

        }
        findViewById(R.id.contentAdLayout);
        AdsManager.initialize();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperSetReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // grantResults is empty when the request was interrupted, so the length is checked
                // before reading element 0.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pendingMenuItemId);
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private final class WallpaperSetReceiver extends BroadcastReceiver {

        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Fires for any wallpaper change; the toast appears only when this activity started a
            // direct set.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

    }


    /**
     * Binds one thumbnail per entry of the photo_index_files array, a separate array from the
     * photo_files used for wallpaper and sharing. Thumbnails come from the shared ImageCache
     * singleton.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        Resources resources;
        String[] photoFiles;
        private ImageCache imageCache = null;
        private int thumbSize;
        int photoIndexArrayRes = R.array.Gallery149925_photo_index_files;

        private ItemClickListener clickListener;

        public GalleryAdapter(Context context, int thumbSize, ItemClickListener clickListener) {
            super();
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoIndexArrayRes);
            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;
            if (thumbHolder != null) {
                if (thumbHolder.thumbnail != null) {
                    String assetFilePath = "Gallery149925/gallery_791741_584538_149925/"
                            + photoFiles[position];
                    ImageLoadTask loadTask = new ImageLoadTask(thumbHolder.thumbnail, assetFilePath);
                    // Tag the view with its asset path
                    thumbHolder.thumbnail.setTag(assetFilePath);
                    BitmapDrawable drawable = imageCache.getDrawable(assetFilePath, loadTask);
                    if (drawable != null) {
                        // Set thumbnail bitmap and clear tag if the bitmap is already in the cache
                        thumbHolder.thumbnail.setImageDrawable(drawable);
                        thumbHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflate the grid entry layout from its XML file
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.index_grid_entry, viewGroup, false);
            // Every holder gets the same square size and the activity as its click listener.
            return new ThumbnailHolder(view, thumbSize, clickListener);
        }

        /**
         * Holds one thumbnail view. It turns a tap into onItemClick and a long press into a
         * context menu for the same position.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener listener;

            public ThumbnailHolder(View itemView, int thumbNailSize, ItemClickListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                // A context menu is registered only when at least one action is available.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Set thumbnail size
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbNailSize, thumbNailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION; it is passed on
                    // unchanged.
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // Group ids 1 and 3 match the cases in onContextItemSelected, and the item id
                // carries the position that method uses as the photo index.
                int position = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }

        }
    }

}
