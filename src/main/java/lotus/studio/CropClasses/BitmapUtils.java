/*
 * Pads a bitmap to a square whose side is its longer edge, filled with a background color. The
 * image is centred along its shorter axis.
 */
package lotus.studio.CropClasses;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BitmapUtils {

    public static Bitmap addPadding(Bitmap bmp, int bgColor) {
        if (bmp == null) {
            return null;
        }
        // For a 200x100 bitmap, maxSize is 200, left is 0 and top is 50. An odd gap rounds down,
        // so 200x99 also gives a top of 50.
        int maxSize = Math.max(bmp.getWidth(), bmp.getHeight());
        Bitmap newBitmap = Bitmap.createBitmap(maxSize, maxSize, bmp.getConfig());
        Canvas c = new Canvas(newBitmap);
        c.drawColor(bgColor);
        int top;
        if (bmp.getHeight() > bmp.getWidth()) {
            top = 0;
        } else {
            top = (bmp.getWidth() - bmp.getHeight()) / 2;
        }
        int left;
        if (bmp.getWidth() > bmp.getHeight()) {
            left = 0;
        } else {
            left = (bmp.getHeight() - bmp.getWidth()) / 2;
        }
        c.drawBitmap(bmp, left, top, null);
        return newBitmap;
    }
}
