package garvalia.dslrcamera.blurphoto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Test pictures and waiting for background work. */
public final class TestImages {

    private static File externalStorage;

    /**
     * One external storage folder for the whole run, as on a device: FileProvider keeps the roots
     * it first sees, and Robolectric would give each test a folder of its own.
     */
    public static File externalStorage() throws IOException {
        if (externalStorage == null) {
            externalStorage = Files.createTempDirectory("external").toFile();
        }
        // This is set on every call, so each test points the environment at the same folder again.
        ShadowEnvironment.setExternalStorageDirectory(externalStorage.toPath());
        return externalStorage;
    }

    /** A JPEG, red on its left half and blue on its right. */
    public static File writeJpeg(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        // The clip limits red to x below width / 2. For a width of 240, columns 0 to 119 turn red
        // and 120 to 239 stay blue.
        canvas.clipRect(0, 0, width / 2, height);
        canvas.drawColor(Color.RED);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // 1000 rounds of a 10 ms sleep make the ten seconds. Time spent idling the looper adds to
        // that.
        for (int i = 0; i < 1000; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
            // Idling runs whatever background work has posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return false;
    }
}
