/*
 * Checks editor rules that need no running activity: the preset groups and their rule patterns,
 * EXIF rotation of a two-pixel bitmap, the adjust rule string and the range clamp of the degree
 * wheel.
 */
package garvalia.dslrcamera.blurphoto.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import garvalia.dslrcamera.blurphoto.util.ResourceUtil;
import garvalia.dslrcamera.blurphoto.util.SystemUtil;
import garvalia.dslrcamera.blurphoto.util.adapter.AdjustAdapter;
import garvalia.dslrcamera.blurphoto.util.bean.FilterConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorRulesTest {

    @Test
    public void eachPresetSitsInItsGroupsSlotAndTakesItsStrength() {
        List<List<FilterConfig>> groups = Arrays.asList(ResourceUtil.getFilterConfig(), ResourceUtil.getLightConfig(),
                ResourceUtil.getDustConfig(), ResourceUtil.getGradientConfig(), ResourceUtil.getMaskConfig());
        // A group's position in this list must equal each of its presets' type, so groups and
        // slots stay in step.
        for (int slot = 0; slot < groups.size(); slot++) {
            List<FilterConfig> presets = groups.get(slot);
            assertEquals("None", presets.get(0).getName());
            assertEquals("", presets.get(0).getConfig());
            assertTrue(presets.size() > 1);
            for (FilterConfig preset : presets) {
                assertEquals(slot, preset.getType());
                // A non-empty rule is a MessageFormat pattern; formatting it with 37 must fill
                // every placeholder and put the strength last.
                if (!preset.getConfig().isEmpty()) {
                    String rule = MessageFormat.format(preset.getConfig(), 37);
                    assertTrue(rule, rule.endsWith(" 37") && !rule.contains("{"));
                }
            }
        }
    }

    @Test
    public void exifOrientationsTurnThePictureUpright() {
        // Two pixels side by side: red on the left, blue on the right.
        Bitmap wide = Bitmap.createBitmap(new int[]{Color.RED, Color.BLUE}, 2, 1, Bitmap.Config.ARGB_8888);
        // Orientation 1 needs no turn, so the same bitmap instance comes back.
        assertSame(wide, SystemUtil.rotateBitmap(wide, 1));

        // Orientation 3, a half turn, swaps the two pixels.
        Bitmap half = SystemUtil.rotateBitmap(wide, 3);
        assertEquals(Color.BLUE, half.getPixel(0, 0));
        assertEquals(Color.RED, half.getPixel(1, 0));

        // Orientation 6 gives a 1×2 bitmap with red above blue; orientation 8 below gives blue
        // above red, the opposite quarter turn.
        Bitmap quarter = SystemUtil.rotateBitmap(wide, 6);
        assertEquals(1, quarter.getWidth());
        assertEquals(Color.RED, quarter.getPixel(0, 0));
        assertEquals(Color.BLUE, quarter.getPixel(0, 1));

        Bitmap threeQuarters = SystemUtil.rotateBitmap(wide, 8);
        assertEquals(1, threeQuarters.getWidth());
        assertEquals(Color.BLUE, threeQuarters.getPixel(0, 0));
        assertEquals(Color.RED, threeQuarters.getPixel(0, 1));
    }

    @Test
    public void adjustRuleCarriesEveryModelsCurrentValue() {
        AdjustAdapter adapter = new AdjustAdapter(RuntimeEnvironment.getApplication(), null);
        // Defaults: brightness 0.0, contrast and saturation 1.0, exposure 0.0, in that order and
        // joined by spaces.
        assertEquals("@adjust brightness 0.0 @adjust contrast 1.0 @adjust saturation 1.0 @adjust exposure 0.0", adapter.getFilterConfig());
        // The current model starts as brightness, so changing its originValue changes only the
        // first value.
        adapter.getCurrentAdjustModel().originValue = -0.5f;
        assertEquals("@adjust brightness -0.5 @adjust contrast 1.0 @adjust saturation 1.0 @adjust exposure 0.0", adapter.getFilterConfig());
    }

    @Test
    public void wheelStaysInsideItsRange() {
        DegreeSeekBar wheel = new DegreeSeekBar(RuntimeEnvironment.getApplication(), null);
        // Range -50 to 50; leftward drags raise the value, as the two moves below show.
        wheel.setDegreeRange(-50, 50);
        List<Integer> values = new ArrayList<>();
        wheel.setScrollingListener(new DegreeSeekBar.ScrollingListener() {
            public void onScrollStart() {
            }

            public void onScroll(int degrees) {
                values.add(degrees);
            }

            public void onScrollEnd() {
            }
        });
        long t = SystemClock.uptimeMillis();
        // A 5000-pixel move left pins the value at 50, then the 9000-pixel move right pins it at
        // -50; each reported value stays inside the range.
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5000, 0, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 0, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 9000, 0, 0));
        assertEquals(Arrays.asList(50, -50), values);

        // Even when set to 80, outside the range, a small move reports 50, so clamping applies
        // from any starting value.
        wheel.setCurrentDegrees(80);
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 9000 - 8, 0, 0));
        assertEquals(Integer.valueOf(50), values.get(2));
    }
}
