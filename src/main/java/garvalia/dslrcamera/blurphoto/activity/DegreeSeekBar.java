/*
 * A horizontal ruler, dragged sideways, that picks a whole number between a minimum and a maximum.
 * Touch moves are turned into whole tick steps and the value is clamped to the range. The listener
 * hears start, each change and end. onDraw places each tick relative to the current value, so the
 * ruler appears to slide under a fixed centre mark.
 */
package garvalia.dslrcamera.blurphoto.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal ruler that is dragged like a wheel: the ticks follow the finger and the value under
 * the centre mark changes by one for each tick spacing, staying inside the degree range.
 */
public class DegreeSeekBar extends View {

    public interface ScrollingListener {
        void onScrollStart();

        void onScroll(int currentDegrees);

        void onScrollEnd();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The distance in pixels a finger must travel for one step: 8 dp, so 16 px at density 2.
     */
    private final float tickSpacing;
    private int minDegrees = -45;
    private int maxDegrees = 45;
    private int currentDegrees;
    private float lastX;
    private ScrollingListener scrollingListener;

    public DegreeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickSpacing = 8 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setDegreeRange(int minDegrees, int maxDegrees) {
        this.minDegrees = minDegrees;
        this.maxDegrees = maxDegrees;
        // Clamps the existing value to the new range and redraws.
        setCurrentDegrees(currentDegrees);
    }

    public void setCurrentDegrees(int degrees) {
        // With the default range -45..45, asking for 60 stores 45 and asking for -50 stores -45.
        currentDegrees = Math.max(minDegrees, Math.min(maxDegrees, degrees));
        invalidate();
    }

    public void setScrollingListener(ScrollingListener scrollingListener) {
        this.scrollingListener = scrollingListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                if (scrollingListener != null) {
                    scrollingListener.onScrollStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging left makes the difference positive and raises the value. With spacing
                // 16 px and a 40 px move, the cast truncates 2.5 to 2 steps.
                int steps = (int) ((lastX - event.getX()) / tickSpacing);
                if (steps != 0) {
                    // Only the distance used by the steps is taken off, so in that example the 8
                    // px remainder carries into the next move.
                    lastX -= steps * tickSpacing;
                    setCurrentDegrees(currentDegrees + steps);
                    if (scrollingListener != null) {
                        // Called whenever at least one step was made, even if clamping left the
                        // value unchanged at an end of the range.
                        scrollingListener.onScroll(currentDegrees);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollingListener != null) {
                    scrollingListener.onScrollEnd();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centreX = getWidth() / 2f;
        float bottom = getHeight();
        // One tick for each whole value in the range, drawn at the centre when it equals the
        // current value.
        for (int degrees = minDegrees; degrees <= maxDegrees; degrees++) {
            float x = centreX + (degrees - currentDegrees) * tickSpacing;
            // Multiples of ten get a tick half the view's height; the others get a quarter.
            float tick = degrees % 10 == 0 ? bottom / 2f : bottom / 4f;
            canvas.drawLine(x, bottom - tick, x, bottom, paint);
        }
        canvas.drawText(String.valueOf(currentDegrees), centreX, paint.getTextSize(), paint);
        // The fixed centre mark, 4 px wide, over the lower two thirds of the view.
        canvas.drawRect(centreX - 2, bottom / 3f, centreX + 2, bottom, paint);
    }
}
