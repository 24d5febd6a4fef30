/*
 * Drives the photo gallery under Robolectric with native graphics. It covers the index grid and
 * its thumbnails, the stale-load check in ImageLoadTask, and tapping through to the photo page. It
 * also covers the long-press menu's wallpaper and share entries, including the storage-permission
 * flow. Each test builds a fresh index activity after routing AsyncTask work to a paused executor,
 * so thumbnail loads wait until runAll. Their results then land only when the main looper is
 * idled.
 */
package com.gallanor.blackwallpapers.savebattery;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Gallery149925Test {
    /**
     * This is the same asset folder the photo page reads from; photoPath joins it with a
     * photo_files name.
     */
    private static final String FOLDER = "Gallery149925/gallery_791741_584538_149925/";
    private static final String[] WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tasks sent here wait in a queue until runAll runs them on the calling thread.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private Gallery149925 gallery;

    @Before
    public void openIndex() {
        // This must come before the activity is built, so the loads the grid starts while binding
        // go into the queue instead of running.
        ShadowPausedAsyncTask.overrideExecutor(background);
        gallery = Robolectric.buildActivity(Gallery149925.class).setup().get();
    }

    @Test
    public void indexShowsEveryThumbnailAndRebindsItFromTheCache() {
        assertEquals(app.getString(R.string.Gallery149925_activity_title), gallery.getTitle());
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        int photos = app.getResources().getStringArray(R.array.Gallery149925_photo_index_files).length;
        // Every index photo must have a laid-out cell.
        assertEquals(photos, grid.getChildCount());
        // runAll performs each decode, and idle then delivers the posted onPostExecute calls on
        // the main thread.
        background.runAll();
        idle();
        for (int i = 0; i < photos; i++) {
            // Each cell is rebound once the cache is filled. The last assertion proves no rebind
            // missed the cache, because a miss would have queued a new task.
            grid.getAdapter().bindViewHolder(grid.findViewHolderForAdapterPosition(i), i);
            ImageView thumbnail = cell(i).findViewById(R.id.thumbnail);
            assertNull(thumbnail.getTag());
            Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            // Only the centre pixel is compared because the thumbnail may be downsampled, so its
            // size can differ from the full photo.
            assertEquals(centre(photo(i)), centre(shown));
        }
        assertFalse(background.hasQueuedTasks());
    }

    @Test
    public void aThumbnailLoadedAfterItsViewWasReboundLeavesThatViewAlone() {
        // This view's tag names another asset, as it would after the cell was rebound while the
        // load ran.
        ImageView recycled = new ImageView(app);
        recycled.setTag("another path");
        new ImageLoadTask(recycled, photoPath(0)).execute();
        background.runAll();
        idle();
        // The finished load must neither set a drawable nor clear the foreign tag.
        assertNull(recycled.getDrawable());
        assertEquals("another path", recycled.getTag());
    }

    @Test
    public void tapOpensThePhotoPageOfThatCell() {
        cell(1).performClick();
        Intent page = shadowOf(gallery).getNextStartedActivity();
        // Tapping cell 1 must open the photo page with that cell's position as "index_position".
        assertEquals(Gallery149925_Content.class.getName(), page.getComponent().getClassName());
        assertEquals(1, page.getIntExtra("index_position", -1));
        // Building the page from the started intent shows the photo at full size, so the whole
        // bitmap must match.
        Gallery149925_Content content = Robolectric.buildActivity(Gallery149925_Content.class, page).setup().get();
        ImageView photo = content.findViewById(R.id.photo);
        assertTrue(((BitmapDrawable) photo.getDrawable()).getBitmap().sameAs(photo(1)));
    }

    @Test
    public void longPressOffersWallpaperAndShareForThatCell() {
        AlertDialog menu = longPress(2);
        assertEquals(app.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle());
        // The menu holds exactly two entries: set as wallpaper and share.
        assertEquals(2, shadowOf(menu).getAdapter().getCount());
        MenuItem wallpaper = (MenuItem) shadowOf(menu).getAdapter().getItem(0);
        MenuItem share = (MenuItem) shadowOf(menu).getAdapter().getItem(1);
        assertEquals(app.getString(R.string.photo_context_menu_wallpaper), wallpaper.getTitle());
        // Wallpaper is group 1 and share is group 3, and both use item id 2.
        assertEquals(1, wallpaper.getGroupId());
        assertEquals(2, wallpaper.getItemId());
        assertEquals(app.getString(R.string.photo_context_menu_share), share.getTitle());
        assertEquals(3, share.getGroupId());
        assertEquals(2, share.getItemId());
    }

    @Test
    public void setAsWallpaperCopiesEachPhotoAndStartsTheSetAsChooser() throws IOException {
        // With the permission granted up front, picking "set as wallpaper" saves the photo and
        // goes straight to the chooser.
        shadowOf(app).grantPermissions(WRITE);
        choose(0, 0);
        assertSetAsChooserStarted();
        choose(2, 0);
        assertSetAsChooserStarted();
        // Saves land in Pictures/Amoled. The first save is wallpaper.png and the second is
        // wallpaper1.png, so the earlier file is kept.
        assertArrayEquals(asset(0), saved("wallpaper.png"));
        assertArrayEquals(asset(2), saved("wallpaper1.png"));
    }

    @Test
    public void withoutThePermissionAsksForItAndGoesOnOnlyWhenGranted() throws IOException {
        // When a rationale is due, picking the entry shows an explanation dialog before any
        // request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE[0], true);
        choose(1, 0);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.file_save_permission_request), shadowOf(rationale).getMessage());
        // Declining the explanation must leave the permission unrequested.
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(gallery).getLastRequestedPermission());
        choose(1, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting it requests the permission with request code 2.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE[0], false);
        AlertDialog menu = longPress(0);
        shadowOf(menu).clickOnItem(0);
        idle();
        // With no rationale due, no new dialog appears, so the latest dialog is still the menu,
        // and the permission is requested at once.
        assertSame(menu, ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(WRITE, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);

        shadowOf(gallery).clearNextStartedActivities();
        // A denial and an empty result, as after a cancelled request, must both start nothing.
        gallery.onRequestPermissionsResult(2, WRITE, new int[]{PackageManager.PERMISSION_DENIED});
        gallery.onRequestPermissionsResult(2, WRITE, new int[0]);
        assertNull(shadowOf(gallery).getNextStartedActivity());
        shadowOf(app).grantPermissions(WRITE);
        // A grant carries on with the cell from the last long press, position 0, so its photo is
        // saved and the chooser opens.
        gallery.onRequestPermissionsResult(2, WRITE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertSetAsChooserStarted();
        assertArrayEquals(asset(0), saved("wallpaper.png"));
    }

    @Test
    public void withoutAChooserSetsTheWallpaperItselfAndSaysSoOnce() {
        // A wallpaper-changed broadcast before any wallpaper was set shows no toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(0, ShadowToast.shownToastCount());
        shadowOf(app).grantPermissions(WRITE);
        // With activity checking on, starting the chooser finds no matching activity. This makes
        // the app set the system wallpaper itself.
        shadowOf(app).checkActivities(true);
        choose(1, 0);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertTrue(wallpaper.sameAs(photo(1)));
        // Two more broadcasts still leave exactly one toast.
        for (int i = 0; i < 2; i++) {
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            idle();
            assertEquals(1, ShadowToast.shownToastCount());
        }
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareHandsTheCellsPhotoBytesToTheReceivingApp() throws IOException {
        // This picks the share entry of cell 1.
        choose(1, 1);
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading the shared stream URI back through the content resolver must yield the asset's
        // exact bytes.
        assertArrayEquals(asset(1), readAll(app.getContentResolver().openInputStream(stream)));
        try {
            // A path reaching outside the folder to a missing file must fail with
            // FileNotFoundException.
            app.getContentResolver().openInputStream(Uri.withAppendedPath(stream, "../none.png"));
            fail("opened an asset that does not exist");
        } catch (FileNotFoundException expected) {
        }
    }

    /**
     * Returns the item view of the cell laid out at that adapter position.
     */
    private View cell(int position) {
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private AlertDialog longPress(int position) {
        // The long press must report that it was handled. The menu it opens is then the latest
        // dialog.
        assertTrue(cell(position).performLongClick());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Long-presses the cell and picks the menu's entry: 0 sets as wallpaper, 1 shares. */
    private void choose(int position, int entry) {
        // Idling lets any work that the pick posted run before the test checks results.
        shadowOf(longPress(position)).clickOnItem(entry);
        idle();
    }

    /**
     * This consumes the next started activity, which must be the set-as chooser wrapping an
     * ATTACH_DATA intent with a media-store image URI.
     */
    private void assertSetAsChooserStarted() {
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertTrue(setAs.getDataString().startsWith("content://media/external/images/media/"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String photoPath(int position) {
        return FOLDER + app.getResources().getStringArray(R.array.Gallery149925_photo_files)[position];
    }

    private byte[] asset(int position) throws IOException {
        return readAll(app.getAssets().open(photoPath(position)));
    }

    /**
     * The photo is decoded at full size. An IOException is rethrown as an AssertionError so this
     * helper can be called inside assertions.
     */
    private Bitmap photo(int position) {
        try {
            return BitmapFactory.decodeStream(app.getAssets().open(photoPath(position)));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A 1080x1920 bitmap gives the pixel at (540, 960).
     */
    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Reads a saved file back from the Amoled folder under public Pictures.
     */
    private static byte[] saved(String name) throws IOException {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Amoled");
        return readAll(new FileInputStream(new File(folder, name)));
    }

    /**
     * Copies the stream in 8192-byte chunks until read returns -1, and closes it even when reading
     * fails.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
