/*
 * Drives the photo-typography editor under Robolectric the way a user would. Each test starts from
 * a fresh 300 by 200 photo of a single colour, opened through AppHost. It clicks views by id and
 * waits on AppHost.awaitRedraw or AppHost.waitFor whenever the overlay or the photo is redrawn. It
 * then reads back exact pixels, the words and typefaces stored in Settings, and the latest toast.
 * The pixel helpers at the end compare whole ARGB values, which only works because the photo holds
 * one known colour saved losslessly.
 */
package lotus.studio.typography;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lotus.studio.util.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditingActivityTest {

    /**
     * Fill colour of every pixel of the test photo, so an unfiltered photo reads back exactly this
     * value at any point.
     */
    static final int PHOTO_COLOR = 0xFF3366CC;
    /**
     * The colour the tests expect the words and the colour box to start in; the overlay is
     * searched for exact pixels of it.
     */
    static final int OVERLAY_COLOR = 0xFF888888;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    Uri photo;
    EditingActivity editor;

    @Before
    public void openEditor() throws Exception {
        // 300 by 200 gives the centre (150, 100) and the width of 300 that the shown photo and the
        // overlay are checked against.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PHOTO_COLOR);
        File file = tmp.newFile("photo.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality argument, so the decoded photo keeps
            // PHOTO_COLOR exactly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        photo = Uri.fromFile(file);
        // Every helper below works on this activity, so a test that opens a second editor must
        // read that one through its own reference.
        editor = AppHost.openEditor(photo);
    }

    @After
    public void reset() throws Exception {
        // JUnit runs this after every test, pass or fail, so AppHost.reset is not skipped by a
        // failed assertion.
        AppHost.reset();
    }

    @Test
    public void pickedPhotoOpensTheEditorOnIt() {
        // pickPhoto hands back the started intent, whose component must name the editor, and the
        // decoded photo is then also held in the application's bit_selected.
        assertEquals(EditingActivity.class.getName(), AppHost.pickPhoto(photo).getComponent().getClassName());
        Bitmap selected = ((TypographyApplication) RuntimeEnvironment.getApplication()).bit_selected;
        assertEquals(PHOTO_COLOR, selected.getPixel(150, 100));
        Bitmap shown = shown(R.id.img_photo);
        assertEquals(300, shown.getWidth());
        assertEquals(PHOTO_COLOR, shown.getPixel(150, 100));
    }

    @Test
    public void cancelledOrUndecodablePickOpensNothing() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A cancelled pick comes back as RESULT_CANCELED with no data, and no activity may start
        // after it.
        shadowOf(main).receiveResult(pick, MainActivity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());

        File text = tmp.newFile("note.txt");
        Files.write(text.toPath(), "not a photo".getBytes());
        // A file that doesn't decode gives null from pickPhoto instead of an intent, and a toast
        // explains why.
        assertNull(AppHost.pickPhoto(Uri.fromFile(text)));
        assertEquals("The picked file is not a photo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editorDrawsWordsOverThePhotoAndBuildsItsPanels() {
        Bitmap overlay = shown(R.id.img_text_mask);
        assertEquals(300, overlay.getWidth());
        assertEquals(200, overlay.getHeight());
        // has needs only one pixel of exactly OVERLAY_COLOR, so anti-aliased edges of the words
        // don't affect it.
        assertTrue(has(overlay, OVERLAY_COLOR));
        assertEquals(16, ((GridView) editor.findViewById(R.id.grid_font_style)).getAdapter().getCount());
        assertEquals(26, ((LinearLayout) editor.findViewById(R.id.ll_filters)).getChildCount());
    }

    @Test
    public void wordsAreAddedKeptAndCleared() {
        click(R.id.btn_typo);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.include_typo).getVisibility());
        addWord("Love");
        AppHost.awaitRedraw(editor);
        // The three starting words (Soul is one of them, see emptyOrRepeatedWordIsRefused) are not
        // kept once a word is added: the stored set holds only Love.
        assertEquals(new HashSet<>(Arrays.asList("Love")), Settings.getInstance(editor).getWordList());
        assertEquals(Arrays.asList("Love"), words(editor));
        // A second editor on the same photo lists the stored word, so the list outlives the
        // activity.
        assertEquals("reopened", Arrays.asList("Love"), words(AppHost.openEditor(photo)));

        click(R.id.btn_clear_all);
        AppHost.awaitRedraw(editor);
        // Clear All brings back the three starting words instead of leaving the list empty.
        assertEquals(new HashSet<>(Arrays.asList("Happiness", "Soul", "Family")), Settings.getInstance(editor).getWordList());

        InputMethodManager imm = (InputMethodManager) editor.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft keyboard is shown first so that closing the panel has something to hide; the
        // last assertion proves the close hides it.
        imm.showSoftInput(editor.findViewById(R.id.edt_txt_add_word), 0);
        click(R.id.btn_close_typo);
        assertEquals(View.GONE, editor.findViewById(R.id.include_typo).getVisibility());
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void clearAllWhileARedrawDrawsLetsItFinish() throws Exception {
        // A redraw started by adding a word is held inside drawSmallWords while Clear All changes
        // the word list, and is then released to finish. Any exception thrown on the drawing
        // thread must reach the default handler and fail the test.
        CountDownLatch drawing = new CountDownLatch(1);
        CountDownLatch cleared = new CountDownLatch(1);
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // JUnit does not see exceptions thrown on other threads, so they are collected here and
        // checked to be none.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // drawSmallWords logs the bitmap's height once it has read the words; that redraw waits there for Clear All.
        ShadowLog.stream = new PrintStream(new ByteArrayOutputStream()) {
            @Override
            public void println(String line) {
                // getCount() > 0 holds back only the first matching log line, so later redraws run
                // freely; the 10-second limit keeps a stalled test from blocking forever.
                if (line.contains("height bitmap") && drawing.getCount() > 0) {
                    drawing.countDown();
                    try {
                        cleared.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        };
        try {
            addWord("Love");
            // Clear All is clicked only after the redraw has read the words, so the clear always
            // lands in the middle of a draw.
            assertTrue(drawing.await(10, TimeUnit.SECONDS));
            click(R.id.btn_clear_all);
            cleared.countDown();
            AppHost.awaitRedraw(editor);
            // Compared with an empty list, so a failure prints the collected exceptions.
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            // Restored whatever happens, so later tests neither block in the log hook nor lose
            // their crash handler.
            ShadowLog.stream = null;
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void emptyOrRepeatedWordIsRefused() {
        // Two spaces are refused as empty text instead of being added as a word.
        addWord("  ");
        assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
        addWord("Soul");
        assertEquals("Already Added", ShadowToast.getTextOfLatestToast());
        // Neither refusal changes the three starting words.
        assertEquals(3, Settings.getInstance(editor).getWordList().size());
    }

    @Test
    public void seekBarSetsTheOverlayAlpha() {
        ((SeekBar) editor.findViewById(R.id.seekbar_opacity)).setProgress(200);
        // The progress of 200 set on the line above appears unchanged as the overlay's image
        // alpha.
        assertEquals(200, ((ImageView) editor.findViewById(R.id.img_text_mask)).getImageAlpha());
    }

    @Test
    public void colourPickedWithOkRedrawsTheWordsInIt() {
        click(R.id.color_box);
        // Cancel leaves the box at its starting colour.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(OVERLAY_COLOR, ((ColorDrawable) editor.findViewById(R.id.color_box).getBackground()).getColor());

        click(R.id.color_box);
        // OK with the sliders untouched gives black here. After the redraw no pixel of the old
        // grey may remain, so every word was redrawn in the new colour.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.awaitRedraw(editor);
        Bitmap overlay = shown(R.id.img_text_mask);
        assertTrue(has(overlay, Color.BLACK));
        assertFalse(has(overlay, OVERLAY_COLOR));
    }

    @Test
    public void checkingAFontSavesTheListAndRedraws() {
        click(R.id.btn_font_style);
        GridView grid = editor.findViewById(R.id.grid_font_style);
        // getView is called on the adapter with no convertView, so a fresh row is built; row 5 is
        // the face that is stored as "1.05".
        View row = grid.getAdapter().getView(5, null, grid);
        assertEquals("Abc", ((TextView) row.findViewById(R.id.txt_font_style_single)).getText().toString());
        Bitmap before = shown(R.id.img_text_mask);
        row.findViewById(R.id.check_box_add_font_style).performClick();
        AppHost.awaitRedraw(editor);
        assertTrue(Settings.getInstance(editor).getTypefaceList().contains("1.05"));
        // before is the bitmap shown earlier; sameAs compares pixels, so this fails unless the
        // overlay was redrawn with different content.
        assertFalse(before.sameAs(shown(R.id.img_text_mask)));

        // Row 0 starts checked. Unchecking it leaves the other ids in their order, with the newly
        // checked "1.05" last, so a new face is appended to the end.
        CheckBox first = grid.getAdapter().getView(0, null, grid).findViewById(R.id.check_box_add_font_style);
        assertTrue(first.isChecked());
        first.performClick();
        AppHost.awaitRedraw(editor);
        assertEquals(Arrays.asList("1.09", "1.012", "1.05"), Settings.getInstance(editor).getTypefaceList());

        // Clicking rows 12 and 5 again removes them. A redraw is awaited after each click so the
        // two redraws don't overlap.
        for (int position : new int[]{12, 5}) {
            grid.getAdapter().getView(position, null, grid).findViewById(R.id.check_box_add_font_style).performClick();
            AppHost.awaitRedraw(editor);
        }
        Bitmap light = shown(R.id.img_text_mask);
        // ink counts pixels that are not fully transparent (ARGB 0). With thin strokes most of
        // these are anti-aliased blends, so fewer than one in seven may be exact OVERLAY_COLOR;
        // for example, 7000 inked pixels allow at most 999 solid ones.
        int ink = light.getWidth() * light.getHeight() - count(light, 0);
        assertTrue("only the extra-light face 9 draws, so few pixels are solid", count(light, OVERLAY_COLOR) * 7 < ink);
    }

    @Test
    public void tappedThumbnailFiltersThePhotoAndTheFirstRestoresIt() {
        LinearLayout thumbs = editor.findViewById(R.id.ll_filters);
        Bitmap plain = ((BitmapDrawable) ((ImageView) thumbs.getChildAt(0)).getDrawable()).getBitmap();
        assertEquals(100, plain.getWidth());
        assertEquals(100, plain.getHeight());
        // Fitted to the 100-pixel width, the 300 by 200 photo is about 67 rows high, leaving about
        // 16 rows of padding above it; row 5 lies in that band and the centre row 50 lies in the
        // photo.
        assertEquals("padding of the square", Color.WHITE, plain.getPixel(50, 5));
        assertEquals(PHOTO_COLOR, plain.getPixel(50, 50));

        click(R.id.btn_effects);
        thumbs.getChildAt(1).performClick();
        // The corner pixel is polled instead of being read once, so the check holds whenever the
        // filtered bitmap replaces the photo.
        AppHost.waitFor(() -> shown(R.id.img_photo).getPixel(0, 0) != PHOTO_COLOR);
        int grey = shown(R.id.img_photo).getPixel(150, 100);
        // PHOTO_COLOR has red 0x33 and blue 0xCC, so equal red and blue proves the second
        // thumbnail's filter greyed the photo.
        assertEquals(Color.red(grey), Color.blue(grey));

        thumbs.getChildAt(0).performClick();
        AppHost.waitFor(() -> shown(R.id.img_photo).getPixel(0, 0) == PHOTO_COLOR);
    }

    @Test
    public void doneShowsThePhotoWithItsWordsOnTheFinalScreen() {
        click(R.id.btn_done);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), next.getComponent().getClassName());
        Bitmap result = ((TypographyApplication) editor.getApplication()).bit_final;
        // The final bitmap is as wide as rl_main_layout, so it captures the layout and not just
        // the 300-pixel photo.
        assertEquals(editor.findViewById(R.id.rl_main_layout).getWidth(), result.getWidth());
        int photoPixels = count(result, PHOTO_COLOR);
        assertTrue("the photo shows", photoPixels > 0);
        // Some but not all pixels equal PHOTO_COLOR: the photo shows, and the words cover part of
        // it.
        assertTrue("words lie over it", photoPixels < result.getWidth() * result.getHeight());
        FinalActivity shown = Robolectric.buildActivity(FinalActivity.class, next).setup().get();
        // assertSame proves FinalActivity displays the very bitmap held in bit_final.
        assertSame(result, ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.img_final)).getDrawable()).getBitmap());
    }

    @Test
    public void backClosesTheEditor() {
        click(R.id.btn_back);
        assertTrue(editor.isFinishing());
    }

    void click(int id) {
        editor.findViewById(id).performClick();
    }

    /**
     * Types into the add field and presses add; callers read the outcome from the toast or from
     * Settings.
     */
    void addWord(String word) {
        ((EditText) editor.findViewById(R.id.edt_txt_add_word)).setText(word);
        click(R.id.btn_add_text);
    }

    Bitmap shown(int id) {
        // Assumes the ImageView holds a BitmapDrawable; any other drawable throws
        // ClassCastException.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(id)).getDrawable()).getBitmap();
    }

    static List<String> words(EditingActivity editor) {
        // Every child of ll_word must be a TextView, and the words come back in the order they are
        // shown.
        LinearLayout list = editor.findViewById(R.id.ll_word);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            words.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return words;
    }

    static boolean has(Bitmap bitmap, int color) {
        return count(bitmap, color) > 0;
    }

    static int count(Bitmap bitmap, int color) {
        int[] px = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Stride is the width, so px holds the rows end to end; for 300 by 200 that is 60000
        // values, each compared as a whole ARGB int.
        bitmap.getPixels(px, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int count = 0;
        for (int p : px) {
            if (p == color) {
                count++;
            }
        }
        return count;
    }
}
