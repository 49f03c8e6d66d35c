/*
 * Checks Logger's two outputs. fullsystemLog is tested by capturing its printout through a swapped
 * System.out. writetofile is tested by reading back whole its file under external storage, named
 * from the two-digit year.
 */
package lotus.studio.util;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void fullLogPrintsIn4000CharacterChunks() {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true));
        try {
            // 9000 characters split into 4000, 4000 and 1000, one printed line each.
            Logger.fullsystemLog("a".repeat(9000));
        } finally {
            // Restored in finally, so a throwing Logger doesn't leave System.out captured for
            // later tests.
            System.setOut(out);
        }
        String[] lines = printed.toString().split(System.lineSeparator());
        assertEquals(3, lines.length);
        assertEquals(4000, lines[0].length());
        assertEquals(4000, lines[1].length());
        assertEquals(1000, lines[2].length());
    }

    @Test
    public void writeToFileAppendsToTheYearsFile() throws Exception {
        Logger.writetofile("first");
        Logger.writetofile("second");
        File file = new File(Environment.getExternalStorageDirectory(),
                "Trailerpop_" + new SimpleDateFormat("yy").format(new Date()) + ".txt");
        // Each write puts "\n\r " before its text, so two writes give exactly this content,
        // provided the file was empty before.
        assertEquals("\n\r first\n\r second", new String(Files.readAllBytes(file.toPath())));
    }
}
