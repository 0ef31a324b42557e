/*
 * Turns a content or file Uri into a file system path, or null when none is found. On API 19 and
 * up, document Uris are first mapped by authority: external storage documents become a path
 * directly, download documents become a public_downloads Uri, and media documents become a
 * MediaStore collection filtered by _id. Content Uris are then queried for the _data column, and
 * file Uris give their path.
 */
package cc.seltavik.com.chefchili.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.net.URISyntaxException;

public class UriPathHelper {

    public static String getPath(final Context context, final Uri uri) throws URISyntaxException {
        final boolean needToCheckUri = Build.VERSION.SDK_INT >= 19;
        String selection = null;
        String[] selectionArgs = null;
        Uri myUri = uri;
        // Uri is different in versions after KITKAT (Android 4.4), we need to
        // deal with different Uris.
        if (needToCheckUri && DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                // The part after the colon is taken relative to external storage, so a document id
                // vol:Pictures/a.jpg gives the storage directory plus /Pictures/a.jpg.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // A non-numeric id cannot be mapped to public_downloads, so no path is returned.
                try {
                    myUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                } catch (NumberFormatException e) {
                    return null;
                }

            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];

                // A type other than image, video or audio keeps the document Uri, with the _id
                // filter still applied below.
                if ("image".equals(type)) {
                    myUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    myUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    myUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                // Selects the row whose _id is the part after the colon, so image:17 queries row
                // 17 of the images collection.
                selection = "_id=?";
                selectionArgs = new String[]{
                        split[1]
                };
            }
        }


        // Content Uris that were not documents are queried as they are, with no selection.
        if ("content".equalsIgnoreCase(myUri.getScheme())) {
            String[] projection = {
                    MediaStore.Images.Media.DATA
            };
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver()
                        .query(myUri, projection, selection, selectionArgs, null);
                // A missing _data column or a null cursor throws here; the exception is printed
                // and the method returns null.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // Only the first row is read, and an empty result returns null.
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(myUri.getScheme())) {
            return myUri.getPath();
        }


        return null;
    }


    /**
     * These checks compare the authority with the system providers of external storage, downloads
     * and media documents.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }


    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }


    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

}
