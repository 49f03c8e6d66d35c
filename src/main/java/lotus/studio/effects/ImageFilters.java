/*
 * Implements each filter either as a per-pixel colour map or as a 3 x 3 convolution over a copy of
 * the source's pixels. mapPixels unpacks every ARGB pixel, hands its channels and coordinates to a
 * PixelMap lambda and repacks the result through argb, which clamps each channel to 0..255.
 * convolve and the marble filter read neighbours through at, which clamps coordinates to the
 * picture. Every path ends in bitmapOf, so the output is always a fresh bitmap; the Random used by
 * the flea filter is the only state.
 */
package lotus.studio.effects;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

/**
 * The editor's photo filters. Each returns a new ARGB_8888 bitmap of the input's size, computed
 * from the input's pixels, and leaves the input as it was.
 */
public class ImageFilters {

    /**
     * Maps one pixel, given as its channels and its place, to a new colour.
     */
    private interface PixelMap {
        int map(int a, int r, int g, int b, int x, int y);
    }

    private final Random random = new Random();

    public Bitmap applyGreyscaleEffect(Bitmap src) {
        return mapPixels(src, (a, r, g, b, x, y) -> {
            // The luminance weights sum to 1, so white stays 255 and black stays 0.
            double grey = luminance(r, g, b);
            return argb(a, grey, grey, grey);
        });
    }

    /**
     * Grey tone plus depth times each channel's weight.
     */
    public Bitmap applySepiaToningEffect(Bitmap src, int depth, double red, double green, double blue) {
        return mapPixels(src, (a, r, g, b, x, y) -> {
            double grey = luminance(r, g, b);
            // With depth 10 and a red weight of 1.5, red gains 15 over the grey; each sum is
            // clamped at 255.
            return argb(a, grey + depth * red, grey + depth * green, grey + depth * blue);
        });
    }

    /**
     * Spreads the channels away from the middle grey; value 0 leaves them as they are.
     */
    public Bitmap applyContrastEffect(Bitmap src, double value) {
        // Value 0 gives k = 1 and keeps the picture. Value 70 gives k = 2.89, so a red of 64
        // becomes (64 - 127.5) * 2.89 + 127.5, about -56, clamped to 0. Value -100 gives k = 0 and
        // every channel 128.
        double k = Math.pow((100 + value) / 100, 2);
        return mapPixels(src, (a, r, g, b, x, y) ->
                argb(a, (r - 127.5) * k + 127.5, (g - 127.5) * k + 127.5, (b - 127.5) * k + 127.5));
    }

    public Bitmap applyBrightnessEffect(Bitmap src, int value) {
        // A negative value darkens; each sum is clamped, so 0xC0 plus 80 stays at 255.
        return mapPixels(src, (a, r, g, b, x, y) -> argb(a, r + value, g + value, b + value));
    }

    /**
     * Each channel c becomes 255 * (c / 255) ^ (1 / gamma) with that channel's gamma.
     */
    public Bitmap applyGammaEffect(Bitmap src, double red, double green, double blue) {
        // Each table is built once per call, so the pixel loop only looks values up; gamma 1 maps
        // every value to itself.
        int[] reds = gammaTable(red), greens = gammaTable(green), blues = gammaTable(blue);
        return mapPixels(src, (a, r, g, b, x, y) -> argb(a, reds[r], greens[g], blues[b]));
    }

    public Bitmap applyGaussianBlurEffect(Bitmap src) {
        // The weights sum to 16, the divisor, so a uniform area keeps its colour.
        return convolve(src, new int[]{1, 2, 1, 2, 4, 2, 1, 2, 1}, 16);
    }

    /**
     * Rounds each channel down to a multiple of bitOffset.
     */
    public Bitmap applyDecreaseColorDepthEffect(Bitmap src, int bitOffset) {
        // bitOffset must be positive, since 0 makes % throw ArithmeticException. With 10, a
        // channel of 64 becomes 60.
        return mapPixels(src, (a, r, g, b, x, y) -> argb(a, r - r % bitOffset, g - g % bitOffset, b - b % bitOffset));
    }

    /**
     * Multiplies each channel by the shading colour's.
     */
    public Bitmap applyShadingFilter(Bitmap src, int shadingColor) {
        int sr = Color.red(shadingColor), sg = Color.green(shadingColor), sb = Color.blue(shadingColor);
        return mapPixels(src, (a, r, g, b, x, y) -> argb(a, r * sr / 255.0, g * sg / 255.0, b * sb / 255.0));
    }

    /**
     * Turns the hue by degree degrees, keeping the brightness.
     */
    public Bitmap applyTintEffect(Bitmap src, int degree) {
        double cos = Math.cos(Math.toRadians(degree)), sin = Math.sin(Math.toRadians(degree));
        // Each row sums to 1 at any angle, so a grey pixel stays the same grey; degree 0 gives the
        // identity matrix.
        double[] m = {
                0.213 + cos * 0.787 - sin * 0.213, 0.715 - cos * 0.715 - sin * 0.715, 0.072 - cos * 0.072 + sin * 0.928,
                0.213 - cos * 0.213 + sin * 0.143, 0.715 + cos * 0.285 + sin * 0.140, 0.072 - cos * 0.072 - sin * 0.283,
                0.213 - cos * 0.213 - sin * 0.787, 0.715 - cos * 0.715 + sin * 0.715, 0.072 + cos * 0.928 + sin * 0.072};
        return mapPixels(src, (a, r, g, b, x, y) -> argb(a,
                m[0] * r + m[1] * g + m[2] * b, m[3] * r + m[4] * g + m[5] * b, m[6] * r + m[7] * g + m[8] * b));
    }

    /**
     * Sharpens: each pixel less the mean of its neighbours.
     */
    public Bitmap applyMeanRemovalEffect(Bitmap src) {
        // The weights sum to 1, so flat areas are unchanged while a pixel brighter than its
        // neighbours is pushed up.
        return convolve(src, new int[]{-1, -1, -1, -1, 9, -1, -1, -1, -1}, 1);
    }

    /**
     * Darkens towards the corners.
     */
    public Bitmap applyvignette(Bitmap src) {
        double cx = (src.getWidth() - 1) / 2.0, cy = (src.getHeight() - 1) / 2.0;
        // At least 1, so a 1 x 1 picture, whose centre-to-corner distance is 0, does not divide by
        // zero.
        double reach = Math.max(1, Math.hypot(cx, cy));
        return mapPixels(src, (a, r, g, b, x, y) -> {
            double d = Math.hypot(x - cx, y - cy) / reach;
            // f is 1 at the centre and 0.3 at a corner, where d reaches 1.
            double f = 1 - 0.7 * d * d;
            return argb(a, r * f, g * f, b * f);
        });
    }

    /**
     * Four levels a channel: 0, 85, 170 and 255.
     */
    public Bitmap applyQuantizeFilter(Bitmap src) {
        // r / 85.0 rounds to 0..3; for example 192 gives 2.26, rounded to 2, so 170.
        return mapPixels(src, (a, r, g, b, x, y) ->
                argb(a, Math.round(r / 85.0) * 85, Math.round(g / 85.0) * 85, Math.round(b / 85.0) * 85));
    }

    /**
     * Recolours the grey tone along a gradient from deep magenta (dark) to yellow (light).
     */
    public Bitmap setPopArtGradientFromBitmap(Bitmap src) {
        int from = 0xFF8E0E6B, to = 0xFFFFE93B;
        return mapPixels(src, (a, r, g, b, x, y) -> {
            // t runs from 0 for black to 1 for white and picks the place on the gradient.
            double t = luminance(r, g, b) / 255;
            return argb(a, Color.red(from) + (Color.red(to) - Color.red(from)) * t,
                    Color.green(from) + (Color.green(to) - Color.green(from)) * t,
                    Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t);
        });
    }

    /**
     * Grey as the plain mean of the channels.
     */
    public Bitmap applyGrayScale(Bitmap src) {
        return mapPixels(src, (a, r, g, b, x, y) -> {
            double grey = (r + g + b) / 3.0;
            return argb(a, grey, grey, grey);
        });
    }

    /**
     * Ripples the picture: each pixel is taken from a place moved along two sine waves.
     */
    public Bitmap applyMarbelFilter(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] px = pixels(src);
        int[] out = new int[w * h];
        // Both have a lower bound so small pictures still ripple: a 3 x 3 picture gets amplitude 1
        // and period 8.
        double amplitude = Math.max(1, Math.min(w, h) / 40.0);
        double period = Math.max(8, Math.min(w, h) / 6.0);
        for (int y = 0, i = 0; y < h; y++) {
            for (int x = 0; x < w; x++, i++) {
                // Each coordinate is shifted by a sine of the other; at clamps shifted places that
                // fall outside.
                out[i] = at(px, w, h, x + (int) Math.round(amplitude * Math.sin(2 * Math.PI * y / period)),
                        y + (int) Math.round(amplitude * Math.sin(2 * Math.PI * x / period)));
            }
        }
        return bitmapOf(out, w, h);
    }

    /**
     * The darker half of the tones goes black; the rest keeps its colour.
     */
    public Bitmap applyBlackFilter(Bitmap src) {
        // Cuts at luminance 128; a pixel of 0x40, 0x10, 0x10 has about 30 and turns black.
        return mapPixels(src, (a, r, g, b, x, y) -> luminance(r, g, b) < 128 ? argb(a, 0, 0, 0) : argb(a, r, g, b));
    }

    /**
     * Flea noise: a random offset of up to 48 on each channel of each pixel.
     */
    public Bitmap applyFleaEffect(Bitmap src) {
        // nextInt(97) gives 0..96, so each offset lies in -48..48 before clamping.
        return mapPixels(src, (a, r, g, b, x, y) ->
                argb(a, r + random.nextInt(97) - 48, g + random.nextInt(97) - 48, b + random.nextInt(97) - 48));
    }

    private static Bitmap mapPixels(Bitmap src, PixelMap map) {
        int w = src.getWidth(), h = src.getHeight();
        // pixels returns a new array, so writing the results back into it leaves src untouched.
        int[] px = pixels(src);
        for (int y = 0, i = 0; y < h; y++) {
            for (int x = 0; x < w; x++, i++) {
                int c = px[i];
                // >>> keeps alpha in 0..255; >> would carry the sign bit for alpha 128 and above.
                px[i] = map.map(c >>> 24, (c >> 16) & 0xFF, (c >> 8) & 0xFF, c & 0xFF, x, y);
            }
        }
        return bitmapOf(px, w, h);
    }

    /**
     * A 3 x 3 convolution; the edge pixels repeat beyond the border. Alpha is the centre's.
     */
    private static Bitmap convolve(Bitmap src, int[] kernel, int divisor) {
        int w = src.getWidth(), h = src.getHeight();
        int[] px = pixels(src);
        int[] out = new int[w * h];
        for (int y = 0, i = 0; y < h; y++) {
            for (int x = 0; x < w; x++, i++) {
                int r = 0, g = 0, b = 0;
                for (int k = 0; k < 9; k++) {
                    // k % 3 - 1 and k / 3 - 1 walk the offsets -1..1 row by row, in the kernel's
                    // order.
                    int c = at(px, w, h, x + k % 3 - 1, y + k / 3 - 1);
                    r += kernel[k] * ((c >> 16) & 0xFF);
                    g += kernel[k] * ((c >> 8) & 0xFF);
                    b += kernel[k] * (c & 0xFF);
                }
                // The sums are divided as doubles and rounded by argb; alpha comes from the centre
                // pixel unchanged.
                out[i] = argb(px[i] >>> 24, (double) r / divisor, (double) g / divisor, (double) b / divisor);
            }
        }
        return bitmapOf(out, w, h);
    }

    private static int[] pixels(Bitmap src) {
        int[] px = new int[src.getWidth() * src.getHeight()];
        src.getPixels(px, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        return px;
    }

    private static Bitmap bitmapOf(int[] px, int w, int h) {
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * The pixel at (x, y), with places outside the picture moved to its nearest edge.
     */
    private static int at(int[] px, int w, int h, int x, int y) {
        // For example x = -1 reads column 0 and x = w reads column w - 1.
        return px[Math.min(h - 1, Math.max(0, y)) * w + Math.min(w - 1, Math.max(0, x))];
    }

    private static int[] gammaTable(double gamma) {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = clamp(255 * Math.pow(i / 255.0, 1 / gamma));
        }
        return table;
    }

    private static double luminance(int r, int g, int b) {
        return 0.299 * r + 0.587 * g + 0.114 * b;
    }

    private static int argb(int a, double r, double g, double b) {
        return (a << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    /**
     * Rounds to the nearest whole value in 0..255.
     */
    private static int clamp(double value) {
        return (int) Math.round(Math.max(0, Math.min(255, value)));
    }
}
