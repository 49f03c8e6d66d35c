/*
 * Stand-in for the AmbilWarna colour-picker library, which no registry reachable here serves.
 * Written from its one caller (EditingActivity.openDialog): a plain picker dialog with red, green
 * and blue sliders (and alpha when supportsAlpha) over a preview. OK hands the colour to
 * onOk; Cancel, Back or a tap outside calls onCancel.
 */
package yuku.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class AmbilWarnaDialog {

    public interface OnAmbilWarnaListener {
        void onCancel(AmbilWarnaDialog dialog);

        void onOk(AmbilWarnaDialog dialog, int color);
    }

    private final AlertDialog dialog;
    /**
     * Alpha, red, green and blue, in the order of Color.argb.
     */
    private final int[] channels;

    /**
     * This stub picks with red, green and blue sliders, plus alpha when asked, over a single
     * preview, unlike the AmbilWarna library, which picks from a hue bar and a saturation-value
     * square.
     */
    public AmbilWarnaDialog(Context context, int color, boolean supportsAlpha, final OnAmbilWarnaListener listener) {
        channels = new int[]{supportsAlpha ? Color.alpha(color) : 0xFF, Color.red(color), Color.green(color), Color.blue(color)};
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        final View preview = new View(context);
        preview.setBackgroundColor(color());
        content.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, 120);
        for (int i = supportsAlpha ? 0 : 1; i < 4; i++) {
            final int channel = i;
            SeekBar slider = new SeekBar(context);
            slider.setMax(255);
            slider.setProgress(channels[channel]);
            slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    channels[channel] = progress;
                    preview.setBackgroundColor(color());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            content.addView(slider);
        }
        dialog = new AlertDialog.Builder(context)
                .setView(content)
                .setPositiveButton("OK", (d, which) -> listener.onOk(this, color()))
                .setNegativeButton("Cancel", (d, which) -> listener.onCancel(this))
                .setOnCancelListener(d -> listener.onCancel(this))
                .create();
    }

    private int color() {
        return Color.argb(channels[0], channels[1], channels[2], channels[3]);
    }

    public void show() {
        dialog.show();
    }
}
