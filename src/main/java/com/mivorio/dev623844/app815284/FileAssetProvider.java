/*
 * Read-only content provider that serves files from the app's assets, using the URI path without
 * its leading slash as the asset name. Both asset openers go through AssetManager.openFd on the
 * manager set in onCreate and turn an IOException into FileNotFoundException. query reports name,
 * size and type for the same path, while insert, delete and update change nothing. Every file is
 * reported as image/jpeg.
 */
package com.mivorio.dev623844.app815284;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Simple content provider that returns files stored in the app's assets.
 */
public class FileAssetProvider extends ContentProvider {

    /**
     * Formats the error text from a string resource with the URI, through the application
     * instance.
     */
    private static String unableToOpenMessage(final Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file,
                uri);
    }

    private AssetManager assetManager;

    @Override
    public int delete(final Uri uri, final String selection,
            final String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(final Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // Assets are fetched once here, and the open and query methods rely on this field.
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(final Uri uri, final String mode)
            throws FileNotFoundException {
        // A URI path of "/images/photo.jpg" becomes the asset name "images/photo.jpg".
        String path = uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }

        try {
            return assetManager.openFd(path);
        }
        catch (final IOException e) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(final Uri uri, final String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(final Uri uri,
            final String mimeTypeFilter, final Bundle opts)
            throws FileNotFoundException {
        // Path handling and opening match openAssetFile; mimeTypeFilter and opts are not
        // consulted.
        String path = uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }

        try {
            return assetManager.openFd(path);
        }
        catch (final IOException e) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }

    }

    @Override
    public Cursor query(final Uri uri, final String[] projection,
            final String selection, final String[] selectionArgs,
            final String sortOrder) {
        String path = uri.getPath().substring(1);
        // Size stays 0 when the asset cannot be opened; the descriptor is opened only to read its
        // length and is closed at once, ignoring close failures.
        long size = 0;
        if (path != null) {
            try {
                AssetFileDescriptor fileDesc = assetManager.openFd(path);
                if (fileDesc != null) {
                    size = fileDesc.getLength();
                    try {
                        fileDesc.close();
                    }
                    catch (final IOException e) {
                    }
                }
            }
            catch (final IOException e) {

            }
        }

        // A size of 0 drops the SIZE column rather than reporting zero; a 2048-byte asset yields
        // four columns, while an unopenable one yields three.
        final String[] columns = size == 0 ? new String[] {
                OpenableColumns.DISPLAY_NAME, "mime_type", "_data" }
                : new String[] { OpenableColumns.DISPLAY_NAME,
                        OpenableColumns.SIZE, "mime_type", "_data" };

        final MatrixCursor cursor = new MatrixCursor(columns);
        // The single row uses the last path segment as both display name and _data value.
        cursor.addRow(size == 0 ? new Object[] { uri.getLastPathSegment(),
                "image/jpeg", uri.getLastPathSegment() } : new Object[] {
                uri.getLastPathSegment(), Long.valueOf(size), "image/jpeg",
                uri.getLastPathSegment() });
        return cursor;
    }

    @Override
    public int update(final Uri uri, final ContentValues values,
            final String selection, final String[] selectionArgs) {

        return 0;
    }

}
