/*
 * Draws the editor window's decor view into an ARGB bitmap of the same size and compresses it
 * losslessly to PNG.
 */
package lotus.studio.typography;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app with Robolectric as its host: mvn -q test -Dtest=RunApp -Dphoto=/path/to/photo.jpg
 * picks that photo in the launcher and writes the editor's screen to target/editor.png.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        // Without -Dphoto, getProperty gives null and new File(null) throws NullPointerException.
        View screen = AppHost.openEditor(Uri.fromFile(new File(System.getProperty("photo")))).getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The target folder must already exist, or FileOutputStream throws FileNotFoundException.
        try (OutputStream out = new FileOutputStream("target/editor.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("editor screen written to target/editor.png");
    }
}
