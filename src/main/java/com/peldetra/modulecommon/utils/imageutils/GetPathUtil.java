/*
 * Turns an image Uri into a filesystem path. A file Uri gives its path directly, a document from
 * the system media provider is looked up by id in the images table, any other content Uri is
 * queried for its data column, and every failure yields "".
 */
package com.peldetra.modulecommon.utils.imageutils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 由图片Uri取文件路径
 */
public class GetPathUtil {

    /**
     * Only document Uris from this authority get the images-table lookup by id.
     */
    private static final String MEDIA_DOCUMENTS = "com.android.providers.media.documents";

    /**
     * 支持 file://、content:// 和相册的文档Uri，取不到时返回""
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri) && MEDIA_DOCUMENTS.equals(uri.getAuthority())) {
            // 文档id形如 "image:123"
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            // The part after the last colon is the id, so "image:123" matches _ID = "123".
            return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media._ID + "=?", new String[]{split[split.length - 1]});
        }
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return "";
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // Try-with-resources closes the cursor. query may return null, which falls through to "".
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the column is absent, and the catch turns that
                // into "".
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                return path == null ? "" : path;
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }
}
