/*
 * Read-only content provider that serves files from the application's assets folder, using the URI
 * path without its leading slash as the asset name. Both open methods open the asset through
 * AssetManager.openFd and turn any IOException into a FileNotFoundException with a localized
 * message. query returns a single metadata row for the same asset. The assets field is set in
 * onCreate, which must run before any of these methods. Writes are accepted but do nothing.
 */
package com.mivorio.dev337735.app767651;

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

public class FileAssetProvider extends ContentProvider {

  private AssetManager assets;

  /**
   * @param uri
   *          A content URI.
   * @return The error message.
   */
  private static String buildOpenErrorMessage(final Uri uri) {
    return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
  }

  /**
   * Deletion is not supported; it reports zero rows affected.
   */
  @Override
  public int delete(final Uri uri, final String selection,
      final String[] selectionArgs) {
    return 0;
  }

  @Override
  public String getType(final Uri uri) {
    // Returns the same type for every URI, whatever the asset really is.
    return "image/jpeg";
  }

  @Override
  public Uri insert(final Uri uri, final ContentValues values) {
    return null;
  }

  @Override
  public boolean onCreate() {
    assets = getContext().getAssets();
    return true;
  }

  @Override
  public AssetFileDescriptor openAssetFile(final Uri uri, final String mode)
      throws FileNotFoundException {
    AssetFileDescriptor assetFile = null;
    final String assetPath = uri.getPath().substring(1);
    if (null == assetPath) {
      throw new FileNotFoundException(buildOpenErrorMessage(uri));
    } else {
      try {
        assetFile = assets.openFd(assetPath);
      } catch (final IOException e) {
        throw new FileNotFoundException(buildOpenErrorMessage(uri));
      }
    }
    return assetFile;
  }

  @Override
  public ParcelFileDescriptor openFile(final Uri uri, final String mode) {
    // Returns no descriptor; callers get data through the asset-file methods.
    return null;
  }

  @Override
  public AssetFileDescriptor openTypedAssetFile(final Uri uri,
      final String mimeTypeFilter, final Bundle opts)
      throws FileNotFoundException {
    // The MIME filter and options are ignored; this behaves like openAssetFile.
    AssetFileDescriptor assetFile = null;
    final String assetPath = uri.getPath().substring(1);
    if (null == assetPath) {
      throw new FileNotFoundException(buildOpenErrorMessage(uri));
    } else {
      try {
        assetFile = assets.openFd(assetPath);
      } catch (final IOException e) {
        throw new FileNotFoundException(buildOpenErrorMessage(uri));
      }
    }
    return assetFile;
  }

  @Override
  public Cursor query(final Uri uri, final String[] projection,
      final String selection, final String[] selectionArgs,
      final String sortOrder) {

    // Stays 0 when the asset cannot be opened or is empty, and then the SIZE column is left out.
    long size = 0;
    final String assetPath = uri.getPath().substring(1);
    if (null != assetPath) {
      AssetFileDescriptor assetFile;
      try {
        assetFile = assets.openFd(assetPath);
        if (null != assetFile) {
          size = assetFile.getLength();
          assetFile.close();
        }
      } catch (final IOException e) {
        // ignored; size keeps whatever was read before the failure
      }
    }

    String[] columns;
    // A 5000-byte asset yields four columns with SIZE 5000, while a failed open yields three
    // columns without SIZE. The projection, selection and sort order are ignored.
    if (size == 0) {
      columns = new String[] { OpenableColumns.DISPLAY_NAME, "mime_type",
          "_data" };
    } else {
      columns = new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,
          "mime_type", "_data"};
    }
    final MatrixCursor cursor = new MatrixCursor( columns );

    if ( size == 0 ){
      // Both the display name and _data hold only the last path segment, so "img/photo.jpg" gives
      // "photo.jpg"; _data is not a file-system path.
      cursor.addRow( new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() } );
    } else {
      cursor.addRow( new Object[] { uri.getLastPathSegment(), Long.valueOf( size ), "image/jpeg", uri.getLastPathSegment() } );
    }

    return cursor;
  }

  @Override
  public int update(final Uri uri, final ContentValues values,
      final String selection, final String[] selectionArgs) {
    // Updates are not supported; it reports zero rows changed.
    return 0;
  }

}
