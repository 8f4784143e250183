/*
 * Encodes a bitmap as JPEG and returns the bytes as a Base64 string.
 */
package com.obdator.lexiu.common.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapBase64Util {

    /**
     * The bitmap as JPEG in Base64 on one line, without a data-URI prefix.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 80 out of 100. JPEG keeps no transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // NO_WRAP leaves out the line breaks Base64 would otherwise add.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
