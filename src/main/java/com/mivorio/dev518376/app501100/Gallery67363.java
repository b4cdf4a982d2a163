/*
 * Shows the bundled asset photos as a grid or list of thumbnails, opens a detail screen on tap,
 * and offers a long-press menu to set a photo as wallpaper or share it. Taps travel from
 * PhotoViewHolder through the IntListener to onSelected. Long-press menu items carry the adapter
 * position as the item id and the action as the group id into onContextItemSelected. Setting a
 * wallpaper first checks the storage write permission, keeping the position in selectedPosition so
 * onRequestPermissionsResult can resume the request. The direct WallpaperManager path sets
 * wallpaperPending, and WallpaperReceiver clears it when the system reports the change, which
 * decides whether a success toast appears.
 */
package com.mivorio.dev518376.app501100;

import android.Manifest;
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
import android.os.Bundle;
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

public class Gallery67363 extends MivorioActivity implements IntListener {

    /**
     * Evaluated once, when the class loads; the static view holder also reads it to decide which
     * context menu entries exist, and both wallpaper methods return early when it is false.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isDisabled();
    private static boolean shareEnabled = true;

    /**
     * Shared by every instance of this activity; used here only by isParentReachable.
     */
    private static MivorioActivity.ActivityHelper helper = new MivorioActivity.ActivityHelper();
	
    Gallery67363.PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Set to 2 before any permission request; onRequestPermissionsResult handles only code 2, so
     * the two values must stay in step.
     */
    int permissionRequestCode;
    /**
     * Keeps the long-pressed position across the asynchronous permission dialog, so the grant
     * callback knows which photo to use.
     */
    private int selectedPosition;
    
    /**
     * -1 means the mode has not been loaded yet; onCreate fills it from AppConfig.
     */
    int contentMode = -1;
    private int lastIndex = -1;
	
	/**
	 * True only between a direct WallpaperManager.setStream call and the next wallpaper-changed
	 * broadcast; it keeps the success toast from appearing for wallpaper changes made elsewhere.
	 */
	private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Both are computed in onCreate from the display size; thumbnailSize is the side of each
     * square thumbnail in pixels.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects the grid layout with spacing; 0 or any other value gives a plain vertical list.
     */
    private int layoutType = 1;

    /**
     * Given the asset index, copies the photo out of the asset database into a new, uniquely named file
     * in the "Teen Wallpapers" folder under the pictures folder, asks the media scanner to pick it up,
     * and returns the file URI of the exported file.
     *
     * @param index index of the photo to export
     * @param forWallpaper whether the exported file should be named as a wallpaper
     */
    private Uri exportPhoto(int index, boolean forWallpaper) {

        // only export photos that have an asset path
        Uri retValue = null;
        File exportedFile = null;
        String filePath = getPhotoPath(index);
        if (filePath != "") {
            Uri photoUri = Uri.parse(filePath);
            if (photoUri != null) {
                String basePath = "";
                String baseName = photoUri.getLastPathSegment();
                // The extension keeps its leading dot, so "beach.png" gives ".png".
                String extension = baseName.substring(baseName.lastIndexOf("."));

                // With forWallpaper, "beach.png" is exported as "wallpaper.png", or
                // "wallpaper1.png" when that name is taken, so repeated exports never overwrite
                // each other.
                if (forWallpaper) {
                    // the wallpaper is named "wallpaper" and keeps the original extension
                    if (baseName == null || "".equals(baseName)) {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = baseName.substring(baseName.lastIndexOf("."));
                        baseName = "wallpaper";
                    }
                } else {
                    if (baseName == null || "".equals(baseName)) {
                        baseName = "image";
                        extension = ".jpg";
                    }
                }

                // From Froyo on, the platform's public pictures directory is used; older releases
                // build the same folder by hand under the external storage root.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    basePath = android.os.Environment.getExternalStoragePublicDirectory(
                            android.os.Environment.DIRECTORY_PICTURES) + File.separator + "Teen Wallpapers";
                } else {
                    basePath = android.os.Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" + File.separator + "Teen Wallpapers";
                }
                File basePathDir = new File(basePath);
                if (!basePathDir.exists()) {
                    // The folder chain is created on the first export, so the uniqueness check and
                    // the copy both have a parent directory.
                    basePathDir.mkdirs();
                }
                basePath = basePathDir.getAbsolutePath();
                String exportPath = null;
                if (basePath != null) {
                    exportPath = uniqueFileName(basePath, baseName, extension);
                }

                if (exportPath != null) {
                    retValue = Uri.parse(exportPath);
                } else {
                    retValue = null;
                }

                if (retValue != null) {
                    exportedFile = new File(retValue.getPath());
                } else {
                    exportedFile = null;
                }

                // copy the file from assets to storage
                if (exportedFile != null) {
                    try {
                        // The asset path is relative to the assets root, for example
                        // "Gallery67363/gallery_0/beach.png".
                        AssetFileDescriptor fromFd = getResources().getAssets().openFd(filePath);
                        copyAssetToFile(fromFd, exportedFile);
                        // make sure the media scanner picks up the new file entry
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, retValue));
                    } catch (IOException e) {
                        // the partial file is removed, so it gets no media-store row; the file URI
                        // is still returned
                        e.printStackTrace();
                        exportedFile.delete();
                    }
                }
            }
        }

        return retValue;
    }

    /**
     * Looks up the media-store image row whose DATA column equals the file's absolute path. When a
     * row exists, the content URI is built from its _ID; for example, id 42 gives the images URI
     * with "/42" appended. Otherwise, if the file exists, a new row is inserted holding only the
     * path. Null is returned when neither applies, and the cursor is closed on every path.
     */
    private static Uri findOrInsertMediaUri(Context context, File exportedFile) {

        String exportedFilePath = exportedFile.getAbsolutePath();
        Uri retValue = null;

        // try to find an entry in the Images media store table
        final Cursor c = context.getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.ImageColumns._ID },
                MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[] { exportedFilePath },
                null);

        // The query may return null or an empty cursor; both fall through to the insert branch.
        if (c != null && c.moveToFirst()) {

            // the file already exists in the image media store table
            final int idx = c.getColumnIndex(MediaStore.Images.ImageColumns._ID);
            final int id = c.getInt(idx);
            retValue = Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

        } else if (exportedFile.exists()) {

            // create a new entry in the image media store table
            final ContentValues values = new ContentValues();
            // Only the path is supplied; the media store fills the remaining columns itself.
            values.put(MediaStore.Images.ImageColumns.DATA, exportedFilePath);
            retValue = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        if (c != null) {
            c.close();
        }
        return retValue;
    }

    /**
     * Generates a unique file name for a new file we want to store.
     *
     * @param basePath base path for the file
     * @param baseName base name for the file
     * @param extension extension for the file name
     *
     * @return a "file://" URI string for the unique file inside the base path
     */
    private static String uniqueFileName(String basePath, String baseName, String extension) {

        int i = 0;
        String retValue = baseName + extension;
        File file = new File(basePath, retValue);

        while (file.exists()) {
            i++;
            retValue = baseName + String.valueOf(i) + extension;
            file = new File(basePath, retValue);
        }

        retValue = "file://" + basePath + File.separator + retValue;
        return retValue;
    }

    /**
     * Copies a file from the asset database into 'normal' storage so that it can be accessed by other apps, for example.
     *
     * @param fromFd descriptor for the asset to copy
     * @param toFile output path
     *
     * @throws IOException if reading, writing or closing the streams fails
     */
    private static void copyAssetToFile(AssetFileDescriptor fromFd, File toFile) throws IOException {

        InputStream is = null;
        OutputStream os = null;

        try {

            // Copies in 8 KB chunks until read returns -1, writing exactly the count read each
            // time, so a short final chunk adds no stray bytes.
            byte[] bytes = new byte[8192];
            is = new BufferedInputStream(fromFd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(toFile));
            int numBytes;

            while ((numBytes = is.read(bytes)) != -1) {
                os.write(bytes, 0, numBytes);
            }

        } catch (IOException e) {

            e.printStackTrace();
            // Rethrown so exportPhoto can delete the partly written file.
            throw e;

        } finally {

            // Closing the buffered output flushes its last bytes to the file; a close failure is
            // logged and passed on to the caller.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException ee) {

                ee.printStackTrace();
                throw ee;
            }
        }
    }

	/**
	 * Reads the full-size file list, which is a different array from the adapter's thumbnail list,
	 * and prefixes the asset folder; the entry "a.jpg" gives "Gallery67363/gallery_0/a.jpg", and
	 * an empty entry gives "".
	 */
	private String getPhotoPath(int index) {
        String[] files = getResources().getStringArray(R.array.Gallery67363_photo_files);
        return (files[index] != "") ? "Gallery67363/gallery_0/" + files[index] : "";
	}

    private void setAsWallpaper(int index) {
        if (!wallpaperEnabled) {
            return;
        }

        // Below Gingerbread, and when WallpaperFallback reports no need for a fallback, the asset
        // is streamed straight to WallpaperManager; every other case goes through the
        // export-and-chooser path in setPhotoAs.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.needsFallback()) {
            String filePath = getPhotoPath(index);
            if (filePath != "") {
                try {
                    // Set before setStream so the wallpaper-changed broadcast that follows finds
                    // the flag and shows the success toast.
                    wallpaperPending = true;
                    InputStream is = getResources().getAssets().open(filePath);
                    WallpaperManager wpManager = WallpaperManager.getInstance(this);
                    wpManager.setStream(is);
                    is.close();
                    // Reached only when setStream and close did not throw, so analytics counts
                    // only successful sets.
                    Analytics.track("Photo", "Set as wallpaper", filePath);
                    Analytics.trackEvent("Photo", "Set as wallpaper");
                } catch (IOException e) {
                    // No broadcast follows a failed set, so the flag is cleared here to stop a
                    // later, unrelated change from showing the success toast.
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            setPhotoAs(index);
        }
    }

    /**
     * Exports the asset to public storage, gets a media-store content URI for it, and offers it to
     * apps that accept "attach data" images. If no activity can take the chooser, it uses
     * WallpaperFallback when that is available, or else sets the wallpaper directly.
     */
    private void setPhotoAs(int index) {

        if (!wallpaperEnabled) {
            return;
        }

        String filePath = getPhotoPath(index);
        if (filePath != "") {

            // wallpaperEnabled is always true here, because the method has already returned
            // otherwise, so the export is named "wallpaper" plus the extension.
            Uri exportedUri = exportPhoto(index, wallpaperEnabled);

            File exportedFile = new File(exportedUri.getPath());
            Uri mediaUri = findOrInsertMediaUri(this, exportedFile);

            if (mediaUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(mediaUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // The read and write grants apply to the content URI in the intent.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // NEW_TASK is added to the chooser intent as well as the inner intent.
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Analytics.track("Photo", "Set picture as", filePath);
                Analytics.trackEvent("Photo", "Set picture as");
                try {
                    startActivity(chooserIntent);
                } catch (ActivityNotFoundException e) {
                    // if the fallback method is available, use that.
                    if (WallpaperFallback.isAvailable()) {
                        WallpaperFallback.show(this);
                    } else {
                        // if there is no fallback method for setting wallpaper, just set it
                        try {
                            if (filePath != "") {
                                try {
                                    // Same direct path as in setAsWallpaper, including setting the
                                    // pending flag before setStream.
                                    wallpaperPending = true;
                                    InputStream is = getResources().getAssets().open(filePath);
                                    WallpaperManager wpManager = WallpaperManager.getInstance(this);
                                    wpManager.setStream(is);
                                    is.close();
                                    Analytics.track("Photo", "Set as wallpaper", filePath);
                                    Analytics.trackEvent("Photo", "Set as wallpaper");
                                } catch (IOException ioe) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException npe) {
                            // ignored
                        }
                    }
                }
            }
        }
    }

	/**
	 * Resolves the detail activity by name at runtime and passes the tapped position as
	 * "index_position"; CLEAR_TOP brings an existing instance forward instead of stacking a new
	 * one. If the class cannot be found, the tap does nothing.
	 */
	@Override
    public final void onSelected(int position) {
        try {
            Class targetClass = Class.forName("com.mivorio.dev518376.app501100.Gallery67363_Content");
            Intent outIntent = new Intent(this, targetClass);
            outIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            outIntent.putExtra("index_position", position);
            Navigator.navigate(this, outIntent);
        } catch (ClassNotFoundException e) {
            // ignored; the content activity is not available
        }
	}


    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery67363_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * The class names come from a string array resource, not from code.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared helper with the "material" key.
        return helper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // The item id carries the adapter position set in onCreateContextMenu, and the group id
        // selects the action (1 wallpaper, 3 share); RecyclerView's "no position" is left to the
        // superclass.
        final int photoIndex = menuItem.getItemId();

        if (photoIndex == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(menuItem);
        }

        // Group ids match those added in PhotoViewHolder.onCreateContextMenu: 1 is wallpaper and 3
        // is share; group 2 is consumed without any action.
        switch (menuItem.getGroupId()) {
            case 1: // wallpaper
                if (wallpaperEnabled) {

                    // Both values are stored before the permission check, so that either the
                    // immediate path or the later grant callback can use them.
                    permissionRequestCode = 2;
                    selectedPosition = photoIndex;

                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            String rationale = getString(R.string.file_save_permission_request);
                            // One handler serves both buttons; only the positive button requests
                            // the permission, and cancel just dismisses the dialog with nothing
                            // set.
                            DialogInterface.OnClickListener handler = new DialogInterface.OnClickListener() {

                                @Override
                                public final void onClick(DialogInterface dialogInterface, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery67363.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);

                                    }
                                }
                            };

                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                            builder.setMessage(rationale).setPositiveButton(android.R.string.ok, handler).setNegativeButton(android.R.string.cancel, handler).create().show();

                        } else {

                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);

                        }
                    } else {
                        // The permission is already held, so the wallpaper is set at once, with no
                        // dialog.
                        setAsWallpaper(selectedPosition);
                    }
                }
                return true;

            case 2:
                return true;

            case 3: // share
                if (shareEnabled) {
                    Intent shareIntent = null;
                    if (shareEnabled) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");

                        String filePath = getPhotoPath(photoIndex);
                        if (filePath != "") {
                            // The asset path is appended to the app's FileAssetProvider authority,
                            // for example
                            // ".../provider.FileAssetProvider/Gallery67363/gallery_0/a.jpg", so
                            // receiving apps read the photo through that provider.
                            String sharePath = "content://com.mivorio.dev518376.app501100.provider.FileAssetProvider/" + filePath;
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(sharePath));

                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            // An empty asset path leaves nothing to share, so no chooser is
                            // started.
                            shareIntent = null;
                        }
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return true;
        }

        return super.onContextItemSelected(menuItem);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver is registered here and unregistered in onDestroy, so it listens for the
        // whole life of the activity.
        super.onCreate(savedInstanceState);
        // register wallpaper receiver
        final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        // Loaded only while the field still holds its -1 default.
        if (contentMode == -1) {
            contentMode = AppConfig.loadMode(this);
        }

        setToolbarTitle(R.string.Gallery67363_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {

            // calculate appropriate thumbnail size and column count
            WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
            Display disp = wm.getDefaultDisplay();

            // For a 1000 x 700 display: the starting size is min(333, 233) = 233. Then 1000 / 233
            // = 4 in integer division, but 4.29 as a double, so the count rises to 5 columns. The
            // final size is 1000 / 5 = 200. On a 1080-wide portrait screen, the size 360 divides
            // evenly, so it stays at 3 columns.
            int tgtHeight = disp.getHeight();
            int tgtWidth = disp.getWidth();

            // max size is a third of the smaller screen dimension
            thumbnailSize = Math.min(tgtWidth / 3, tgtHeight / 3);
            // how many columns can we fit?
            columnCount = tgtWidth / thumbnailSize;
            if (columnCount < (double) tgtWidth / thumbnailSize)
                columnCount++;

            // recalculate thumbnail size using real column count
            thumbnailSize = tgtWidth / columnCount;

            // All items share the same fixed square size, so RecyclerView can skip re-measuring
            // itself when the content changes.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {

                // index is list
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                // index is grid
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                // index is list by default
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // The activity itself is the listener that receives each tapped position through
            // onSelected.
            adapter = new PhotoAdapter(this, thumbnailSize, this);

            if (layoutType == 1) {
                final float dpSpacing = 4.0f;
                // Spacing is given in dp, 4 here, and is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, dpSpacing));
            }

            recyclerView.setAdapter(adapter);
        }

        // The ad container is filled once here, and again in onDelayedAdLoad.
        LinearLayout contentAdView = findViewById(R.id.contentAdLayout);
        AdLoader.load(this, contentAdView);
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // load the delayed content ad
        LinearLayout contentAdView = findViewById(R.id.contentAdLayout);
        // Fills the same container that onCreate used.
        AdLoader.load(this, contentAdView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        // Only code 2, the wallpaper storage request, is handled here; a cancelled request has
        // empty result arrays and is ignored. On a grant, the position saved before the request is
        // used.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            // permission was granted
            setAsWallpaper(selectedPosition);

        }
    }
	
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {

        // Called by the superclass to supply this screen's layout, which must contain the recycler
        // and the ad container.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * An inner class, so it reads and clears the activity's wallpaperPending flag. It runs for
     * every wallpaper change while registered, but shows the toast only when this screen started
     * the change.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Reads the thumbnail file names from R.array.Gallery67363_photo_index_files, and the item
     * count is that array's length. Positions from this adapter are later used by getPhotoPath to
     * index the separate full-size array.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

        private final LayoutInflater inflater;
        private IntListener itemListener;
        private int thumbnailSize;

        /**
         * A shared cache instance from ImageCache.getInstance, used for every thumbnail lookup.
         */
        private ImageCache imageLoader = null;
        Resources resources;
        int fileArrayResId = R.array.Gallery67363_photo_index_files;
        String[] photoFiles;

        public PhotoAdapter(Context context, int targetSize, IntListener listener) {

            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();

            photoFiles = resources.getStringArray(fileArrayResId);
            thumbnailSize = targetSize;
            itemListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(PhotoViewHolder holder, final int idx) {

            // A layout without the thumbnail view leaves the row unbound.
            if ((holder == null) || (holder.thumbnail == null)) {
                return;
            }

            final String photoPath = "Gallery67363/gallery_0/" + photoFiles[idx];
            ThumbnailTarget target = new ThumbnailTarget(holder.thumbnail, photoPath);
            // The view is tagged with its path before asking the cache. On an immediate hit, the
            // drawable is set and the tag cleared. On a miss, the tag stays and the target built
            // with the same view and path is handed to the cache.
            holder.thumbnail.setTag(photoPath);
            BitmapDrawable bitmap = imageLoader.get(photoPath, target);
            if (bitmap != null) {
                holder.thumbnail.setImageDrawable(bitmap);
                holder.thumbnail.setTag(null);
            }
        }

        @Override
        public final PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflates from the parent's context and passes the shared size and listener to each
            // holder.
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(itemView, thumbnailSize, itemListener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private IntListener listener;

            public PhotoViewHolder(View view, int thumbnailSize, IntListener listener) {
                super(view);
                this.listener = listener;
                view.setOnClickListener(this);

                // The context menu listener is attached only when at least one of its two actions
                // is enabled.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes each thumbnail a thumbnailSize-by-thumbnailSize square, matching the
                    // column width computed in onCreate.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(lp);
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is
                    // changing; the value is passed on as is.
                    int currentPosition = getAdapterPosition();
                    listener.onSelected(currentPosition);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

                // The position becomes each item's id, so onContextItemSelected can read it back
                // with getItemId, and it uses RecyclerView.NO_POSITION to tell when there is none.
                int currentPosition = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    menu.add(1, currentPosition, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                
                if (shareEnabled) {
                    menu.add(3, currentPosition, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
