/*
 * Logging helpers. Most methods print only when isDebug is true, and nothing here sets it, so they
 * stay silent. fullsystemLog always prints, in chunks, and writetofile always appends to a text
 * file on external storage.
 */
package lotus.studio.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {

    private static boolean isDebug = false;

    public static void systemLog(String data) {
        if (isDebug) {
            System.out.println("Party App : " + data);
        }
    }

    public static void logger(String text) {
        if (isDebug) {

            Log.e("Party App : ", text);
        }
    }

    public static void logger(String Tag, String text) {
        if (isDebug) {

            Log.e("Party App: " + Tag, text);
        }
    }

    public static void printStackTrace(Exception e) {
        if (isDebug) {
            e.printStackTrace();
        }
    }

    public static void printStackTrace(Error e) {
        if (isDebug) {
            e.printStackTrace();
        }
    }

    public static void fullsystemLog(String string) {

        // Prints the string in pieces of 4000 characters, so 9000 characters print as 0-4000,
        // 4000-8000 and 8000-9000. An empty string prints nothing.
        int maxLogSize = 4000;
        for (int i = 0; i < string.length(); i += maxLogSize) {
            int end = i + maxLogSize;
            end = end > string.length() ? string.length() : end;
            System.out.println(string.substring(i, end));
        }

    }


    public static void writetofile(String line) {
        // The file name carries the two-digit year, so one file collects a whole year of lines.
        // Each line is appended after a newline, a carriage return and a space.
        SimpleDateFormat sdf = new SimpleDateFormat("yy");
        File file = new File(Environment.getExternalStorageDirectory(), "Trailerpop_" + sdf.format(new Date()) + ".txt");
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            try (FileWriter fw = new FileWriter(file, true)) {
                fw.write("\n\r " + line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
