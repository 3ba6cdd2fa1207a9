/*
 * Robolectric tests that run with native graphics, so bitmaps carry real pixels. One test feeds
 * Functions.blur a picture that is half black and half white, then checks the size and a smooth
 * ramp across the edge. The other binds ColorAdapter rows and checks which drawable each row's
 * icon shows.
 */
package garvalia.dslrcamera.blurphoto.insta;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

import garvalia.dslrcamera.blurphoto.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SquareRulesTest {

    @Test
    public void blurSpreadsASharpEdgeAndKeepsTheSize() {
        int width = 60, height = 9;
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            // This splits the picture by column: with width 60, columns 0 to 29 are black and
            // columns 30 to 59 are white.
            pixels[i] = i % width < width / 2 ? Color.BLACK : Color.WHITE;
        }
        Bitmap sharp = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        Bitmap blurred = Functions.blur(RuntimeEnvironment.getApplication(), sharp);

        assertEquals(width, blurred.getWidth());
        assertEquals(height, blurred.getHeight());
        int previous = -1;
        // Columns 22 to 37 of the middle row (row 4) straddle the edge; each must be neither pure
        // black nor pure white, and never darker than its left neighbour.
        for (int x = width / 2 - 8; x < width / 2 + 8; x++) {
            int grey = Color.red(blurred.getPixel(x, height / 2));
            assertTrue(grey > 0 && grey < 255 && grey >= previous);
            previous = grey;
        }
        // Far from the edge, and at the picture's borders, the colours stay as they were.
        assertEquals(Color.BLACK, blurred.getPixel(0, 0));
        assertEquals(Color.WHITE, blurred.getPixel(width - 1, height - 1));
    }

    @Test
    public void colourAdapterShowsTheMoreColorDrawableAndSwatchesForTheRest() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Position 0 is the "more colour" entry with a drawable resource; position 1 is a colour
        // resource with an empty label.
        ColorAdapter adapter = new ColorAdapter(context, new ArrayList<>(Arrays.asList(
                new Menu(R.drawable.icon_color_filter, context.getString(R.string.more_color)),
                new Menu(R.color.them_3, ""))));
        FrameLayout list = new FrameLayout(context);

        // Both holders are created with view type 0, so the different icons checked below come
        // from the bound position alone.
        MenuAdapter.ViewHolder more = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(more, 0);
        assertTrue(((ImageView) more.itemView.findViewById(R.id.imgIcon)).getDrawable() instanceof BitmapDrawable);

        MenuAdapter.ViewHolder swatch = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(swatch, 1);
        assertEquals(ContextCompat.getColor(context, R.color.them_3),
                ((ColorDrawable) ((ImageView) swatch.itemView.findViewById(R.id.imgIcon)).getDrawable()).getColor());
    }
}
