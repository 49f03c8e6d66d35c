/*
 * Checks the filters on a 3 x 3 sample and on a uniform 4 x 4 bitmap. Every filter must return a
 * new bitmap of the input's size and leave the input untouched. The colour filters must give the
 * values traced from their formulas, and the convolutions must keep flat colour and weigh the
 * centre's neighbours.
 */
package lotus.studio.effects;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.function.UnaryOperator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImageFiltersTest {

    final ImageFilters filters = new ImageFilters();

    /** Three columns: dark red, mid grey, light blue-green; the middle row has a white dot in the centre. */
    static Bitmap sample() {
        Bitmap bitmap = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 3; y++) {
            bitmap.setPixel(0, y, 0xFF401010);
            bitmap.setPixel(1, y, 0xFF808080);
            bitmap.setPixel(2, y, 0xFF40C0F0);
        }
        bitmap.setPixel(1, 1, Color.WHITE);
        return bitmap;
    }

    static int[] pixels(Bitmap bitmap) {
        int[] px = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(px, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return px;
    }

    @Test
    public void everyFilterGivesANewPictureOfTheSizeAndLeavesTheInput() {
        Bitmap input = sample();
        int[] before = pixels(input);
        // Every public filter, with sample arguments for those that take parameters.
        List<UnaryOperator<Bitmap>> all = Arrays.asList(filters::applyGreyscaleEffect,
                b -> filters.applySepiaToningEffect(b, 10, 1.5, 0.6, 0.12), b -> filters.applyContrastEffect(b, 70),
                b -> filters.applyBrightnessEffect(b, 80), b -> filters.applyGammaEffect(b, 2.0, 1.8, 3.0),
                filters::applyGaussianBlurEffect, b -> filters.applyDecreaseColorDepthEffect(b, 10),
                b -> filters.applyShadingFilter(b, Color.CYAN), b -> filters.applyTintEffect(b, 100),
                filters::applyMeanRemovalEffect, filters::applyvignette, filters::applyQuantizeFilter,
                filters::setPopArtGradientFromBitmap, filters::applyGrayScale, filters::applyMarbelFilter,
                filters::applyBlackFilter, filters::applyFleaEffect);
        for (UnaryOperator<Bitmap> filter : all) {
            Bitmap out = filter.apply(input);
            assertTrue(out != input && out.getWidth() == 3 && out.getHeight() == 3);
            // Rechecked after each filter, so any filter that wrote into its input fails here.
            assertArrayEquals(before, pixels(input));
        }
    }

    @Test
    public void colourRules() {
        for (int c : pixels(filters.applyGreyscaleEffect(sample()))) {
            assertTrue(Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c));
        }
        // 0x40 + 80 = 0x90, while 0xC0 + 80 and 0xF0 + 80 pass 255 and are clamped.
        assertEquals("brightness raises, clamped at 255", 0xFF90FFFF, filters.applyBrightnessEffect(sample(), 80).getPixel(2, 0));
        assertEquals("contrast 0 keeps", 0xFF401010, filters.applyContrastEffect(sample(), 0).getPixel(0, 0));
        int contrast = filters.applyContrastEffect(sample(), 70).getPixel(0, 0);
        // k = 2.89 turns red 64 into about -56 and blue 16 into about -195, and both are clamped
        // to 0.
        assertTrue("contrast darkens the dark", Color.red(contrast) < 0x40 && Color.blue(contrast) == 0);
        assertEquals("gamma per channel", 0xFF808080, filters.applyGammaEffect(sample(), 1, 1, 1).getPixel(1, 0));
        // 255 * (128 / 255) ^ 0.5 is about 181.
        assertTrue("gamma over 1 lightens", Color.red(filters.applyGammaEffect(sample(), 2, 1, 1).getPixel(1, 0)) > 0x80);
        // 64 - 64 % 10 = 60 = 0x3C and 16 - 16 % 10 = 10 = 0x0A.
        assertEquals("depth to multiples of 10", 0xFF3C0A0A, filters.applyDecreaseColorDepthEffect(sample(), 10).getPixel(0, 0));
        // Cyan has red 0 and green and blue 255, so red drops to 0 and the other channels stay.
        assertEquals("shading multiplies", 0xFF00C0F0, filters.applyShadingFilter(sample(), Color.CYAN).getPixel(2, 0));
        // 64 / 85 rounds to 1, 192 / 85 to 2 and 240 / 85 to 3, giving 85, 170 and 255.
        assertEquals("quantize to four levels", 0xFF55AAFF, filters.applyQuantizeFilter(sample()).getPixel(2, 0));
        assertEquals("tint 0 keeps", 0xFF40C0F0, filters.applyTintEffect(sample(), 0).getPixel(2, 0));
        // The luminance of 0x401010 is about 30, under 128; that of 0x40C0F0 is about 159.
        assertEquals("black takes the dark", Color.BLACK, filters.applyBlackFilter(sample()).getPixel(0, 0));
        assertEquals("and keeps the light", 0xFF40C0F0, filters.applyBlackFilter(sample()).getPixel(2, 0));
    }

    @Test
    public void convolutionsWeighTheNeighboursAndRepeatTheEdges() {
        Bitmap uniform = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        uniform.eraseColor(0xFF336699);
        for (int c : pixels(filters.applyGaussianBlurEffect(uniform))) {
            // The blur weights sum to 16, the divisor, and the sharpening weights sum to 1, so
            // flat colour survives both.
            assertEquals(0xFF336699, c);
        }
        for (int c : pixels(filters.applyMeanRemovalEffect(uniform))) {
            assertEquals(0xFF336699, c);
        }
        // Red at the centre, weights 1 2 1 / 2 4 2 / 1 2 1 over 16: corners and sides 0x40, top
        // and bottom 0x80, the dot 0xFF.
        int blurred = filters.applyGaussianBlurEffect(sample()).getPixel(1, 1);
        // That is 2044 / 16 = 127.75, within 0.5 of the rounded 128.
        assertEquals((8 * 0x40 + 4 * 0x80 + 4 * 0xFF) / 16.0, Color.red(blurred), 0.5);
        // Red is 9 * 255 - (6 * 64 + 2 * 128) = 1655, green 1415 and blue 1271, and all are
        // clamped to 255.
        assertEquals("sharpening lifts the dot against its grey", Color.WHITE, filters.applyMeanRemovalEffect(sample()).getPixel(1, 1));
    }
}
