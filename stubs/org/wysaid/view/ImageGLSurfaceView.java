/*
 * Stand-in for the GPU filter renderer (org.wysaid.view.ImageGLSurfaceView), which no registry
 * serves. No renderer is rebuilt: this plain view shows the bitmap it is given, unfiltered, and
 * writes each filter chain it is handed to the log (tag "ImageGLSurfaceView").
 */
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class ImageGLSurfaceView extends ImageView {

    public enum DisplayMode {
        DISPLAY_ASPECT_FIT
    }

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bitmap);
    }

    private OnSurfaceCreatedCallback surfaceCreatedCallback;

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        this.surfaceCreatedCallback = callback;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setFilterWithConfig(String config) {
        Log.d("ImageGLSurfaceView", "setFilterWithConfig: " + config);
    }

    /**
     * The callback runs at once on the caller's thread, whereas the library hands the result back
     * from its render thread.
     */
    public void getResultBitmap(QueryResultBitmapCallback callback) {
        callback.get(((BitmapDrawable) getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, false));
    }

    public void release() {
    }

    public void onPause() {
    }

    /** The surface is created anew on resume, so the creation callback runs again. */
    public void onResume() {
        post(new Runnable() {
            public void run() {
                if (surfaceCreatedCallback != null) {
                    surfaceCreatedCallback.surfaceCreated();
                }
            }
        });
    }
}
