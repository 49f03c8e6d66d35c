/*
 * Opens the system's content picker for images and decodes the chosen file. The photo goes to
 * EditingActivity through the application's bit_selected field, not the intent. Finishes after
 * every result.
 */
package lotus.studio.typography;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

/**
 * The launcher: asks the system's picker for a photo and opens the editor on it.
 */
public class MainActivity extends Activity {

    static final int REQUEST_PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity has a saved state and does not open the picker a second time.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_PICK_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a result without a URI skips straight to
        // finish.
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Bitmap photo = null;
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                // decodeStream returns null for data it cannot decode, which leads to the toast
                // below.
                photo = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (photo == null) {
                Toast.makeText(this, "The picked file is not a photo", Toast.LENGTH_SHORT).show();
            } else {
                ((TypographyApplication) getApplication()).bit_selected = photo;
                startActivity(new Intent(this, EditingActivity.class));
            }
        }
        // The launcher always closes, also on cancel or failure; an editor started above stays
        // open.
        finish();
    }
}
