/*
 * Scales a bitmap to an exact width and height, with filtering.
 */
package garvalia.dslrcamera.blurphoto.util.picker.utils;

import android.graphics.Bitmap;

public class FileUtils {

    public static Bitmap getResizedBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
