/*
 * Helpers for bitmap orientation and for converting density-independent pixels to screen pixels.
 */
package garvalia.dslrcamera.blurphoto.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

public class SystemUtil {

    /**
     * Turns the bitmap upright for an EXIF orientation (ExifInterface.ORIENTATION_*): 3, 6 and 8
     * rotate by 180, 90 and 270 degrees, 2, 4, 5 and 7 are their mirrored forms. 1 and unknown
     * values return the same bitmap.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case 2:
                matrix.setScale(-1, 1);
                break;
            case 3:
                matrix.setRotate(180);
                break;
            case 4:
                matrix.setScale(1, -1);
                break;
            case 5:
                matrix.setRotate(90);
                // postScale applies the mirror after the rotation, which gives the transposed
                // layout of orientation 5.
                matrix.postScale(-1, 1);
                break;
            case 6:
                matrix.setRotate(90);
                break;
            case 7:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case 8:
                matrix.setRotate(-90);
                break;
            default:
                return bitmap;
        }
        // Creates a new bitmap with the matrix applied, with filtering; for 90 and 270 degrees the
        // width and height swap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static int dpToPx(Context context, int dp) {
        // 16 dp at density 2.625 gives 42 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
