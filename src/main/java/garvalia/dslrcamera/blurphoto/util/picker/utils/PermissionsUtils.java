/*
 * Checks runtime permissions and asks for them if any is missing. The result arrives in the
 * activity's onRequestPermissionsResult under REQUEST_STORAGE or REQUEST_CAMERA, so callers act on
 * a false return only after that callback.
 */
package garvalia.dslrcamera.blurphoto.util.picker.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionsUtils {

    public static final int REQUEST_STORAGE = 1;
    public static final int REQUEST_CAMERA = 2;

    /** True when storage may be written; otherwise asks for it and returns false. */
    public static boolean checkWriteStoragePermission(Activity activity) {
        return check(activity, REQUEST_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Likewise for the camera together with storage, storage first. */
    public static boolean checkCameraPermission(Activity activity) {
        return check(activity, REQUEST_CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private static boolean check(Activity activity, int requestCode, String... permissions) {
        for (String permission : permissions) {
            // Stops at the first missing permission.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // Asks for the whole group again, including any already granted.
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return false;
            }
        }
        return true;
    }
}
