/*
 * Robolectric tests that drive the gallery screen end to end: the grid of six thumbnails and its
 * ad, a tap into the detail screen, the context-menu actions that set a wallpaper or share a
 * photo, and the providers that export and serve photos. Each screen test builds Gallery67363
 * through open() and then settle(), so thumbnails decoded off the main thread and Glide loads
 * reach their views before any assertion. menuItem() rebuilds a grid cell's long-press menu and
 * picks an item by group id. colorOf() and assertColor() sample a drawable's centre pixel and
 * compare its channels loosely.
 */
package com.mivorio.dev518376.app501100;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * NATIVE graphics mode makes Robolectric decode and draw real pixels, which colorOf() needs in
 * order to read colours back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * A file name is appended to this base, as in PHOTOS + "photo_06.jpg", to get the content URI
     * a shared photo is expected to carry.
     */
    private static final String PHOTOS = "content://com.mivorio.dev518376.app501100.provider.FileAssetProvider/Gallery67363/gallery_0/";

    private final Application app = RuntimeEnvironment.getApplication();

    /** Lets background decodes and Glide loads finish and their results reach the main thread. */
    static void settle() throws InterruptedException {
        // Twenty rounds with a 10 ms sleep give the decoder and Glide threads about 200 ms to post
        // their results. A load that takes longer is not waited for.
        for (int i = 0; i < 20; i++) {
            // Runs everything already posted to the main looper, such as ThumbnailTarget.onLoaded
            // calls.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private Gallery67363 open() throws InterruptedException {
        // The media store of the Android versions that this app targets takes a row by its file
        // path; Robolectric's own one refuses that, so inserts are only recorded.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        // setup() takes the activity through create, start, resume and visible, so the grid is
        // laid out and its children exist.
        Gallery67363 gallery = Robolectric.buildActivity(Gallery67363.class).setup().get();
        settle();
        return gallery;
    }

    /** The context-menu item of the photo at the position, as its long-press menu builds it. */
    private static MenuItem menuItem(Gallery67363 gallery, int position, int group) {
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        // Fills the builder the way a long press would, through the cell's own context-menu
        // creation.
        grid.getChildAt(position).createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            // Items are matched by group, not by position. The first item in the group wins, and a
            // group with no item fails the test.
            if (menu.getItem(i).getGroupId() == group) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no item in group " + group);
    }

    private static int colorOf(Drawable drawable) {
        // The drawable is scaled into a 10 x 10 bitmap and only pixel (5, 5) is read, so the
        // result is the colour at the middle of the photo.
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 10, 10);
        drawable.draw(new android.graphics.Canvas(bitmap));
        return bitmap.getPixel(5, 5);
    }

    private static void assertColor(int expected, int actual) {
        // Each of red, green and blue must be within 7 of the expected value, and alpha is
        // ignored. For example, ff1a77d3 passes against 0xFF1976D2. On failure the message is the
        // actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.green(expected) - Color.green(actual)) < 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
    }

    @Test
    public void gridShowsEveryPhotoThumbnailAndTheAd() throws Exception {
        Gallery67363 gallery = open();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // All six children hold a thumbnail, so the ad is not one of the grid's children.
        assertEquals(6, grid.getChildCount());
        for (int i = 0; i < 6; i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            assertTrue(thumbnail.getDrawable() instanceof BitmapDrawable);
            // ThumbnailTarget.onLoaded clears the tag when it shows the thumbnail. A tag still set
            // would mean a load never reached its view.
            assertNull(thumbnail.getTag());
        }
        // The third photo is expected to be mostly this blue at its centre.
        assertColor(0xFF1976D2, colorOf(((ImageView) grid.getChildAt(2).findViewById(R.id.thumbnail)).getDrawable()));
        // 4 dp of space on each side of an item
        assertEquals(Math.round(4 * app.getResources().getDisplayMetrics().density), grid.getChildAt(0).getLeft());
        LinearLayout ad = gallery.findViewById(R.id.contentAdLayout);
        // Once the screen is up, the ad layout is expected to hold exactly one child.
        assertEquals(1, ad.getChildCount());
    }

    @Test
    public void tapOpensTheDetailScreenAtThatPhoto() throws Exception {
        Gallery67363 gallery = open();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // Position 3 must reach the intent as index_position 3.
        grid.getChildAt(3).performClick();

        // Robolectric records started intents instead of launching them; this pops the one the
        // click started.
        Intent detail = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery67363_Content.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("index_position", -1));

        // The detail activity is built from the recorded intent, so it reads the same extras a
        // real launch would give.
        Gallery67363_Content content = Robolectric.buildActivity(Gallery67363_Content.class, detail).setup().get();
        settle();
        ImageView photo = content.findViewById(R.id.photo);
        assertNotNull(photo.getDrawable());
        // Orange at the centre shows that index 3 picked the right file rather than the default 0.
        assertColor(0xFFF57C00, colorOf(photo.getDrawable()));
        // Up is on because Gallery67363, the class named in getParentClassNamesArray, is part of
        // the app.
        assertTrue((content.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }

    @Test
    public void setAsWallpaperAsksForStorageFirst() throws Exception {
        Gallery67363 gallery = open();
        // Group 1 is the set-as-wallpaper item. While storage permission is not held, it is
        // expected to request it with code 2.
        gallery.onContextItemSelected(menuItem(gallery, 0, 1));
        // The request object is kept so later steps can tell by identity whether a new request was
        // made.
        Object firstRequest = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);

        // after a refusal, the reason is shown first, and its OK asks again
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // With a rationale wanted, the second tap must show a dialog instead of asking again, so
        // the last request stays the same object.
        gallery.onContextItemSelected(menuItem(gallery, 0, 1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertSame(firstRequest, shadowOf(gallery).getLastRequestedPermission());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The dialog's positive button must make a fresh request for WRITE_EXTERNAL_STORAGE alone.
        assertNotSame(firstRequest, shadowOf(gallery).getLastRequestedPermission());
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void grantedWallpaperIsExportedAndOfferedToSetAs() throws Exception {
        Gallery67363 gallery = open();
        // A grant for request code 2 is expected to export the chosen photo at once; position 1 is
        // photo_02.jpg.
        gallery.onContextItemSelected(menuItem(gallery, 1, 1));
        gallery.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});

        // Byte equality with the asset shows the photo is copied unchanged into Pictures/Teen
        // Wallpapers, not re-encoded.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Teen Wallpapers");
        File exported = new File(folder, "wallpaper.jpg");
        try (InputStream asset = app.getAssets().open("Gallery67363/gallery_0/photo_02.jpg")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(exported.toPath()));
        }
        // Set-as goes through a chooser and carries a content: URI, not a file: one.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals(ContentResolver.SCHEME_CONTENT, setAs.getData().getScheme());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permission already held, the second export happens without asking. It must not
        // overwrite the first file, so it is named wallpaper1.jpg.
        gallery.onContextItemSelected(menuItem(gallery, 1, 1));
        assertTrue(new File(folder, "wallpaper1.jpg").exists());
    }

    @Test
    public void fileProviderHandsOutUrisForFilesUnderItsPath() {
        File wallpaper = new File(Environment.getExternalStorageDirectory(), "Pictures/Teen Wallpapers/wallpaper.jpg");
        // Files under Pictures/Teen Wallpapers map to the provider's wallpapers path with their
        // file name kept.
        assertEquals("content://com.mivorio.dev518376.app501100.fileprovider/wallpapers/wallpaper.jpg",
                FileProvider.getUriForFile(app, "com.mivorio.dev518376.app501100.fileprovider", wallpaper).toString());
    }

    @Test
    public void wallpaperGoesToThePickerOrIsSetDirectlyWhenNoAppTakesIt() throws Exception {
        Gallery67363 gallery = open();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric then checks started intents against the activities it knows, which models a
        // device where no app takes the set-as chooser.
        shadowOf(app).checkActivities(true);
        gallery.onContextItemSelected(menuItem(gallery, 4, 1));
        // With no taker and no picker, the photo is expected to become the system wallpaper
        // directly.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        settle();
        // Two change broadcasts must still give a single success toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        // a device with the system's wallpaper picker opens that instead
        ComponentName picker = new ComponentName("android", "WallpaperPicker");
        IntentFilter setWallpaper = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        setWallpaper.addCategory(Intent.CATEGORY_DEFAULT);
        // An activity with a SET_WALLPAPER filter in the default category makes the picker intent
        // resolve, which is what WallpaperFallback.isAvailable() checks.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, setWallpaper);
        // Empties the recorded intents so the next assertion sees only what the following tap
        // starts.
        while (shadowOf(gallery).getNextStartedActivity() != null) {
            // drop the chooser that nothing took
        }
        gallery.onContextItemSelected(menuItem(gallery, 4, 1));
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void shareSendsTheProviderUriOfThatPhoto() throws Exception {
        Gallery67363 gallery = open();
        // Group 3 is the share item. Position 5 is the sixth photo, so the stream must be
        // photo_06.jpg under the provider path.
        gallery.onContextItemSelected(menuItem(gallery, 5, 3));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse(PHOTOS + "photo_06.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void assetProviderServesPhotosAndRefusesUnknownOnes() throws Exception {
        // No activity is needed: the resolver routes PHOTOS URIs to the asset provider by its
        // authority.
        ContentResolver resolver = app.getContentResolver();
        Uri photo = Uri.parse(PHOTOS + "photo_01.jpg");
        long size;
        try (InputStream asset = app.getAssets().open("Gallery67363/gallery_0/photo_01.jpg")) {
            // The expected size is the asset's own byte count.
            size = asset.readAllBytes().length;
        }
        try (Cursor row = resolver.query(photo, null, null, null, null)) {
            // A query returns one row with the display name, size and mime_type of the photo.
            assertTrue(row.moveToFirst());
            assertEquals("photo_01.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(size, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", row.getString(row.getColumnIndex("mime_type")));
        }
        assertEquals("image/jpeg", resolver.getType(photo));
        // The descriptor's length must equal the asset's, so the whole file is exposed.
        assertEquals(size, resolver.openAssetFileDescriptor(photo, "r").getLength());

        Uri unknown = Uri.parse(PHOTOS + "missing.jpg");
        try (Cursor row = resolver.query(unknown, null, null, null, null)) {
            // An unknown file still yields a cursor, but one without a SIZE column, so
            // getColumnIndex gives -1.
            assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
        }
        try {
            resolver.openAssetFileDescriptor(unknown, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The message must be the app's unable_to_open_file string formatted with the
            // requested URI.
            assertEquals(app.getString(R.string.unable_to_open_file, unknown), e.getMessage());
        }
    }
}
