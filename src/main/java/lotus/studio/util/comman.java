/*
 * Pads a bitmap with white through BitmapUtils.addPadding, giving the square base that the filter
 * thumbnails start from.
 */
package lotus.studio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import lotus.studio.CropClasses.BitmapUtils;

public class comman {

    /**
     * The bitmap centred on a white square, the base of the filter thumbnails.
     */
    public static Bitmap SquareBitmap(Bitmap bitmap, Context context) {
        return BitmapUtils.addPadding(bitmap, Color.WHITE);
    }
}
