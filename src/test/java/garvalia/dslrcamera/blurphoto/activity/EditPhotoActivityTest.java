/*
 * Drives EditPhotoActivity under Robolectric with native graphics and the decoding MediaStore
 * shadow, checking what the editor shows and the filter chain it hands the renderer. Each test
 * writes a fresh 240×120 half-red, half-blue JPEG and opens the activity on its path, with
 * optional preset extras. It then taps tool and preset lists, drags seek bars and the wheel, and
 * runs the main looper so animations finish. The chain is read back from the last
 * ImageGLSurfaceView log line, so logs are cleared before each activity whose chain is checked.
 * Save tests follow the file through the progress dialog to the share screen.
 */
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

import com.flask.colorpicker.ColorPickerView;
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

    /**
     * Positions in the rvConstraintTools list of the filter, adjust, dust and date-stamp tools.
     */
    private static final int FILTER = 0, ADJUST = 1, DUST = 2, TIME = 6;

    private File picture;

    @Before
    public void setUp() throws Exception {
        picture = TestImages.writeJpeg(new File(TestImages.externalStorage(), "in.jpg"), 240, 120);
        // Keeps chain() from reading a line left behind by an earlier test.
        ShadowLog.clear();
    }

    private EditPhotoActivity open(Intent intent) {
        // Every open points the editor at the current picture, so deleting the file first makes
        // loading fail.
        intent.setClass(RuntimeEnvironment.getApplication(), EditPhotoActivity.class).putExtra("path", picture.getPath());
        // setup() runs create, start and resume, so the layout exists before settle() flushes
        // posted work.
        ActivityController<EditPhotoActivity> controller = Robolectric.buildActivity(EditPhotoActivity.class, intent).setup();
        settle();
        return controller.get();
    }

    /** Runs posted work and animations. */
    private static void settle() {
        // Advances the paused main looper clock by two seconds, running any task posted with a
        // delay up to then, such as panel slide animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The last filter chain the renderer was handed. */
    private static String chain() {
        // Takes the newest message logged under that tag and drops the fixed prefix; with no such
        // log, get(-1) throws, so each checked chain needs a fresh render.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ImageGLSurfaceView");
        return logs.get(logs.size() - 1).msg.substring("setFilterWithConfig: ".length());
    }

    private static View item(RecyclerView list, int position) {
        // A view holder exists only for bound rows, so the list scrolls and lays out first; an
        // unbound position would make findViewHolderForAdapterPosition return null.
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(RecyclerView list, int position) {
        item(list, position).performClick();
        settle();
    }

    private static void drag(View view, float fromX, float toX) {
        // Down, two moves and up, 10 ms apart, at the view's vertical middle; the coordinates are
        // local to the view because the events go straight to it.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, y, 0));
        settle();
    }

    private static boolean open(View panel) {
        // Overloads open(Intent); a panel counts as shown only when it sits at translation 0, and
        // any slide offset counts as hidden.
        return panel.getTranslationY() == 0;
    }

    @Test
    public void openLoadsThePictureUprightAndHandsTheChainInSlotOrder() throws Exception {
        // Orientation tag 6 is written into the file before the editor opens, so the loader must
        // turn the 240×120 picture into 120×240.
        ExifInterface exif = new ExifInterface(picture.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        EditPhotoActivity activity = open(new Intent());

        Bitmap shown = ((BitmapDrawable) ((android.widget.ImageView) activity.findViewById(R.id.mainImageView)).getDrawable()).getBitmap();
        assertEquals(120, shown.getWidth());
        assertEquals(240, shown.getHeight());
        // Turned a quarter clockwise, the red left half is now on top.
        assertEquals(Color.RED, nearest(shown.getPixel(60, 30)));
        // Point (60, 210) lies in the lower half, where the former right half now sits.
        assertEquals(Color.BLUE, nearest(shown.getPixel(60, 210)));
        // The expected chains read as seven pieces joined by single spaces; with no extras every
        // piece is empty and only the six spaces remain.
        assertEquals("      ", chain());

        // Cleared so the next chain comes from the second activity, not the first.
        ShadowLog.clear();
        // Extras are keyed by group slot, with the preset index as value and an optional
        // _intensive strength: filter preset 1 has no strength and gets 100, light preset 2 gets
        // 55 and mask preset 3 gets 10, landing in the second, fourth and sixth pieces.
        open(new Intent().putExtra("0", 1).putExtra("1", 2).putExtra("1_intensive", 55).putExtra("4", 3).putExtra("4_intensive", 10));
        assertEquals(" @blend color filter_1.png 100  @blend screen light_2.png 55  @blend multiply mask_3.png 10 ", chain());

        // A picture that cannot be read is reported, and the editor closes.
        picture.delete();
        // With the file gone, loading fails: the activity finishes and a toast explains why.
        assertTrue(open(new Intent()).isFinishing());
        assertEquals("Could not open the picture", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Classifies a pixel by whichever of red or blue is stronger, which tolerates JPEG colour
     * drift.
     */
    private static int nearest(int pixel) {
        return Color.red(pixel) > Color.blue(pixel) ? Color.RED : Color.BLUE;
    }

    @Test
    public void effectGroupsOpenTheirPresetsAndRebuildTheChain() {
        // Extra "2" = 3 preselects dust preset 3 before any tap.
        EditPhotoActivity activity = open(new Intent().putExtra("2", 3));
        RecyclerView tools = activity.findViewById(R.id.rvConstraintTools);
        RecyclerView presets = activity.findViewById(R.id.rvFilterView);
        SeekBar intensive = activity.findViewById(R.id.intensive);

        // Opening the dust group shows its four presets with the preselected Grain highlighted.
        // The strength bar shows because a preset other than None is active.
        tap(tools, DUST);
        assertTrue(open(presets));
        assertEquals(4, presets.getAdapter().getItemCount());
        assertEquals("Grain", ((TextView) item(presets, 3)).getText().toString());
        assertTrue(item(presets, 3).isSelected());
        assertEquals(View.VISIBLE, intensive.getVisibility());

        tap(presets, 2);
        // Dust preset 2 at the default strength 100 fills the third piece.
        assertEquals("  @blend lighten dust_2.png 100    ", chain());
        // A drag from 10% to 30% of the bar's width; the resulting progress depends on the bar's
        // padding, so the test reads it back instead of predicting it.
        drag(intensive, intensive.getWidth() * 0.1f, intensive.getWidth() * 0.3f);
        int strength = intensive.getProgress();
        assertTrue(strength > 0 && strength < 100);
        // The new strength replaces 100 in the dust rule.
        assertEquals("  @blend lighten dust_2.png " + strength + "    ", chain());

        // Preset 0 is None, which hides the strength bar; tapping the open group again closes the
        // panel.
        tap(presets, 0);
        assertEquals(View.GONE, intensive.getVisibility());
        tap(tools, DUST);
        assertFalse(open(presets));

        // The filter group has no strength bar, either before or after a preset is chosen, so its
        // rule keeps strength 100 in the second piece.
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
        // Eight density-independent pixels in screen pixels, the unit for the wheel drags below.
        float tick = 8 * activity.getResources().getDisplayMetrics().density;

        tap(tools, ADJUST);
        assertTrue(open(activity.findViewById(R.id.adjust)));
        // Moves 25 units leftwards, which the expected chain turns into brightness 0.5 in the
        // first piece, with contrast, saturation and exposure left at their defaults.
        drag(wheel, 30 * tick, 5 * tick);
        assertEquals("@adjust brightness 0.5 @adjust contrast 1.0 @adjust saturation 1.0 @adjust exposure 0.0      ", chain());

        // Brightness again sets the wheel back to its 0.5, which a further drag starts from.
        tap(adjustments, 1);
        tap(adjustments, 0);
        // The same drag again, now starting from the restored 0.5, reaches 1.0.
        drag(wheel, 30 * tick, 5 * tick);
        assertEquals("@adjust brightness 1.0 @adjust contrast 1.0 @adjust saturation 1.0 @adjust exposure 0.0      ", chain());
    }

    private static void choose(MaterialSpinner spinner, int listPosition) {
        // Opens the dropdown and clicks an entry with no row view; the position counts in the
        // dropdown list, not in the spinner's items.
        spinner.expand();
        spinner.getListView().performItemClick(null, listPosition, 0);
        settle();
    }

    private static int fillOf(View circle) {
        // Renders the view into an offscreen bitmap and samples its centre, which falls inside the
        // circle's fill.
        Bitmap bitmap = Bitmap.createBitmap(circle.getWidth(), circle.getHeight(), Bitmap.Config.ARGB_8888);
        circle.draw(new Canvas(bitmap));
        return bitmap.getPixel(circle.getWidth() / 2, circle.getHeight() / 2);
    }

    @Test
    public void dateStampFollowsTheSpinnerTheFormatsAndThePickedColour() {
        EditPhotoActivity activity = open(new Intent());
        // Index 6 opens the date-stamp panel, whose text starts at today's date.
        tap(activity.findViewById(R.id.rvConstraintTools), TIME);
        assertTrue(open(activity.findViewById(R.id.timer)));
        TextView time = activity.findViewById(R.id.time);
        TextView formatOne = activity.findViewById(R.id.format_one);
        TextView formatThree = activity.findViewById(R.id.format_three);
        View circle = activity.findViewById(R.id.color);
        MaterialSpinner dateDialog = activity.findViewById(R.id.dateDialog);
        assertEquals(DateUtil.getCurrentDate(), time.getText().toString());

        // The spinner's list leaves out the selected entry: "No Date", then "Pick a date".
        choose(dateDialog, 0);
        assertEquals(View.INVISIBLE, time.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.dateFormat).getVisibility());
        assertEquals(View.GONE, circle.getVisibility());
        choose(dateDialog, 1);
        assertEquals(View.VISIBLE, time.getVisibility());
        assertEquals(View.VISIBLE, circle.getVisibility());

        // Picking a date opens a date dialog; its number pickers are found in view order as year,
        // month and day.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> fields = new java.util.ArrayList<>();
        collect(picker.getWindow().getDecorView(), NumberPicker.class, fields);
        fields.get(0).setValue(2020);
        // Calendar months count from zero, so FEBRUARY is 1; 2020 is a leap year, so day 29 is
        // valid.
        fields.get(1).setValue(Calendar.FEBRUARY);
        fields.get(2).setValue(29);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Before any format is chosen, the date is written as two-digit month, day and year.
        assertEquals("02 29 20", time.getText().toString());

        formatThree.performClick();
        // Format three reorders the same date as year, month, day; the chosen format takes the
        // highlight colour and the others stay black.
        assertEquals("20 02 29", time.getText().toString());
        assertEquals(0xFFFF7700, formatThree.getCurrentTextColor());
        assertEquals(Color.BLACK, formatOne.getCurrentTextColor());

        circle.performClick();
        AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
        List<ColorPickerView> rows = new java.util.ArrayList<>();
        collect(colours.getWindow().getDecorView(), ColorPickerView.class, rows);
        // The fifth child of the first picker row is expected to be hue 120 at full saturation and
        // value, which is pure green.
        rows.get(0).getChildAt(4).performClick();
        int picked = Color.HSVToColor(new float[]{120f, 1f, 1f});
        colours.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The picked colour reaches the stamp text, the selected format and the circle's fill, but
        // not the unselected format.
        assertEquals(picked, time.getCurrentTextColor());
        assertEquals(picked, formatThree.getCurrentTextColor());
        assertEquals(Color.BLACK, formatOne.getCurrentTextColor());
        assertEquals(picked, fillOf(circle));

        circle.performClick();
        colours = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling the colour dialog leaves the earlier pick in place.
        colours.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(picked, time.getCurrentTextColor());
        assertEquals(picked, fillOf(circle));
    }

    /**
     * Depth-first search in child order that collects views of the given type. It does not look
     * inside a view that already matched, and the order of its results lets the date test treat
     * the pickers as year, month, day.
     */
    private static <T> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** Finds the stamp's orange text in the bottom-right quarter, where the picture is blue. */
    private static boolean stamped(Bitmap bitmap) {
        for (int y = bitmap.getHeight() / 2; y < bitmap.getHeight(); y++) {
            for (int x = bitmap.getWidth() / 2; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                // Blue pixels keep almost no red even after JPEG compression, so a red channel
                // above 128 can only come from the stamp.
                if (Color.red(p) > 128) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String save(EditPhotoActivity activity) throws InterruptedException {
        // Saving shows a dialog while the work runs in the background.
        activity.findViewById(R.id.save).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Intent[] next = new Intent[1];
        // The lambda cannot assign a local, so a one-slot array carries the started intent out.
        // await keeps running the main looper until the save finishes and launches the next
        // screen, or gives up after ten seconds.
        assertTrue(TestImages.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(SaveAndShareActivity.class.getName(), next[0].getComponent().getClassName());
        // The share screen receives the saved file's path under the same "path" key the editor
        // takes.
        return next[0].getStringExtra("path");
    }

    @Test
    public void saveWritesTheStampedJpegAndOpensTheShareScreen() throws Exception {
        // With write access already granted, save runs straight away instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditPhotoActivity activity = open(new Intent());
        String path = save(activity);
        // The file lands in a DSLRCamera folder under the external storage root that setUp
        // installed.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DSLRCamera"), new File(path).getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The saved picture keeps the source's 240-pixel width.
        assertEquals(240, saved.getWidth());
        assertTrue(stamped(saved));

        // Robolectric records started activities but does not launch them, so the share screen is
        // built directly from the path.
        SaveAndShareActivity share = Robolectric.buildActivity(SaveAndShareActivity.class,
                new Intent().putExtra("path", path)).setup().get();
        assertNotNull(((android.widget.ImageView) share.findViewById(R.id.imgSaved)).getDrawable());
        share.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        // Sharing starts a chooser wrapping an ACTION_SEND of image/jpeg whose stream is a content
        // URI rather than a file path.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals("content", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        // With a date stamp on, "No Date" is at list position 0, and saving again produces a
        // picture with no stamp.
        choose(activity.findViewById(R.id.dateDialog), 0);
        assertFalse(stamped(BitmapFactory.decodeFile(save(activity))));
    }

    @Test
    public void saveWithoutStorageAsksForItAndExplainsADenial() {
        EditPhotoActivity activity = open(new Intent());
        activity.findViewById(R.id.save).performClick();
        // Without the permission, save requests it and shows no dialog yet.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // Simulates a denial: -1 is PackageManager.PERMISSION_DENIED, delivered for request code
        // 1.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        AlertDialog explanation = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(explanation.isShowing());
        // Confirming the explanation dismisses it and asks again, this time with request code 2.
        explanation.findViewById(R.id.oki).performClick();
        assertFalse(explanation.isShowing());
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void backClosesThePanelThenWarnsThenLeaves() {
        EditPhotoActivity activity = open(new Intent());
        View presets = activity.findViewById(R.id.rvFilterView);
        tap(activity.findViewById(R.id.rvConstraintTools), FILTER);
        assertTrue(open(presets));

        // The first back closes the open panel, and settle lets its slide finish before the check.
        activity.onBackPressed();
        settle();
        assertFalse(open(presets));
        assertFalse(activity.isFinishing());
        // The second back only warns; the third, right after it, finishes the activity.
        activity.onBackPressed();
        assertEquals("Press one more time to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
