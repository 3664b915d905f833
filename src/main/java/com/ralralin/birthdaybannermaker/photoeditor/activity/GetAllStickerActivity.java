/*
 * Lists sticker file names from the asset folder into stickerNames. StickerAdapter shows that list
 * and selectSticker indexes it by the same position, so both must see the same list. A chosen
 * sticker is decoded into the static pendingBitmap, and the activity ends with RESULT_OK.
 */
package com.ralralin.birthdaybannermaker.photoeditor.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralralin.birthdaybannermaker.photoeditor.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import app.editor.frame.StickerAdapter;

/**
 * Grid of the "All Sticker" assets. The tapped one goes back to the editor in
 * FirstEditPageActivity.pendingBitmap.
 */
public class GetAllStickerActivity extends AppCompatActivity {
    GridView stickerGrid;
    ImageView backButton;
    ArrayList<String> stickerNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nagyrhaga_activity_get_all_sticker);
        stickerGrid = findViewById(R.id.stickerGrid);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // If listing fails, the list stays empty and the grid shows nothing.
        try {
            stickerNames.addAll(Arrays.asList(getAssets().list("All Sticker")));
        } catch (IOException e) {
            e.printStackTrace();
        }
        stickerGrid.setAdapter(new StickerAdapter(this, stickerNames));
    }

    /**
     * On an IOException no result is set. The activity still finishes, but with the default
     * RESULT_CANCELED and pendingBitmap unchanged.
     */
    public void selectSticker(int position) {
        try (InputStream ims = getAssets().open("All Sticker/" + stickerNames.get(position))) {
            FirstEditPageActivity.pendingBitmap = BitmapFactory.decodeStream(ims);
            setResult(RESULT_OK);
        } catch (IOException e) {
            e.printStackTrace();
        }
        finish();
    }
}
