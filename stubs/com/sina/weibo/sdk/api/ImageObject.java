// Stand-in for the Weibo SDK's image part of a share message, written from how this project calls
// it. It keeps the bitmap as PNG bytes.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageObject {

    /** Largest accepted image, in bytes (2 MB). */
    public static final int MAX_IMAGE_DATA_SIZE = 2 * 1024 * 1024;

    private byte[] imageData;

    /** Keeps the bitmap compressed as PNG; a null bitmap leaves no bytes. */
    public void setImageData(Bitmap bitmap) {
        if (bitmap == null) {
            imageData = null;
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
            imageData = out.toByteArray();
        } else {
            imageData = null;
        }
    }

    /** The compressed bytes, or null when there are none. */
    public byte[] getImageData() {
        return imageData;
    }

    /** False when there are no bytes or they pass MAX_IMAGE_DATA_SIZE. */
    public boolean checkArgs() {
        return imageData != null && imageData.length > 0 && imageData.length <= MAX_IMAGE_DATA_SIZE;
    }
}
