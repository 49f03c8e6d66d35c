/*
 * Lets the user cover a photo with a texture of repeated words, apply a filter to the photo, and
 * render both into one bitmap for the next screen. The photo comes from the application object,
 * and the word list and chosen typefaces are read from and written to Settings. Each change of
 * words, colour or typeface sets reloadOnRedraw and starts a RedrawTask. Its background step,
 * drawSmallWords, reloads that state and draws three word layers into the shared bitmap field; its
 * UI step puts that bitmap into the overlay view. Filters run on a plain thread and post their
 * result to the photo view, and Done snapshots the layout into bit_final before opening
 * FinalActivity.
 */
package lotus.studio.typography;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import lotus.studio.adapters.FontStyleAdapter;
import lotus.studio.effects.ImageFilters;
import lotus.studio.util.Constant;
import lotus.studio.util.Settings;
import lotus.studio.util.comman;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * One onClick handles every button and the colour box by view id, and onchecked is the callback
 * handed to FontStyleAdapter for typeface changes.
 */
public class EditingActivity extends AppCompatActivity implements View.OnClickListener, OnTypefaceChecked {

    ProgressBar progress_bar;

    /**
     * Word set as last read back from Settings; the lists below are rebuilt from it, so Settings
     * stays the source of truth.
     */
    Set<String> saved_word_list;
    Set<String> set_word_list;
    /**
     * Typeface list read from Settings in onCreate; it is static, so it is held at class level
     * rather than per activity instance.
     */
    public static ArrayList<String> typepos;
    /**
     * Words shown as rows in ll_word, one row per entry.
     */
    List<String> word_list_string;
    ArrayList<String> default_word_list;
    ArrayList<String> samplelist;
    ArrayList<String> positiontype;
    /**
     * Words the drawing methods pick from at random; every pick needs it non-empty, because
     * nextInt needs a positive bound.
     */
    List<String> mainedata;
    /**
     * Filter thumbnails in the order that applyEffects numbers its cases, index 0 being the
     * unfiltered photo.
     */
    private ArrayList<Bitmap> effect_bitmaps = null;
    ProgressDialog progress;

    /**
     * bit_tmp_org is assigned the same object as bit_photo_org; bitmap is the canvas target for
     * the word texture; bit_text_overlay is used only to size the overlay view.
     */
    Bitmap bit_photo_org, bit_tmp_org, bitmap, bit_text_overlay;
    Bitmap bit_thumb;
    ImageView img_photo, img_text_overlay, color_box;
    GridView grid_font_style;
    SeekBar seekbar_opacity;
    RelativeLayout rl_main_layout;
    LinearLayout ll_word, ll_filters;
    EditText edt_txt_add_word;
    ImageFilters imgFilter;
    FontStyleAdapter adapter_font_typeface;

    Settings settings;

    Typeface[] typeface;
    /**
     * Set before a RedrawTask starts so that drawSmallWords first reloads words and typefaces and
     * starts from a fresh transparent bitmap; without it, new words are drawn over the old layers.
     */
    boolean reloadOnRedraw;

    /**
     * Written on the filter thread and read in the UI runnable that it posts.
     */
    Bitmap thePic = null;

    boolean GoToNextAct = false;
    /**
     * Current text colour, opaque grey until the colour picker returns; used for both fill and
     * shadow.
     */
    int color = 0xff888888;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_editing);

        // copy gives an ARGB_8888 mutable bitmap of its own, so the application's bitmap is not
        // the one shown.
        bit_photo_org = ((TypographyApplication) getApplication()).bit_selected.copy(Bitmap.Config.ARGB_8888, true);
        bit_tmp_org = bit_photo_org;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.trans, options);
        // Scaled to the photo's pixel size and copied as mutable ARGB_8888, because a Canvas can
        // only draw into a mutable bitmap.
        bitmap = Bitmap.createScaledBitmap(bitmap, bit_photo_org.getWidth(), bit_photo_org.getHeight(), true).copy(Bitmap.Config.ARGB_8888, true);

        settings = Settings.getInstance(EditingActivity.this);

        img_photo = findViewById(R.id.img_photo);
        img_text_overlay = findViewById(R.id.img_text_mask);
        rl_main_layout = findViewById(R.id.rl_main_layout);
        progress_bar = findViewById(R.id.progress_bar);

        bit_text_overlay = Bitmap.createScaledBitmap(bit_photo_org, bit_photo_org.getWidth(), bit_photo_org.getHeight(), true);

        ViewGroup.LayoutParams param = img_text_overlay.getLayoutParams();
        // The overlay view is given the photo's pixel width and height, so the word bitmap, built
        // at the same size, is not stretched.
        param.height = bit_text_overlay.getHeight();
        param.width = bit_text_overlay.getWidth();
        img_text_overlay.setLayoutParams(param);

        img_photo.setImageBitmap(bit_photo_org);

        findViewById(R.id.btn_typo).setOnClickListener(this);
        findViewById(R.id.btn_effects).setOnClickListener(this);
        findViewById(R.id.btn_font_style).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);

        seekbar_opacity = findViewById(R.id.seekbar_opacity);
        edt_txt_add_word = findViewById(R.id.edt_txt_add_word);

        findViewById(R.id.btn_clear_all).setOnClickListener(this);
        findViewById(R.id.btn_add_text).setOnClickListener(this);
        findViewById(R.id.btn_close_typo).setOnClickListener(this);

        ll_word = findViewById(R.id.ll_word);

        // The seek bar spans 0..255, the range of the int alpha that the listener passes to
        // ImageView.setAlpha; the view's own float alpha starts at 0.6.
        seekbar_opacity.setMax(255);
        seekbar_opacity.setProgress(100);
        img_text_overlay.setAlpha(0.6f);
        seekbar_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                img_text_overlay.setAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        color_box = findViewById(R.id.color_box);
        color_box.setBackgroundColor(color);
        color_box.setOnClickListener(this);

        set_word_list = new HashSet<>();
        saved_word_list = new HashSet<>();
        word_list_string = new ArrayList<String>();
        default_word_list = new ArrayList<String>();

        // Three fixed words that become mainedata after Clear all, so drawing never has an empty
        // list.
        samplelist = new ArrayList<String>();
        {
            if (samplelist != null && samplelist.size() == 0) {
                samplelist.add("Soul");
                samplelist.add("Family");
                samplelist.add("Happiness");

            }

        }
        positiontype = new ArrayList<String>();
        saved_word_list = settings.getWordList();
        {
            // On first run Settings holds no words, so the three defaults are saved and read back,
            // making saved_word_list what Settings returns.
            if (saved_word_list != null && saved_word_list.size() == 0) {
                default_word_list.add("Happiness");
                default_word_list.add("Soul");
                default_word_list.add("Family");
                set_word_list.addAll(default_word_list);
                settings.setWordList(set_word_list);
                saved_word_list = settings.getWordList();
            }
        }
        // Both lists follow the saved set's iteration order, not the order in which words were
        // added.
        word_list_string.addAll(saved_word_list);
        mainedata = new ArrayList<>(saved_word_list);
        // The saved typeface list is overwritten with Constant.typeface_default on each onCreate,
        // before positiontype and typepos read it.
        settings.setTypefaceList(Constant.typeface_default);
        {
            positiontype = settings.getTypefaceList();
            typepos  = settings.getTypefaceList();
        }
        fillUpWordList();

        findViewById(R.id.btn_close_filters).setOnClickListener(this);
        ll_filters = findViewById(R.id.ll_filters);

        imgFilter = new ImageFilters();
        progress = new ProgressDialog(EditingActivity.this);
        progress.setMessage("Please wait...");
        // fillEffectBitmaps must come before fillUpEffects, which builds one row per entry of
        // effect_bitmaps.
        fillEffectBitmaps();
        fillUpEffects();

        findViewById(R.id.btn_close_font_style).setOnClickListener(this);

        grid_font_style = findViewById(R.id.grid_font_style);

        // Must run before the first redraw, because drawing indexes the typeface array;
        // grid_font_style must already be found.
        AddTypefaces();

        // Both branches start a redraw with a mutable bitmap; reloadOnRedraw is still false, so
        // this first pass uses the state built above.
        if (bitmap.isMutable()) {
            new RedrawTask().execute();
        } else {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            new RedrawTask().execute();
        }
    }

    /**
     * Draws rl_main_layout, which holds the photo and the overlay, into a bitmap at the layout's
     * size; it needs the layout to be measured already, because createBitmap rejects a zero width
     * or height.
     */
    public Bitmap GetFinalBitmap() {
        GoToNextAct = true;
        Bitmap bitmap = Bitmap.createBitmap(rl_main_layout.getWidth(), rl_main_layout.getHeight(), Bitmap.Config.ARGB_8888);
        {
            Canvas canvas = new Canvas(bitmap);
            rl_main_layout.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Rebuilds one row per word; each row's tag is its index in word_list_string.
     */
    private void fillUpWordList() {
        ll_word.removeAllViews();
        for (int i = 0; i < word_list_string.size(); i++) {
            View lst_item_view = getLayoutInflater().inflate(R.layout.layout_scroll_texts, null);
            lst_item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Integer.parseInt(view.getTag().toString());
                }
            });

            TextView txt_added_text_name = lst_item_view.findViewById(R.id.txt_added_text_name);
            txt_added_text_name.setText(word_list_string.get(i));

            lst_item_view.setTag(i);
            ll_word.addView(lst_item_view);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_back: {
                finish();
                break;
            }
            case R.id.btn_done: {

                ((TypographyApplication) getApplication()).bit_final = GetFinalBitmap();

                Intent i = new Intent(EditingActivity.this, FinalActivity.class);
                startActivity(i);
                break;
            }
            case R.id.btn_typo: {
                findViewById(R.id.include_typo).setVisibility(View.VISIBLE);
                break;
            }
            case R.id.btn_font_style: {
                findViewById(R.id.include_font_style).setVisibility(View.VISIBLE);
                break;
            }
            case R.id.btn_effects: {
                findViewById(R.id.include_filters).setVisibility(View.VISIBLE);
                break;
            }
            case R.id.btn_close_filters: {
                findViewById(R.id.include_filters).setVisibility(View.GONE);
                break;
            }
            case R.id.btn_close_font_style: {
                findViewById(R.id.include_font_style).setVisibility(View.GONE);
                break;
            }
            case R.id.btn_close_typo: {
                findViewById(R.id.include_typo).setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            }
            case R.id.color_box:
                openDialog(false);
                break;
            case R.id.btn_add_text: {
                String value = edt_txt_add_word.getText().toString();

                // trim() makes input of only spaces count as empty.
                if (value.trim().isEmpty() || value == null) {
                    Toast.makeText(EditingActivity.this, "Please Enter Text", Toast.LENGTH_SHORT).show();
                } else {
                    // Duplicates are checked by exact, case-sensitive match against the words
                    // being drawn.
                    if (mainedata.contains(value)) {
                        Toast.makeText(EditingActivity.this, "Already Added", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (word_list_string != null) {
                        // The first word the user adds replaces the list instead of joining it.
                        // Example: after Clear all, the next redraw refills word_list_string with
                        // the three defaults; the flag is then false, so adding "Rain" clears them
                        // and leaves just "Rain".
                        if (!settings.getIsFirstAddWord())
                            word_list_string.clear();

                        word_list_string.add(word_list_string.size(), value);
                        edt_txt_add_word.clearFocus();
                        edt_txt_add_word.setText("");

                        // Saved as a HashSet, so duplicates collapse and the order read back may
                        // differ from word_list_string.
                        set_word_list = new HashSet<>();
                        set_word_list.addAll(word_list_string);
                        settings.setWordList(set_word_list);
                        saved_word_list = settings.getWordList();
                        mainedata = new ArrayList<>(saved_word_list);
                        fillUpWordList();
                        // reloadOnRedraw makes the next redraw reload words and typefaces from
                        // settings and start from a clean transparent bitmap.
                        reloadOnRedraw = true;
                        new RedrawTask().execute();

                        // From now on added words are appended, until Clear all sets the flag back
                        // to false.
                        settings.setIsFirstAddWord(true);
                    }
                    break;
                }
                break;
            }
            // Clearing saves an empty set; the next redraw reseeds the three default words through
            // the empty-set rule in drawSmallWords. Until then the default words are drawn, so a
            // redraw still running never picks from an empty list.
            case R.id.btn_clear_all: {
                if (word_list_string != null && !word_list_string.isEmpty()) {
                    word_list_string.clear();
                    edt_txt_add_word.clearFocus();
                    edt_txt_add_word.setText("");

                    set_word_list = new HashSet<>();
                    set_word_list.addAll(word_list_string);
                    settings.setWordList(set_word_list);
                    saved_word_list = settings.getWordList();
                    mainedata = new ArrayList<>(samplelist);
                    fillUpWordList();
                    reloadOnRedraw = true;
                    new RedrawTask().execute();

                    settings.setIsFirstAddWord(false);
                }
                break;
            }
        }
    }

    /**
     * Called by FontStyleAdapter after the typeface choice changes; the reload makes drawing read
     * the new list from Settings.
     */
    @Override
    public void onchecked() {
        Log.e("adapter", "response");
        reloadOnRedraw = true;
        new RedrawTask().execute();
    }

    /**
     * The picker always opens on black, not on the current colour; OK stores the colour, repaints
     * the colour box and redraws everything in it.
     */
    void openDialog(boolean supportsAlpha) {

        //sets the select color in the dialog's color picker
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.BLACK,
                supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                EditingActivity.this.color = color;
                color_box.setBackgroundColor(color);
                reloadOnRedraw = true;
                new RedrawTask().execute();
            }
        });
        dialog.show();
    }


    /**
     * Drawing picks a random entry of positiontype, "1.0" + position, and takes that position in
     * this array.
     */
    private void AddTypefaces() {

        // Sixteen slots, so every position stored in the typeface list must be 0..15.
        typeface = new Typeface[16];

        typeface[0] = Typeface.createFromAsset(this.getAssets(), "NEORF.ttf");
        typeface[1] = Typeface.createFromAsset(this.getAssets(), "Aldo.ttf");
        typeface[2] = Typeface.createFromAsset(this.getAssets(), "rabiohead.ttf");
        typeface[3] = Typeface.createFromAsset(this.getAssets(), "Arcade.ttf");
        typeface[4] = Typeface.createFromAsset(this.getAssets(), "ArmaliteRifle.ttf");
        typeface[5] = Typeface.createFromAsset(this.getAssets(), "ArmWrestler.ttf");
        typeface[6] = Typeface.createFromAsset(this.getAssets(), "WCManoNegraBta.otf");
        typeface[7] = Typeface.createFromAsset(this.getAssets(), "blackjack.otf");
        typeface[8] = Typeface.createFromAsset(this.getAssets(), "Bogotana.ttf");
        typeface[9] = Typeface.createFromAsset(this.getAssets(), "Note_this.ttf");
        typeface[10] = Typeface.createFromAsset(this.getAssets(), "Cafeta.ttf");
        typeface[11] = Typeface.createFromAsset(this.getAssets(), "CarbonBlock.ttf");
        typeface[12] = Typeface.createFromAsset(this.getAssets(), "Cartoonist-Hand.ttf");
        typeface[13] = Typeface.createFromAsset(this.getAssets(), "Caviar-Dreams.ttf");
        typeface[14] = Typeface.createFromAsset(this.getAssets(), "CaviarDreams.ttf");
        typeface[15] = Typeface.createFromAsset(this.getAssets(), "NEORS.ttf");


        adapter_font_typeface = new FontStyleAdapter(EditingActivity.this, EditingActivity.this, typeface, EditingActivity.this);
        grid_font_style.setAdapter(adapter_font_typeface);
    }

    /**
     * Middle layer: 50 px words in about one cell of three, then hands over to drawLargeWords for
     * the largest layer.
     */
    void drawMediumWords() {
        Paint paint = new Paint();
        Canvas canvas = new Canvas(bitmap);
        int x = 0;
        int y = 0;

        // Larger and more opaque than the small layer (25 px, alpha 100) and smaller than the
        // large one (150 px, alpha 250).
        paint.setTextSize(50);
        paint.setAlpha(150);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setShadowLayer(1f, 1f, 1f, color);

        Random ran = new Random();

        int a = 0;
        paint.setColor(color);
        // With a at 0 the index expression reduces to nextInt(size); for three words it is 0, 1 or
        // 2. Width and height come from two separate random words, so the cell size can change on
        // every redraw.
        int width = (getTextWidthbig(mainedata.get(ran.nextInt((mainedata.size() - 1) - a + 1) + a), paint));
        int height = (getTextHeight(mainedata.get(ran.nextInt((mainedata.size() - 1) - a + 1) + a), paint));

        Log.e("hi1...", width + " : " + height + " : " + bitmap.getWidth() + " : " + bitmap.getHeight());
        // Rows fit the height; columns get one extra so the last cell runs past the right edge.
        // Example: an 800 px wide bitmap with a 150 px cell gives 800/150 + 1 = 6 columns, at x =
        // 0, 151, … 755.
        for (int i = 0; i < (bitmap.getHeight() / height); i++) {
            x = 0;
            for (int j = 0; j < (bitmap.getWidth() / width) + 1; j++) {

                // An empty list falls back to the first typeface; otherwise one of the chosen
                // typefaces is picked at random.
                if (positiontype != null && positiontype.size() == 0) {
                    paint.setTypeface(typeface[a]);
                } else {
                    // substring(3) drops the three-character prefix, so "1.07" parses to 7 and
                    // selects typeface[7].
                    paint.setTypeface(typeface[Integer.parseInt(positiontype.get(ran.nextInt((positiontype.size() - 1) - a + 1) + a).substring(3))]);

                }

                int num = ran.nextInt(bitmap.getWidth());
                if (num % 3 == 0) {
                    canvas.drawText(mainedata.get(ran.nextInt((mainedata.size() - 1) - a + 1) + a), x, y, paint);
                    paint.setTypeface(Typeface.SANS_SERIF);

                } else {
                    paint.setTypeface(Typeface.MONOSPACE);
                }
                x += (width + 1);
            }
            y += (height + 1);
        }
        drawLargeWords();
    }

    /**
     * Entry point of a redraw, run from doInBackground. Draws the smallest layer (25 px, about
     * every other cell), then calls drawMediumWords, which calls drawLargeWords, so larger words
     * land on top of smaller ones.
     */
    void drawSmallWords() {
        int x = 0;
        int y = 0;

        // The reload happens inside the background task, so Settings is re-read for every redraw
        // asked for after a change.
        if (reloadOnRedraw) {
            reloadOnRedraw = false;
            set_word_list = new HashSet<String>();
            saved_word_list = settings.getWordList();
            // The same first-run seeding as in onCreate; after Clear all it turns the saved empty
            // set back into the three defaults.
            if (saved_word_list != null && saved_word_list.size() == 0) {
                default_word_list.add("Happiness");
                default_word_list.add("Soul");
                default_word_list.add("Family");
                set_word_list.addAll(default_word_list);
                settings.setWordList(set_word_list);
                saved_word_list = settings.getWordList();
            }
            if(word_list_string != null && word_list_string.size()>0)
                word_list_string.clear();
            word_list_string.addAll(saved_word_list);
            mainedata = new ArrayList<String>(saved_word_list);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            // A fresh transparent bitmap at the photo's size drops all layers drawn before.
            bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.trans, options);
            bitmap = Bitmap.createScaledBitmap(bitmap, bit_photo_org.getWidth(), bit_photo_org.getHeight(), true);

            if (positiontype != null && positiontype.size() > 0) {
                positiontype.clear();
            }
            {
                // The typeface list is read fresh, so a change saved through the font grid is used
                // by this redraw.
                positiontype = settings.getTypefaceList();

            }
        }

        Paint paint = new Paint();
        Canvas canvas = new Canvas(bitmap);
        int a = 0;

        paint.setTextSize(25);
        paint.setAlpha(100);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setShadowLayer(1f, 1f, 1f, color);

        Random ran = new Random();

        paint.setColor(color);
        Log.e("size main data", "" + mainedata.size());
        int width = (getTextWidthbig(mainedata.get(ran.nextInt((mainedata.size() - 1) - a + 1) + a), paint));
        int height = (getTextHeight(mainedata.get(ran.nextInt((mainedata.size() - 1) - a + 1) + a), paint));
        Log.e("height tetx", " " + height);
        Log.e("height bitmap", " " + bitmap.getHeight());
        // Example: an 800 px high bitmap with a 20 px text height gives 40 rows, y stepping by 21
        // from 0.
        for (int i = 0; i < (bitmap.getHeight() / height); i++) {
            x = 0;
            for (int j = 0; j < (bitmap.getWidth() / width) + 1; j++) {

                if (positiontype != null && positiontype.size() == 0) {
                    paint.setTypeface(typeface[a]);
                } else {
                    paint.setTypeface(typeface[Integer.parseInt(positiontype.get(ran.nextInt((positiontype.size() - 1) - a + 1) + a).substring(3))]);

                }

                // With a at 0 this is nextInt(width); an even value, about half the time, draws a
                // word in the cell.
                int num = ran.nextInt(bitmap.getWidth() - a) + a;
                if (num % 2 == 0) {
                    canvas.drawText(mainedata.get(ran.nextInt((mainedata.size() - 1) - a + 1) + a), x, y, paint);
                    paint.setTypeface(Typeface.SANS_SERIF);

                } else {
                    paint.setTypeface(Typeface.MONOSPACE);
                }
                x += (width + 1);
            }
            y += (height + 1);
        }

        // Calling the next layer last puts medium and then large words on top of this layer.
        drawMediumWords();

    }

    /**
     * Last and top layer: 150 px, nearly opaque words in about one cell of five; it works on the
     * bitmap the two earlier layers drew into.
     */
    void drawLargeWords() {
        int x = 0;
        int y = 0;

        Paint paint = new Paint();
        Canvas canvas = new Canvas(bitmap);
        int a = 0;

        paint.setTextSize(150);
        paint.setAlpha(250);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setShadowLayer(1f, 1f, 1f, color);

        Random ran = new Random();

        paint.setColor(color);
        int width = (getTextWidthbig(mainedata.get(ran.nextInt((mainedata.size() - 1) - a + 1) + a), paint));
        int height = (getTextHeight(mainedata.get(ran.nextInt((mainedata.size() - 1) - a + 1) + a), paint));

        Log.e("hi2...", width + " : " + height + " : " + bitmap.getWidth() + " : " + bitmap.getHeight());
        for (int i = 0; i < (bitmap.getHeight() / height); i++) {
            x = 0;
            for (int j = 0; j < (bitmap.getWidth() / width) + 1; j++) {

                if (positiontype != null && positiontype.size() == 0) {
                    paint.setTypeface(typeface[a]);
                } else {
                    paint.setTypeface(typeface[Integer.parseInt(positiontype.get(ran.nextInt((positiontype.size() - 1) - a + 1) + a).substring(3))]);

                }

                // The bound is the bitmap width plus 20, and only multiples of five draw. Example:
                // with a 1000 px width the bound is 1020, and 204 of its values are multiples of
                // five, about one in five.
                int num = ran.nextInt((bitmap.getWidth() + 20) - a) + a;
                if (num % 5 == 0) {
                    canvas.drawText(mainedata.get(ran.nextInt((mainedata.size() - 1) - a + 1) + a), x, y, paint);
                    paint.setTypeface(Typeface.MONOSPACE);

                } else {
                    paint.setTypeface(Typeface.MONOSPACE);
                }
                x += (width + 1);
            }
            y += (height + 1);
        }

        Log.e("hi3...", width + " : " + height + " : " + bitmap.getWidth() + " : " + bitmap.getHeight());
    }

    /**
     * Tasks started with execute() run one after another on AsyncTask's default serial executor,
     * so quick repeated changes queue full redraws.
     */
    private class RedrawTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (progress_bar != null)
                progress_bar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Runs off the UI thread and writes the bitmap, word and typeface fields that the UI
            // thread also uses.
            drawSmallWords();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progress_bar != null)
                progress_bar.setVisibility(View.GONE);

            // Only here, on the UI thread, does the finished bitmap reach the overlay view.
            img_text_overlay.setImageBitmap(bitmap);
        }
    }

    /**
     * Ink width only, ignoring the offset of the left edge from the origin.
     */
    public int getTextWidth(String text, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int width = bounds.width();
        return width;
    }

    /**
     * Returns the right edge of the ink from the origin. Example: left 2 and width 100 give 102.
     */
    public int getTextWidthbig(String text, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int width = bounds.left + bounds.width();
        return width;
    }

    /**
     * Bounds top is negative and bottom is the descent below the baseline. Example: top -36 and
     * bottom 9 give a height of 45, minus 27, so 18.
     */
    public int getTextHeightSmalltext(String text, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int height = (bounds.height() - (bounds.bottom * 3));
        return height;
    }

    /**
     * Ink height plus the descent. Example: top -36 and bottom 9 give 45 + 9 = 54; the drawing
     * methods use this as the row step.
     */
    public int getTextHeight(String text, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        int height = (bounds.bottom + bounds.height());
        return height;
    }

    public void fillEffectBitmaps() {
        effect_bitmaps = null;
        effect_bitmaps = new ArrayList<>();

        // The photo is squared and then scaled to 100×100, so every thumbnail is a square.
        bit_thumb = Bitmap.createScaledBitmap(comman.SquareBitmap(bit_tmp_org, EditingActivity.this), 100, 100, true);

        // normal
        effect_bitmaps.add(bit_thumb);

        //bw
        effect_bitmaps.add(imgFilter.applyGreyscaleEffect(bit_thumb));

        //Sepia Toning
        effect_bitmaps.add(imgFilter.applySepiaToningEffect(bit_thumb, 10, 1.5, 0.6, 0.12));
        effect_bitmaps.add(imgFilter.applySepiaToningEffect(bit_thumb, 10, 0.88, 2.45, 1.43));
        effect_bitmaps.add(imgFilter.applySepiaToningEffect(bit_thumb, 10, 1.2, 0.87, 2.1));

        //contrast
        effect_bitmaps.add(imgFilter.applyContrastEffect(bit_thumb, 70));

        //brightness
        effect_bitmaps.add(imgFilter.applyBrightnessEffect(bit_thumb, 80));

        //Gamma Effect
        effect_bitmaps.add(imgFilter.applyGammaEffect((bit_thumb), 1.8, 1.8, 1.8));

        //gaussian blur
        effect_bitmaps.add(imgFilter.applyGaussianBlurEffect(bit_thumb));

        //colordepth
        effect_bitmaps.add(imgFilter.applyDecreaseColorDepthEffect(bit_thumb, 10));

        //Shading
        effect_bitmaps.add(imgFilter.applyShadingFilter(bit_thumb, Color.CYAN));
        effect_bitmaps.add(imgFilter.applyShadingFilter(bit_thumb, Color.YELLOW));
        effect_bitmaps.add(imgFilter.applyShadingFilter(bit_thumb, Color.GREEN));

        //tint
        effect_bitmaps.add(imgFilter.applyTintEffect(bit_thumb, 100));

        //Mean Removal
        effect_bitmaps.add(imgFilter.applyMeanRemovalEffect(bit_thumb));

        // VignetteEffect
        effect_bitmaps.add(imgFilter.applyvignette(bit_thumb));

        //Quantize
        effect_bitmaps.add(imgFilter.applyQuantizeFilter(bit_thumb));

        //gamma
        effect_bitmaps.add(imgFilter.applyGammaEffect((bit_thumb), 2.0, 1.8, 3.0));
        effect_bitmaps.add(imgFilter.applyGammaEffect((bit_thumb), 2.0, 2.5, 1.8));
        effect_bitmaps.add(imgFilter.applyGammaEffect((bit_thumb), 3.0, 2.0, 1.8));
        effect_bitmaps.add(imgFilter.applyGammaEffect((bit_thumb), 2.8, 3.0, 3.0));

        //popart
        effect_bitmaps.add(imgFilter.setPopArtGradientFromBitmap(bit_thumb));

        //gray
        effect_bitmaps.add(imgFilter.applyGrayScale(bit_thumb));

        //marbel
        effect_bitmaps.add(imgFilter.applyMarbelFilter(bit_thumb));

        //black
        effect_bitmaps.add(imgFilter.applyBlackFilter(bit_thumb));

        //flea
        effect_bitmaps.add(imgFilter.applyFleaEffect(bit_thumb));

    }

    /**
     * Each row's tag holds its index, which selects the matching case in applyEffects.
     */
    private void fillUpEffects() {
        ll_filters.removeAllViewsInLayout();
        for (int i = 0; i < effect_bitmaps.size(); i++) {
            View lst_item_view = getLayoutInflater().inflate(R.layout.effect_layout_items, null);
            lst_item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString());
                    // Each filter is given bit_tmp_org rather than the result shown last.
                    applyEffects(position, bit_tmp_org);
                }
            });
            ImageView img_image = lst_item_view.findViewById(R.id.img_effect_thumbs);
            img_image.setImageBitmap(effect_bitmaps.get(i));

            lst_item_view.setTag(i);
            ll_filters.addView(lst_item_view);

        }
    }

    /**
     * Runs the chosen filter on a new thread, with the dialog shown and dismissed on the UI
     * thread. Index 0 shows bit_photo_org without filtering; an index outside 0..25 leaves thePic
     * as it was.
     */
    public void applyEffects(final int index, final Bitmap bitmap) {
        Thread thread = new Thread() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.show();
                    }
                });
                if (index == 0) {
                    thePic = bit_photo_org;
                } else if (index == 1) {
                    thePic = imgFilter.applyGreyscaleEffect(bitmap);
                } else if (index == 2) {
                    thePic = imgFilter.applySepiaToningEffect(bitmap, 10, 1.5, 0.6, 0.12);
                } else if (index == 3) {
                    thePic = imgFilter.applySepiaToningEffect(bitmap, 10, 0.88, 2.45, 1.43);
                } else if (index == 4) {
                    thePic = imgFilter.applySepiaToningEffect(bitmap, 10, 1.2, 0.87, 2.1);
                } else if (index == 5) {
                    thePic = imgFilter.applyContrastEffect(bitmap, 70);
                } else if (index == 6) {
                    thePic = imgFilter.applyBrightnessEffect(bitmap, 80);
                } else if (index == 7) {
                    thePic = imgFilter.applyGammaEffect((bitmap), 1.8, 1.8, 1.8);
                } else if (index == 8) {
                    thePic = imgFilter.applyGaussianBlurEffect(bitmap);
                } else if (index == 9) {
                    thePic = imgFilter.applyDecreaseColorDepthEffect(bitmap, 10);
                } else if (index == 10) {
                    thePic = imgFilter.applyShadingFilter(bitmap, Color.CYAN);
                } else if (index == 11) {
                    thePic = imgFilter.applyShadingFilter(bitmap, Color.YELLOW);
                } else if (index == 12) {
                    thePic = imgFilter.applyShadingFilter(bitmap, Color.GREEN);
                } else if (index == 13) {
                    thePic = imgFilter.applyTintEffect(bitmap, 100);
                } else if (index == 14) {
                    thePic = imgFilter.applyMeanRemovalEffect(bitmap);
                } else if (index == 15) {
                    thePic = imgFilter.applyvignette(bitmap);
                } else if (index == 16) {
                    thePic = imgFilter.applyQuantizeFilter(bitmap);
                } else if (index == 17) {
                    thePic = imgFilter.applyGammaEffect((bitmap), 2.0, 1.8, 3.0);
                } else if (index == 18) {
                    thePic = imgFilter.applyGammaEffect((bitmap), 2.0, 2.5, 1.8);
                } else if (index == 19) {
                    thePic = imgFilter.applyGammaEffect((bitmap), 3.0, 2.0, 1.8);
                } else if (index == 20) {
                    thePic = imgFilter.applyGammaEffect((bitmap), 2.8, 3.0, 3.0);
                } else if (index == 21) {
                    thePic = imgFilter.setPopArtGradientFromBitmap(bitmap);
                } else if (index == 22) {
                    thePic = imgFilter.applyGrayScale(bitmap);
                } else if (index == 23) {
                    thePic = imgFilter.applyMarbelFilter(bitmap);
                } else if (index == 24) {
                    thePic = imgFilter.applyBlackFilter(bitmap);
                } else if (index == 25) {
                    thePic = imgFilter.applyFleaEffect(bitmap);
                }

                // The view may only be changed on the UI thread, so the result is posted there,
                // and the dialog is dismissed once it is shown.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        img_photo.setImageBitmap(thePic);
                        progress.dismiss();
                    }
                });
            }
        };
        thread.start();
    }
}
