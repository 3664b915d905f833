/*
 * Loads the selected image, fits it into cropBox and keeps cropRect in image pixels. Touches are
 * divided by scale to turn view pixels into image pixels, and showCropArea multiplies back to lay
 * the cropArea view over the image. scale is right only after fitImage, which waits for layout
 * through post; until then it stays 1. Done copies the cropRect region with Bitmap.createBitmap
 * and returns RESULT_OK. A failed decode shows a toast and finishes at once.
 */
package com.ralralin.birthdaybannermaker.photoeditor.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralralin.birthdaybannermaker.photoeditor.R;

import java.io.InputStream;

/**
 * Crops the image at FirstEditPageActivity.selectedImageUri. A finger dragged over the image marks
 * the crop area, at first the whole image; Done hands the cropped bitmap back in
 * FirstEditPageActivity.croppedBitmap.
 */
public class CropImagePageActivity extends AppCompatActivity {
    RelativeLayout cropBox;
    ImageView cropImage, doneButton, backButton;
    View cropArea;
    Bitmap sourceBitmap;
    /**
     * Screen pixels per image pixel of the shown image.
     */
    float scale = 1f;
    /**
     * Crop bounds in source-bitmap pixels; the touch handler keeps them inside the bitmap and
     * never empty.
     */
    Rect cropRect = new Rect();
    /**
     * Finger-down point in image pixels; the opposite corner of the crop comes from the current
     * touch.
     */
    float startX, startY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nagyrhaga_activity_crop_image_page);
        cropBox = findViewById(R.id.cropBox);
        cropImage = findViewById(R.id.cropImage);
        cropArea = findViewById(R.id.cropArea);
        doneButton = findViewById(R.id.done);
        backButton = findViewById(R.id.back);
        // Any exception from opening or decoding leaves sourceBitmap null, which the check below
        // turns into a toast and finish.
        try (InputStream ims = getContentResolver().openInputStream(FirstEditPageActivity.selectedImageUri)) {
            sourceBitmap = BitmapFactory.decodeStream(ims);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sourceBitmap == null) {
            Toast.makeText(this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
            // The return is needed because finish only schedules the close, and the code below
            // would otherwise use the null bitmap.
            finish();
            return;
        }
        cropImage.setImageBitmap(sourceBitmap);
        // Starts with the whole image selected, so Done without any drag returns a full copy.
        cropRect.set(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        // Runs after the first layout pass, when cropBox has its size.
        cropBox.post(new Runnable() {
            @Override
            public void run() {
                fitImage();
            }
        });
        cropImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch coordinates are relative to cropImage, so dividing by scale gives image
                // pixels: at scale 0.5, a touch at (300, 200) is image point (600, 400).
                float x = event.getX() / scale;
                float y = event.getY() / scale;
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    startX = x;
                    startY = y;
                    return true;
                }
                // min and max order the corners, so dragging up or left still gives left ≤ right
                // and top ≤ bottom. Every event other than DOWN, including UP, updates the rect.
                cropRect.set(Math.round(Math.min(startX, x)), Math.round(Math.min(startY, y)), Math.round(Math.max(startX, x)), Math.round(Math.max(startY, y)));
                // A plain tap, or a drag that leaves the image, falls back to or is cut to it.
                if (!cropRect.intersect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()) || cropRect.isEmpty()) {
                    cropRect.set(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
                }
                showCropArea();
                return true;
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cropRect is never empty here, so its width and height are positive, as
                // createBitmap requires.
                FirstEditPageActivity.croppedBitmap = Bitmap.createBitmap(sourceBitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
                setResult(RESULT_OK);
                finish();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Shows the whole image centred in cropBox, as large as fits.
     */
    private void fitImage() {
        // Example: a 1000×800 box and a 2000×1000 image give min(0.5, 0.8) = 0.5, so the image
        // shows at 1000×500.
        scale = Math.min((float) cropBox.getWidth() / sourceBitmap.getWidth(), (float) cropBox.getHeight() / sourceBitmap.getHeight());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Math.round(sourceBitmap.getWidth() * scale), Math.round(sourceBitmap.getHeight() * scale));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        cropImage.setLayoutParams(params);
        showCropArea();
    }

    /**
     * Lays the crop area over the part of the shown image that cropRect marks.
     */
    private void showCropArea() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Math.round(cropRect.width() * scale), Math.round(cropRect.height() * scale));
        // Aligning with cropImage's left and top edges and adding margins in shown pixels puts the
        // area over the same spot that cropRect marks in the image.
        params.addRule(RelativeLayout.ALIGN_LEFT, R.id.cropImage);
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.cropImage);
        params.setMargins(Math.round(cropRect.left * scale), Math.round(cropRect.top * scale), 0, 0);
        cropArea.setLayoutParams(params);
    }
}
