/*
 * Shows the picture whose path getImagePath returns, by default the "path" extra. The Share button
 * wraps that file in a FileProvider URI and sends it to a chooser. SaveAndShareActivity1 overrides
 * getImagePath to show Glob._url instead.
 */
package garvalia.dslrcamera.blurphoto.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

import garvalia.dslrcamera.blurphoto.R;

/** Shows the saved picture at the intent's "path"; Share sends it through a chooser. */
public class SaveAndShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_share);
        final String path = getImagePath();
        ((ImageView) findViewById(R.id.imgSaved)).setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The authority is the package name plus ".provider", and the file must lie in a
                // folder that provider exposes.
                Uri uri = FileProvider.getUriForFile(SaveAndShareActivity.this, getPackageName() + ".provider", new File(path));
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                // Lets the app chosen to receive the content URI read it.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share"));
            }
        });
    }

    /**
     * The single place the path comes from; both the preview and Share use it.
     */
    protected String getImagePath() {
        return getIntent().getStringExtra("path");
    }
}
