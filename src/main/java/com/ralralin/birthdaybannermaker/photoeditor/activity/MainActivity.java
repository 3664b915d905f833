/*
 * Launcher screen with three image buttons, each starting another activity with a plain intent;
 * nothing is passed or returned. onCreate recomputes the button sizes from the screen width,
 * replacing whatever size the layout gave them.
 */
package com.ralralin.birthdaybannermaker.photoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ralralin.birthdaybannermaker.photoeditor.R;

/**
 * Home screen: opens the editor, the saved creations and the privacy policy.
 */
public class MainActivity extends AppCompatActivity {
    int screenWidth;
    ImageView startButton, myCreationButton, privacyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nagyrhaga_activity_main);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        startButton = findViewById(R.id.start);
        myCreationButton = findViewById(R.id.myCreation);
        privacyButton = findViewById(R.id.privacy);
        // Buttons are 600x150 design pixels, 40 apart: 400x100 and 26 at width 720.
        for (ImageView button : new ImageView[]{startButton, myCreationButton, privacyButton}) {
            // Builds a new LayoutParams for each button using integer math that rounds down. These
            // are LinearLayout params, so the buttons' parent must be a LinearLayout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth * 600 / 1080, screenWidth * 150 / 1080);
            // Only the top margin is set, so the gap sits above each button, including the first.
            params.setMargins(0, screenWidth * 40 / 1080, 0, 0);
            button.setLayoutParams(params);
        }
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, FirstEditPageActivity.class));
            }
        });
        myCreationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MyCreationListPageActivity.class));
            }
        });
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Policy.class));
            }
        });
    }
}
