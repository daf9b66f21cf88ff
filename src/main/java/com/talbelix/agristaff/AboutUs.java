/*
 * Shows the about layout and switches the status bar to dark icons as the screen opens.
 */
package com.talbelix.agristaff;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plain screen with the app's name and a short description.
 */
public class AboutUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        // dark status bar icons on a light background
        try {
            // Replaces all system UI flags with this one flag; if the call throws, the screen
            // keeps its default icons.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } catch (Exception e) {
        }
    }
}
