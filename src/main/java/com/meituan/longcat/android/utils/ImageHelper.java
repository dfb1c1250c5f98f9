package com.meituan.longcat.android.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.meituan.android.privacy.interfaces.MtContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picked images for sending: read a picked content uri into a bitmap (through the privacy-checked
 * resolver, or the plain one) and save it as a JPEG file the upload can read.
 */
public final class ImageHelper {

    private ImageHelper() {
    }

    /** The image at uri, read through the privacy-checked resolver; null if it can't be read. */
    public static Bitmap decodeBitmap(MtContentResolver resolver, String uri) {
        if (resolver == null || uri == null || uri.isEmpty()) {
            return null;
        }
        try (InputStream in = resolver.openInputStream(Uri.parse(uri))) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** The image at uri, read through the plain resolver; null if it can't be read. */
    public static Bitmap loadBitmap(ContentResolver resolver, String uri) {
        if (resolver == null || uri == null || uri.isEmpty()) {
            return null;
        }
        try (InputStream in = resolver.openInputStream(Uri.parse(uri))) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** Writes bitmap as a JPEG at path (its folders made as needed); false if nothing was written. */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        if (path == null || bitmap == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            return false;
        }
    }
}
