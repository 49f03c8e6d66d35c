/*
 * Holds a font row's checkbox and sample text, stored as the row's tag.
 */
package lotus.studio.adapters;

import android.widget.CheckBox;
import android.widget.TextView;

class ViewHolder {
    CheckBox check_box_add_font_style;
    TextView txt_font_style_single;
}
