/*
 * Holds one bitmap in a static field shared across the app.
 */
package garvalia.dslrcamera.blurphoto.cameraeffect;

import android.graphics.Bitmap;

public class CommonUtilities {

    public static Bitmap FinalBitmap;
}
