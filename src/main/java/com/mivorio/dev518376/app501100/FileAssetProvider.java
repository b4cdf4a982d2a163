/*
 * Serves files bundled in the app's assets through content URIs. The URI path, minus its leading
 * slash, is used as the asset path, and the AssetManager stored in onCreate opens it. Both open
 * methods return the asset's descriptor, and query reports name, optional size, type and data
 * columns for the same path. Every type is reported as image/jpeg, and insert, delete and update
 * change nothing.
 */
package com.mivorio.dev518376.app501100;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Builds the error text from an application string resource with the URI filled in.
     */
    private static String getOpenFailureMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    /**
     * Set in onCreate; every open and query call reads assets through it.
     */
    private AssetManager assets;

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Drops the leading slash, so a URI path of /img/a.jpg opens the asset img/a.jpg.
        String path = uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(getOpenFailureMessage(uri));
        }

        try {
            // A missing or unopenable asset raises IOException, which is rethrown as
            // FileNotFoundException as the provider contract expects.
            return assets.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(getOpenFailureMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // The MIME filter and options are ignored; the asset is resolved exactly as in
        // openAssetFile.
        String path = uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(getOpenFailureMessage(uri));
        }

        try {
            return assets.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(getOpenFailureMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Projection, selection and sort order are ignored; size stays 0 when the asset cannot be
        // opened.
        long size = 0;

        String path = uri.getPath().substring(1);
        if (path != null) {
            try {
                // The descriptor is opened only to read its length and is closed at once; close
                // failures are ignored.
                AssetFileDescriptor afd = assets.openFd(path);
                if (afd != null) {
                    size = afd.getLength();
                    try {
                        afd.close();
                    } catch (IOException e) {}
                }
            } catch (IOException e) {}
        }

        // The size column is only reported when the asset length is known
        String[] columns = null;
        // A zero-length asset is treated the same as an unknown size, so its size column is also
        // left out.
        if (size == 0) {
            columns = new String[]{OpenableColumns.DISPLAY_NAME, "mime_type", MediaStore.MediaColumns.DATA};
        } else {
            columns = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, "mime_type", MediaStore.MediaColumns.DATA};
        }
        MatrixCursor cursor = new MatrixCursor(columns);

        if (size == 0) {
            // Display name and data column both hold the last path segment, so img/a.jpg gives
            // a.jpg for each.
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment()});
        }

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Returned for every URI, whatever its extension.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are not supported: no row is inserted and no URI is returned.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
