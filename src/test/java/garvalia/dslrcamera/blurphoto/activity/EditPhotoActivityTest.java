package garvalia.dslrcamera.blurphoto.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import garvalia.dslrcamera.blurphoto.R;
import garvalia.dslrcamera.blurphoto.ShadowMediaImages;
import garvalia.dslrcamera.blurphoto.TestImages;
import garvalia.dslrcamera.blurphoto.util.DateUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMediaImages.class)
public class EditPhotoActivityTest {

    private static final int FILTER = 0, ADJUST = 1, DUST = 2, TIME = 6;

    private File picture;

    @Before
    public void setUp() throws Exception {
        picture = TestImages.writeJpeg(new File(Environment.getExternalStorageDirectory(), "in.jpg"), 240, 120);
        ShadowLog.clear();
    }

    private EditPhotoActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), EditPhotoActivity.class).putExtra("path", picture.getPath());
        ActivityController<EditPhotoActivity> controller = Robolectric.buildActivity(EditPhotoActivity.class, intent).setup();
        settle();
        return controller.get();
    }

    /** Runs posted work and animations. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The last filter chain the renderer was handed. */
    private static String chain() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ImageGLSurfaceView");
        return logs.get(logs.size() - 1).msg.substring("setFilterWithConfig: ".length());
    }

    private static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(RecyclerView list, int position) {
        item(list, position).performClick();
        settle();
    }

    private static void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, y, 0));
        settle();
    }

    private static boolean open(View panel) {
        return panel.getTranslationY() == 0;
    }

    @Test
    public void openLoadsThePictureUprightAndHandsTheChainInSlotOrder() throws Exception {
        ExifInterface exif = new ExifInterface(picture.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        EditPhotoActivity activity = open(new Intent());

        Bitmap shown = ((BitmapDrawable) ((android.widget.ImageView) activity.findViewById(R.id.mainImageView)).getDrawable()).getBitmap();
        assertEquals(120, shown.getWidth());
        assertEquals(240, shown.getHeight());
        // Turned a quarter clockwise, the red left half is now on top.
        assertEquals(Color.RED, nearest(shown.getPixel(60, 30)));
        assertEquals(Color.BLUE, nearest(shown.getPixel(60, 210)));
        assertEquals("      ", chain());

        ShadowLog.clear();
        open(new Intent().putExtra("0", 1).putExtra("1", 2).putExtra("1_intensive", 55).putExtra("4", 3).putExtra("4_intensive", 10));
        assertEquals(" @blend color filter_1.png 100  @blend screen light_2.png 55  @blend multiply mask_3.png 10 ", chain());
    }

    private static int nearest(int pixel) {
        return Color.red(pixel) > Color.blue(pixel) ? Color.RED : Color.BLUE;
    }

    @Test
    public void effectGroupsOpenTheirPresetsAndRebuildTheChain() {
        EditPhotoActivity activity = open(new Intent().putExtra("2", 3));
        RecyclerView tools = activity.findViewById(R.id.rvConstraintTools);
        RecyclerView presets = activity.findViewById(R.id.rvFilterView);
        SeekBar intensive = activity.findViewById(R.id.intensive);

        tap(tools, DUST);
        assertTrue(open(presets));
        assertEquals(4, presets.getAdapter().getItemCount());
        assertEquals("Grain", ((TextView) item(presets, 3)).getText().toString());
        assertTrue(item(presets, 3).isSelected());
        assertEquals(View.VISIBLE, intensive.getVisibility());

        tap(presets, 2);
        assertEquals("  @blend lighten dust_2.png 100    ", chain());
        drag(intensive, intensive.getWidth() * 0.1f, intensive.getWidth() * 0.3f);
        int strength = intensive.getProgress();
        assertTrue(strength > 0 && strength < 100);
        assertEquals("  @blend lighten dust_2.png " + strength + "    ", chain());

        tap(presets, 0);
        assertEquals(View.GONE, intensive.getVisibility());
        tap(tools, DUST);
        assertFalse(open(presets));

        tap(tools, FILTER);
        assertTrue(open(presets));
        assertEquals("Sepia", ((TextView) item(presets, 1)).getText().toString());
        assertEquals(View.GONE, intensive.getVisibility());
        tap(presets, 1);
        assertEquals(View.GONE, intensive.getVisibility());
        assertEquals(" @blend color filter_1.png 100     ", chain());
    }

    @Test
    public void adjustWheelPutsTheAdjustRuleAtTheHeadOfTheChain() {
        EditPhotoActivity activity = open(new Intent());
        RecyclerView tools = activity.findViewById(R.id.rvConstraintTools);
        RecyclerView adjustments = activity.findViewById(R.id.rvAdjustView);
        View wheel = activity.findViewById(R.id.adjustLevel);
        float tick = 8 * activity.getResources().getDisplayMetrics().density;

        tap(tools, ADJUST);
        assertTrue(open(activity.findViewById(R.id.adjust)));
        drag(wheel, 30 * tick, 5 * tick);
        assertEquals("@adjust brightness 0.5 @adjust contrast 1.0 @adjust saturation 1.0 @adjust exposure 0.0      ", chain());

        // Brightness again sets the wheel back to its 0.5, which a further drag starts from.
        tap(adjustments, 1);
        tap(adjustments, 0);
        drag(wheel, 30 * tick, 5 * tick);
        assertEquals("@adjust brightness 1.0 @adjust contrast 1.0 @adjust saturation 1.0 @adjust exposure 0.0      ", chain());
    }
}
