/*
 * A frame that scales itself between 1 and 4 times as a pinch goes on. The same factor goes to X
 * and Y, so the aspect ratio is kept.
 */
package garvalia.dslrcamera.blurphoto.insta;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

/** A frame that a pinch zooms by scaling itself, between 1 and 4 times. */
public class ZoomLayout extends FrameLayout {

    private final ScaleGestureDetector scaleDetector;

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the product: at scale 3.5 with a factor of 1.5, 5.25 becomes 4; shrinking
                // from 1 stays at 1.
                float scale = Math.max(1f, Math.min(4f, getScaleX() * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true keeps the move events of the gesture coming to this view.
        return true;
    }
}
