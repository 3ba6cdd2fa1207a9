/*
 * Drives MainActivity under Robolectric through three picks. Edit: the copy path is checked
 * against the original. Square: instaurl is checked. Cancel: nothing may start. For both editors,
 * the test checks the copy has the original's bytes and the editor starts from the produced
 * intent.
 */
package garvalia.dslrcamera.blurphoto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import garvalia.dslrcamera.blurphoto.activity.EditPhotoActivity;
import garvalia.dslrcamera.blurphoto.insta.DashboardActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * Resets Glide after each test so no loader state carries into the next one.
     */
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void eachButtonOpensItsEditorWithACopyOfThePickedImage() throws Exception {
        // A 40 by 30 JPEG in app files, standing in for the picked picture.
        File picked = TestImages.writeJpeg(new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.jpg"), 40, 30);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);

        main.findViewById(R.id.btnEdit).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Answers the pick with a file URI, which the content resolver opens for the copy.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent edit = shadow.getNextStartedActivity();
        assertEquals(EditPhotoActivity.class.getName(), edit.getComponent().getClassName());
        File copy = new File(edit.getStringExtra("path"));
        // The editor must receive a new file, not the picked one.
        assertNotEquals(picked, copy);
        assertArrayEquals(java.nio.file.Files.readAllBytes(picked.toPath()), java.nio.file.Files.readAllBytes(copy.toPath()));
        // Launches the editor with the exact intent to show it opens on the copied path.
        Robolectric.buildActivity(EditPhotoActivity.class, edit).setup();

        main.findViewById(R.id.btnSquare).performClick();
        pick = shadow.getNextStartedActivity();
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent square = shadow.getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), square.getComponent().getClassName());
        // The square editor gets its picture only through the static field, so that is what is
        // compared.
        assertArrayEquals(java.nio.file.Files.readAllBytes(picked.toPath()), java.nio.file.Files.readAllBytes(new File(MainActivity.instaurl).toPath()));
        Robolectric.buildActivity(DashboardActivity.class, square).setup();

        main.findViewById(R.id.btnEdit).performClick();
        // A cancelled pick with no data must not open an editor.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
    }
}
