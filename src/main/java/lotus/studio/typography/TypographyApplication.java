/*
 * Seeds the default typeface keys at startup, in the "1.0" plus position format for positions 0, 9
 * and 12. Also holds two bitmap fields, which stay null until assigned.
 */
package lotus.studio.typography;

import android.app.Application;
import android.graphics.Bitmap;

import lotus.studio.util.Constant;

public class TypographyApplication extends Application {

    public Bitmap bit_selected = null;
    public Bitmap bit_final = null;

    @Override
    public void onCreate() {
        super.onCreate();
        Constant.typeface_default.add("1.00");
        Constant.typeface_default.add("1.09");
        Constant.typeface_default.add("1.012");
    }
}
