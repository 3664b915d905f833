/*
 * Collects text, renders it into a tightly sized transparent bitmap, stores that in the static
 * FirstEditPageActivity.pendingBitmap and finishes with RESULT_OK. The result itself carries no
 * data, so the bitmap travels only through that field. Empty input shows a toast and keeps the
 * screen open, and Back leaves without setting a result.
 */
package com.ralralin.birthdaybannermaker.photoeditor.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralralin.birthdaybannermaker.photoeditor.R;

/**
 * Takes a line of text and hands it back to the editor as a bitmap in
 * FirstEditPageActivity.pendingBitmap.
 */
public class AddTextPageActivity extends AppCompatActivity {
    int screenWidth;
    EditText textInput;
    ImageView doneButton, backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nagyrhaga_activity_add_text_page);
        // Read once here and used later by textToBitmap to size the text.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        textInput = findViewById(R.id.textInput);
        doneButton = findViewById(R.id.done);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = textInput.getText().toString();
                if (text.isEmpty()) {
                    Toast.makeText(AddTextPageActivity.this, "Please Enter Text...", Toast.LENGTH_SHORT).show();
                    return;
                }
                FirstEditPageActivity.pendingBitmap = textToBitmap(text);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Draws the text in the field's colour onto a transparent bitmap just large enough for it. The
     * text is 100 design pixels high: 66 px at width 720.
     */
    private Bitmap textToBitmap(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The integer division happens before setTextSize, so the size is a whole number of
        // pixels.
        paint.setTextSize(screenWidth * 100 / 1080);
        paint.setColor(textInput.getCurrentTextColor());
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = (int) Math.ceil(paint.measureText(text));
        // The height spans from ascent, which is negative and lies above the baseline, down to
        // descent, so every glyph fits. The width comes from measureText.
        int height = (int) Math.ceil(metrics.descent - metrics.ascent);
        // Bitmap.createBitmap rejects a width or height of zero, so both are raised to at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        // Putting the baseline at -ascent places the top of the ascent exactly at y = 0.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }
}
