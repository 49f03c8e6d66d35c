/*
 * Plays the system's parts: builds MainActivity, feeds its picker a result and starts
 * EditingActivity with the intent it produced. waitFor is how the tests let asynchronous work
 * finish: it runs the main looper repeatedly until a condition holds.
 */
package lotus.studio.typography;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import lotus.studio.util.Constant;
import lotus.studio.util.Settings;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, for the tests and RunApp: starts the launcher, answers its photo picker and
 * builds the activity that it opens.
 */
public final class AppHost {

    /**
     * Starts MainActivity and answers its picker with the photo; returns the intent it starts.
     */
    static Intent pickPhoto(Uri photo) {
        ShadowActivity main = shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The first started intent is the picker that MainActivity opened in onCreate.
        Intent pick = main.getNextStartedActivity();
        main.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // receiveResult runs onActivityResult, which decodes the photo and starts the editor; that
        // second intent is returned, or null if decoding failed.
        return main.getNextStartedActivity();
    }

    /**
     * The editor that MainActivity opens on the photo, once its first overlay redraw is shown.
     */
    static EditingActivity openEditor(Uri photo) {
        EditingActivity editor = Robolectric.buildActivity(EditingActivity.class, pickPhoto(photo)).setup().get();
        awaitRedraw(editor);
        return editor;
    }

    static void awaitRedraw(Activity editor) {
        View bar = editor.findViewById(R.id.progress_bar);
        // The editor hides its progress bar once the redraw is shown.
        waitFor(() -> bar.getVisibility() == View.GONE);
    }

    /**
     * Lets background work end and the main looper run what it posted, until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        // Idles once before the first check so results already posted are delivered; the deadline
        // is 30 seconds and the check repeats every 10 milliseconds.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Clears what the app keeps in statics, once a process, so the next test starts as a new process.
     */
    static void reset() throws ReflectiveOperationException {
        Constant.typeface_default.clear();
        Field store = Settings.class.getDeclaredField("store");
        store.setAccessible(true);
        // store is static, so null is passed as the object.
        store.set(null, null);
    }
}
