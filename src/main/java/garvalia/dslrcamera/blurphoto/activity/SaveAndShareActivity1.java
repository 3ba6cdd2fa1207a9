package garvalia.dslrcamera.blurphoto.activity;

import garvalia.dslrcamera.blurphoto.GarvaLiaSplashExit.TokanData.Glob;

/** The share screen of the square editor, which passes no extra: it shows the last saved picture. */
public class SaveAndShareActivity1 extends SaveAndShareActivity {

    /**
     * Reads the shared static path, so it shows whatever was saved last.
     */
    @Override
    protected String getImagePath() {
        return Glob._url;
    }
}
