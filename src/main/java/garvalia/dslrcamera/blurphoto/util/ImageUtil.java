/*
 * Writes bitmaps as full-quality JPEGs into a folder under external storage. The folder is set
 * once with setDefaultFolder and used by every later save.
 */
package garvalia.dslrcamera.blurphoto.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtil {

    private static String defaultFolder = "";

    public static void setDefaultFolder(String folder) {
        defaultFolder = folder;
    }

    /** Writes the bitmap as a JPEG named by the time into the default folder; returns its path. */
    public static String saveBitmap(Bitmap bitmap) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), defaultFolder);
        // The result is ignored; if the folder is missing, opening the stream below throws.
        folder.mkdirs();
        // The name has one-second resolution, so a second save in the same second replaces the
        // first file.
        File file = new File(folder, new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // compress reports failure by returning false; this turns that into an IOException.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("JPEG not written");
            }
        }
        return file.getAbsolutePath();
    }
}
