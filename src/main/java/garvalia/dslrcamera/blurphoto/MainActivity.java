/*
 * Lets the user pick an image and opens one of two editors on a private copy of it. Each button
 * starts the system picker with its own request code. onActivityResult copies the chosen content
 * into the cache directory and then routes by that code: the edit button passes the copy's path as
 * the "path" extra, and the square button stores it in the static instaurl before starting the
 * dashboard.
 */
package garvalia.dslrcamera.blurphoto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import garvalia.dslrcamera.blurphoto.activity.EditPhotoActivity;
import garvalia.dslrcamera.blurphoto.insta.DashboardActivity;

/** The start: each button picks an image and opens one of the two editors with a copy of it. */
public class MainActivity extends AppCompatActivity {

    /** The picture the square editor opens. */
    public static String instaurl;

    /**
     * Request codes, sent with the pick and read back in onActivityResult to decide which editor
     * gets the picture.
     */
    private static final int PICK_EDIT = 1;
    private static final int PICK_SQUARE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnEdit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pickImage(PICK_EDIT);
            }
        });
        findViewById(R.id.btnSquare).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pickImage(PICK_SQUARE);
            }
        });
    }

    /**
     * Any app that answers ACTION_GET_CONTENT for an image type can serve the pick; its answer
     * arrives in onActivityResult.
     */
    private void pickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a content URI, starts nothing.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Naming by the current time in milliseconds gives each pick its own cache file, so an
        // editor's copy is not overwritten by a later pick.
        File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the copy.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Toast.makeText(this, "Could not open the picture", Toast.LENGTH_SHORT).show();
            // If the copy fails, no editor is opened on a partial file.
            return;
        }
        // Every request code other than PICK_EDIT is handled as the square editor.
        if (requestCode == PICK_EDIT) {
            startActivity(new Intent(this, EditPhotoActivity.class).putExtra("path", file.getAbsolutePath()));
        } else {
            instaurl = file.getAbsolutePath();
            startActivity(new Intent(this, DashboardActivity.class));
        }
    }
}
