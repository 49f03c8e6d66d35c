/*
 * Displays the bitmap stored in the application's bit_final field, read once in onCreate.
 */
package lotus.studio.typography;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the finished picture that EditingActivity's Done hands over through the application.
 */
public class FinalActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);
        ((ImageView) findViewById(R.id.img_final)).setImageBitmap(((TypographyApplication) getApplication()).bit_final);
    }
}
