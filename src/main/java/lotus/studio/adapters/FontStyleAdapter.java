/*
 * Lists typefaces as rows that each show a sample text and a checkbox, and keeps a shared
 * selection list in step with the checkboxes. On a click, the row's position becomes the key "1.0"
 * plus the position. That key is added to or removed from EditingActivity.typepos, the list is
 * saved through Settings, and the OnTypefaceChecked callback fires. When a row is drawn, its
 * checkbox is set from whether its key is in that list.
 */
package lotus.studio.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import lotus.studio.typography.EditingActivity;
import lotus.studio.typography.OnTypefaceChecked;
import lotus.studio.typography.R;
import lotus.studio.util.Settings;

public class FontStyleAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater = null;
    Context context;
    Settings settings;
    OnTypefaceChecked ontypefacecheck;

    /**
     * Backing array. Its length is the row count, and a row's position indexes it.
     */
    private Typeface typeface[] = null;

    public FontStyleAdapter(Activity a, Context c, Typeface[] typeface, OnTypefaceChecked onTypefaceChecked) {
        activity = a;
        this.typeface = typeface;
        this.context = c;
        this.ontypefacecheck = onTypefaceChecked;
        settings = Settings.getInstance(context);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return typeface.length;
    }

    @Override
    public Object getItem(int position) {
        return typeface[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder viewHolder;
        // A fresh row is always inflated; recycled views are not reused.
        if (true) {
            viewHolder = new ViewHolder();
            vi = inflater.inflate(R.layout.adapter_font_style, null);
            viewHolder.check_box_add_font_style = vi.findViewById(R.id.check_box_add_font_style);
            viewHolder.txt_font_style_single = vi.findViewById(R.id.txt_font_style_single);
            vi.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) vi.getTag();
        }

        viewHolder.txt_font_style_single.setText("Abc");
        viewHolder.txt_font_style_single.setTypeface(typeface[position]);

        // The position is stored on the checkbox tag because the click listener reads it back from
        // the clicked view.
        viewHolder.check_box_add_font_style.setTag(position);

        viewHolder.check_box_add_font_style.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 3 gives the key "1.03" and position 12 gives "1.012". A key that is
                // already present is not added again, so clicks add no duplicates.
                int pos = (int) view.getTag();
                CheckBox cb = (CheckBox) view;
                if (cb.isChecked() == true) {
                    if (!EditingActivity.typepos.contains("1.0" + pos)) {
                        EditingActivity.typepos.add("1.0" + pos);
                    }
                    settings.setTypefaceList(EditingActivity.typepos);
                } else {
                    if (EditingActivity.typepos.contains("1.0" + pos)) {
                        EditingActivity.typepos.remove("1.0" + pos);
                        settings.setTypefaceList(EditingActivity.typepos);
                    }
                }
                ontypefacecheck.onchecked();
            }
        });

        // setChecked does not fire the OnClickListener, so restoring the state here saves nothing.
        // If the list is null, the checkbox keeps its state from the layout.
        if (EditingActivity.typepos != null) {
            if (EditingActivity.typepos.contains("1.0" + position)) {
                viewHolder.check_box_add_font_style.setChecked(true);
            } else {
                viewHolder.check_box_add_font_style.setChecked(false);
            }
        }


        return vi;
    }
}
