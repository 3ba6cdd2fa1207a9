package garvalia.dslrcamera.blurphoto.insta;

import android.content.Context;
import android.graphics.Bitmap;

public class Functions {

    /**
     * Each average spans 2 * 12 + 1 = 25 pixels.
     */
    private static final int RADIUS = 12;

    /** A blurred copy of the bitmap, of the same size: a box blur, run across then down, twice. */
    public static Bitmap blur(Context context, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel. A 4000 x 3000 picture needs 12 million, and the scratch array doubles
        // that.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] scratch = new int[pixels.length];
        // Two rounds of across-then-down box blurring; repeated box blurs come close to a Gaussian
        // look.
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, scratch, width, height, 1, width);
            // The roles swap: lines now run down the columns, so length is the height and
            // neighbours are a whole row apart.
            boxBlur(scratch, pixels, height, width, width, 1);
        }
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /**
     * Averages each pixel with RADIUS neighbours on either side along lines of the given length;
     * step is the distance between neighbours and lineStep between lines. Edges repeat the last
     * pixel.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        int window = 2 * RADIUS + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -RADIUS; i <= RADIUS; i++) {
                // Primes the window for the first pixel. Clamped indices make positions before 0
                // repeat pixel 0.
                int p = in[start + Math.max(0, Math.min(length - 1, i)) * step];
                // >>> keeps alpha unsigned; >> would turn an alpha of 255 into -1.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Integer division rounds each channel down.
                out[start + i * step] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | (b / window);
                // Slides the window one step: drops the pixel at i - RADIUS and adds the one at i
                // + RADIUS + 1, both clamped at the edges.
                int leaving = in[start + Math.max(0, i - RADIUS) * step];
                int entering = in[start + Math.min(length - 1, i + RADIUS + 1) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }
}
