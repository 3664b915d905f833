/*
 * Shows a splash layout and colours the status and navigation bars. After three seconds it moves
 * on exactly once. The target depends on the "start-up" string in the "data_1" preferences: an
 * empty value goes to StartupActivity and anything else to MainActivity, after which the splash
 * finishes itself.
 */
package com.ralralin.birthdaybannermaker.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ralralin.birthdaybannermaker.photoeditor.R;

import java.util.Timer;
import java.util.TimerTask;

public class Splash extends AppCompatActivity {
    /**
     * Each activity instance owns one Timer, whose background thread runs the delayed task.
     */
    private Timer timer = new Timer();
    private TimerTask timerTask;
    private Intent nextIntent = new Intent();
    private LinearLayout splashLayout;
    private ImageView splashImage;
    private SharedPreferences preferences;
    private Intent spareIntent = new Intent();

    private void bindViews(Bundle savedInstanceState) {
        splashLayout = findViewById(R.id.linear1);
        splashImage = findViewById(R.id.imageview1);
        preferences = getSharedPreferences("data_1", Activity.MODE_PRIVATE);
    }

    private void scheduleSplash() {

        setBarColors("#1877F2", "#1877F2");

        timerTask = new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on the Timer's thread, so the screen switch is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A missing key returns the empty default, so a launch with nothing stored
                        // goes to StartupActivity.
                        if (preferences.getString("start-up", "").equals("")) {
                            nextIntent.setClass(getApplicationContext(), StartupActivity.class);
                        } else {
                            nextIntent.setClass(getApplicationContext(), MainActivity.class);
                        }
                        startActivity(nextIntent);
                        finish();
                    }
                });
            }
        };
        // The task runs once, 3000 ms after scheduling.
        timer.schedule(timerTask, 3000);
    }

    public void setBarColors(String statusColor, String navigationColor) {
        // Only above API 21; on API 21 and below the bars keep their theme colours.
        if (Build.VERSION.SDK_INT > 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Any '#' is stripped and one is added back, so both "1877F2" and "#1877F2" parse to
            // the same colour.
            window.setStatusBarColor(Color.parseColor("#" + statusColor.replace("#", "")));
            window.setNavigationBarColor(Color.parseColor("#" + navigationColor.replace("#", "")));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        bindViews(savedInstanceState);
        scheduleSplash();
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before the three seconds stops the timer and ends its thread.
        timer.cancel();
        super.onDestroy();
    }
}
