/*
 * Drives DashboardActivity, a square picture editor, under Robolectric on a 320×640 dp screen.
 * setUp writes a 200×100 half-red, half-blue JPEG and hands its path over through the static
 * MainActivity.instaurl. It then starts the activity and waits for the picture to load off the
 * main thread. Most tests open one menu, work its list through tap(), and check that btnClose
 * undoes the change and brings back the menu bar. The last test saves the square and follows it to
 * the share screen, then makes saving fail by pointing the storage root at a plain file.
 */
package garvalia.dslrcamera.blurphoto.insta;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import garvalia.dslrcamera.blurphoto.GarvaLiaSplashExit.TokanData.Glob;
import garvalia.dslrcamera.blurphoto.MainActivity;
import garvalia.dslrcamera.blurphoto.R;
import garvalia.dslrcamera.blurphoto.TestImages;
import garvalia.dslrcamera.blurphoto.activity.SaveAndShareActivity1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h640dp")
public class DashboardActivityTest {

    private DashboardActivity activity;

    @Before
    public void setUp() throws Exception {
        // The path must be in place before the activity is built.
        MainActivity.instaurl = TestImages.writeJpeg(new File(TestImages.externalStorage(), "in.jpg"), 200, 100).getPath();
        activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The picture arrives asynchronously, so setUp polls until the ImageView has a drawable.
        assertTrue(TestImages.await(() -> picture().getDrawable() != null));
    }

    @After
    public void tearDown() {
        // Drops Glide's process-wide instance, so the next test starts with a fresh one and no
        // state from this activity.
        Glide.tearDown();
    }

    private ImageView picture() {
        return activity.findViewById(R.id.imgPicture);
    }

    private ImageView background() {
        return activity.findViewById(R.id.imgBackgorund);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    private static void settle() {
        // Half a second of main looper time covers posted work and short animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Scrolls first so the row is bound; otherwise findViewHolderForAdapterPosition returns null.
     */
    private View item(int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(int listId, int position) {
        item(listId, position).performClick();
        settle();
    }

    private String title(int listId, int position) {
        return ((TextView) item(listId, position).findViewById(R.id.txtTitle)).getText().toString();
    }

    /**
     * After a close, the bottom menu returns and the option panel is gone.
     */
    private void assertMenuBar() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnvAdjust).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lnvSelectMenu).getVisibility());
    }

    @Test
    public void pictureShowsInTheScreenWideSquare() {
        FrameLayout square = activity.findViewById(R.id.frameMAin);
        // The square's side equals the screen width in pixels, and the shown bitmap keeps the
        // source's 2:1 shape to within 0.05.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, square.getWidth());
        assertEquals(width, square.getHeight());
        Bitmap shown = ((BitmapDrawable) picture().getDrawable()).getBitmap();
        assertEquals(2.0, shown.getWidth() / (double) shown.getHeight(), 0.05);
    }

    @Test
    public void fitPadsThePictureAndCloseResetsIt() {
        click(R.id.menucrop);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recyclerSqureCrop).getVisibility());
        assertEquals("Max", title(R.id.recyclerSqureCrop, 0));
        assertEquals("Mid", title(R.id.recyclerSqureCrop, 1));
        assertEquals("Min", title(R.id.recyclerSqureCrop, 2));
        // Max, Mid and Min give padding 0, 30 and 60 on each side tested; the order 2, 1, 0, 2
        // checks growing, shrinking and repeated picks, and that the tapped row becomes selected.
        int[] padding = {0, 30, 60};
        for (int i : new int[]{2, 1, 0, 2}) {
            tap(R.id.recyclerSqureCrop, i);
            assertEquals(padding[i], picture().getPaddingLeft());
            assertEquals(padding[i], picture().getPaddingBottom());
            assertTrue(item(R.id.recyclerSqureCrop, i).isSelected());
        }
        // Close removes the padding again.
        click(R.id.btnClose);
        assertEquals(0, picture().getPaddingTop());
        assertMenuBar();
    }

    @Test
    public void rotateTurnsByQuartersAndCloseResetsIt() {
        click(R.id.menurotate);
        // Item 0 turns by -90 degrees and item 1 by +90, and the turns add up: -90, -180, -90,
        // -180.
        tap(R.id.recyclerRotate, 0);
        assertEquals(-90f, picture().getRotation(), 0f);
        tap(R.id.recyclerRotate, 0);
        tap(R.id.recyclerRotate, 1);
        tap(R.id.recyclerRotate, 0);
        assertEquals(-180f, picture().getRotation(), 0f);
        // Close resets the rotation to 0.
        click(R.id.btnClose);
        assertEquals(0f, picture().getRotation(), 0f);
        assertMenuBar();
    }

    @Test
    public void colourSwatchSetsTheBackgroundAndCloseClearsIt() {
        click(R.id.menucolor);
        RecyclerView colours = activity.findViewById(R.id.recyclerColor);
        // Twelve entries, the first being the more-colours entry rather than a swatch.
        assertEquals(12, colours.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.more_color), title(R.id.recyclerColor, 0));
        // Swatch row 3 paints the background with them_2 as a ColorDrawable, and the selection
        // moves to it.
        tap(R.id.recyclerColor, 3);
        assertEquals(ContextCompat.getColor(activity, R.color.them_2), ((ColorDrawable) background().getBackground()).getColor());
        assertTrue(item(R.id.recyclerColor, 3).isSelected());
        assertFalse(item(R.id.recyclerColor, 2).isSelected());
        click(R.id.btnClose);
        // Close removes the background drawable entirely.
        assertNull(background().getBackground());
        assertMenuBar();
    }

    @Test
    public void blurSetsABlurredCopyAndTheOpenPanelsCloseClearsIt() throws Exception {
        click(R.id.menucrop);
        // Choosing blur while the fit panel is open hides R.id.frame; the blurred copy arrives
        // asynchronously.
        click(R.id.menublur);
        assertEquals(View.GONE, activity.findViewById(R.id.frame).getVisibility());
        assertTrue(TestImages.await(() -> background().getDrawable() != null));
        Bitmap original = ((BitmapDrawable) picture().getDrawable()).getBitmap();
        Bitmap blurred = ((BitmapDrawable) background().getDrawable()).getBitmap();
        assertEquals(original.getWidth(), blurred.getWidth());
        // The column at half the width is where red meets blue, so a blurred pixel there carries
        // more than 40 of both red and blue.
        int edge = original.getWidth() / 2;
        int mixed = blurred.getPixel(edge, original.getHeight() / 2);
        assertTrue(Color.red(mixed) > 40 && Color.blue(mixed) > 40);
        click(R.id.btnClose);
        assertNull(background().getDrawable());
        assertMenuBar();
    }

    @Test
    public void backgroundCategoriesOpenTheirItemsAndCloseStepsBack() {
        click(R.id.menuback);
        // The five categories, in list order.
        String[] categories = {"Blur", "Brick Wall", "Floral", "Love", "Texture"};
        for (int i = 0; i < categories.length; i++) {
            assertEquals(categories[i], title(R.id.recycyclerFrame, i));
        }
        // Category 1 opens its own list of six walls and shows its name as the panel title.
        tap(R.id.recycyclerFrame, 1);
        assertEquals("Brick Wall", ((TextView) activity.findViewById(R.id.txtMenuTitle)).getText().toString());
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.recyclerOptioonsCCat)).getAdapter().getItemCount());
        tap(R.id.recyclerOptioonsCCat, 2);
        // Item 2 is compared against the wall_3 drawable by one pixel.
        Bitmap wall3 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.wall_3);
        assertEquals(wall3.getPixel(10, 10), ((BitmapDrawable) background().getDrawable()).getBitmap().getPixel(10, 10));

        // The first close steps back to the category list and keeps the chosen background; the
        // second clears it and returns to the menu bar.
        click(R.id.btnClose);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recycyclerFrame).getVisibility());
        assertEquals("Background", ((TextView) activity.findViewById(R.id.txtMenuTitle)).getText().toString());
        assertNotNull(background().getDrawable());
        click(R.id.btnClose);
        assertNull(background().getDrawable());
        assertMenuBar();
    }

    private static void touch(View view, int action, float rawY) {
        // A freshly obtained event has no offset, so its raw Y equals the given Y; x is fixed at
        // 10.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, rawY, 0));
    }

    @Test
    public void textTagIsTypedDraggedAndRemoved() {
        FrameLayout square = activity.findViewById(R.id.frameMAin);
        InputMethodManager keyboard = activity.getSystemService(InputMethodManager.class);
        int[] before = new int[2], after = new int[2];
        // Adding the tag must not move the square within the window.
        square.getLocationInWindow(before);
        click(R.id.snap);
        square.getLocationInWindow(after);
        assertArrayEquals(before, after);
        EditText tag = activity.findViewById(R.id.edtTag);
        // The tag is added to the square with focus, an outline drawable and the soft keyboard;
        // commitText types as an input method would.
        assertEquals(square, tag.getParent());
        assertTrue(tag.isFocused());
        assertTrue(tag.getBackground() instanceof GradientDrawable);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        tag.onCreateInputConnection(new EditorInfo()).commitText("Hello", 1);
        assertEquals("Hello", tag.getText().toString());

        // Dragging from raw Y 100 to 150 moves the tag down from 0 to 50.
        touch(tag, MotionEvent.ACTION_DOWN, 100);
        touch(tag, MotionEvent.ACTION_MOVE, 150);
        assertEquals(50f, tag.getY(), 0f);
        // A move that would carry the tag past the square's height is ignored: the tag stays at 50
        // instead of being pinned to the edge.
        touch(tag, MotionEvent.ACTION_MOVE, 100 + square.getHeight());
        assertEquals(50f, tag.getY(), 0f);
        // Once the tag is released, the remove button shows.
        touch(tag, MotionEvent.ACTION_UP, 150);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.snaptext).getVisibility());

        // Robolectric's Activity.getCurrentFocus() answers only what a test sets; a device answers the focused tag.
        shadowOf(activity).setCurrentFocus(activity.getWindow().getCurrentFocus());
        // The Done action hides the keyboard and takes focus from the tag.
        tag.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertFalse(tag.isFocused());

        // Snap again brings the same tag view back into the square with focus.
        click(R.id.snap);
        assertEquals(square, tag.getParent());
        assertTrue(tag.isFocused());
        // A tap on the square below the picture and the tag takes the tag's focus and the keyboard away.
        touch(activity.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, after[1] + square.getHeight() - 10);
        // The outline goes away together with the focus.
        assertFalse(tag.isFocused());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertNull(tag.getBackground());

        // Removing the tag empties its text, detaches it from the square and hides the remove
        // button.
        click(R.id.snaptext);
        assertEquals("", tag.getText().toString());
        assertNull(tag.getParent());
        assertEquals(View.GONE, activity.findViewById(R.id.snaptext).getVisibility());
    }

    @Test
    public void submitSavesTheSquareAndOpensTheShareScreen() {
        // Swatch row 5 (them_4) behind the picture and the Min fit (padding 60) leave a coloured
        // border; done closes the panel before submit.
        click(R.id.menucolor);
        tap(R.id.recyclerColor, 5);
        click(R.id.menucrop);
        tap(R.id.recyclerSqureCrop, 2);
        click(R.id.btndone);
        click(R.id.btnSubmit);

        // Glob._url holds the saved file's path, which sits in the Glob.Edit_Folder_name folder
        // under the storage root.
        File saved = new File(Glob._url);
        assertEquals(new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name), saved.getParentFile());
        Bitmap square = BitmapFactory.decodeFile(saved.getPath());
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, square.getWidth());
        assertEquals(width, square.getHeight());
        int swatch = ContextCompat.getColor(activity, R.color.them_4);
        // The corner lies in the border, so its green matches the swatch to within 8 levels of
        // JPEG loss, while the centre shows the picture.
        int corner = square.getPixel(5, 5);
        assertEquals(Color.green(swatch), Color.green(corner), 8);
        assertNotEquals(corner, square.getPixel(width / 2, width / 2));

        // Robolectric records the next activity without launching it, so the share screen is built
        // from that intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveAndShareActivity1.class.getName(), next.getComponent().getClassName());
        SaveAndShareActivity1 share = Robolectric.buildActivity(SaveAndShareActivity1.class, next).setup().get();
        assertEquals(width, ((BitmapDrawable) ((ImageView) share.findViewById(R.id.imgSaved)).getDrawable()).getBitmap().getWidth());
        share.findViewById(R.id.btnShare).performClick();
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());

        // Under a storage root that is a plain file the save fails: no share screen, no new path.
        ShadowEnvironment.setExternalStorageDirectory(new File(MainActivity.instaurl).toPath());
        click(R.id.btnSubmit);
        // The failed save starts nothing, leaves Glob._url at the earlier path and shows a toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(saved.getPath(), Glob._url);
        assertEquals("Could not save the picture", ShadowToast.getTextOfLatestToast());
    }
}
