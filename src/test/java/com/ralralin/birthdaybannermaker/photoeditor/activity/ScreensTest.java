/*
 * Checks the screens around the editor, each opened the way the app opens it: home's buttons,
 * cropping, text entry, sticker picking, and the saved-picture viewer and list. Pictures come in
 * through AppFlow's gallery and go back through returnResult. Saved creations are written straight
 * into the public Pictures folder that the list and viewer read. twoColourPicture gives crops a
 * known layout, so the colour at a corner shows which part was kept. drag turns picture
 * coordinates into crop-view coordinates.
 */
package com.ralralin.birthdaybannermaker.photoeditor.activity;

import static com.ralralin.birthdaybannermaker.photoeditor.activity.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.ralralin.birthdaybannermaker.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Jobs 3, 6, 9, 10, 12, 13 and 14: the screens around the editor, each opened where the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    @Test
    public void homeOpensTheEditorMyCreationsAndThePolicy() {
        MainActivity home = start(MainActivity.class);
        home.findViewById(R.id.start).performClick();
        follow(home, FirstEditPageActivity.class);
        home.findViewById(R.id.myCreation).performClick();
        follow(home, MyCreationListPageActivity.class);
        home.findViewById(R.id.privacy).performClick();
        Policy policy = follow(home, Policy.class);
        // The policy page is loaded from the app's assets.
        assertEquals("file:///android_asset/policy.html", shadowOf(policy.webView).getLastLoadedUrl());
    }

    /**
     * A 100x80 picture: left half red, right half blue.
     */
    private static Uri twoColourPicture() throws Exception {
        Bitmap picture = solid(100, 80, Color.RED);
        // Columns 50 to 99 turn blue, so any crop starting at x ≥ 50 begins blue.
        for (int x = 50; x < 100; x++) {
            for (int y = 0; y < 80; y++) {
                picture.setPixel(x, y, Color.BLUE);
            }
        }
        return galleryImage(picture);
    }

    private static void drag(CropImagePageActivity crop, float fromX, float fromY, float toX, float toY) {
        // Arguments are in picture pixels. Multiplying by crop.scale places the touch where that
        // pixel is shown.
        touch(crop.cropImage, MotionEvent.ACTION_DOWN, fromX * crop.scale, fromY * crop.scale);
        touch(crop.cropImage, MotionEvent.ACTION_MOVE, toX * crop.scale, toY * crop.scale);
        touch(crop.cropImage, MotionEvent.ACTION_UP, toX * crop.scale, toY * crop.scale);
    }

    @Test
    public void cropHandsBackTheChosenAreaAsABlendLayerAndAsTheBackground() throws Exception {
        // Clears the static blend layer left by earlier tests in the process.
        FirstEditPageActivity.selectedView = null;
        FirstEditPageActivity editor = start(FirstEditPageActivity.class);
        editor.findViewById(R.id.photo).performClick();
        answer(editor, Activity.RESULT_OK, pick(twoColourPicture()));
        CropImagePageActivity crop = follow(editor, CropImagePageActivity.class);
        // From (60, 10) to (90, 50) selects 30 × 40 pixels, all in the blue half.
        drag(crop, 60, 10, 90, 50);
        crop.findViewById(R.id.done).performClick();
        assertTrue(crop.isFinishing());
        // The crop screen leaves its result in a static field for the editor to pick up.
        Bitmap cropped = FirstEditPageActivity.croppedBitmap;
        assertEquals(30, cropped.getWidth());
        assertEquals(40, cropped.getHeight());
        assertEquals(Color.BLUE, cropped.getPixel(0, 0));
        returnResult(editor, crop);
        ViewGroup blends = editor.findViewById(R.id.addImage);
        // The returned crop becomes the first child of addImage and the selected layer.
        assertSame(FirstEditPageActivity.selectedView, blends.getChildAt(0));

        editor.findViewById(R.id.bg).performClick();
        ((androidx.recyclerview.widget.RecyclerView) editor.findViewById(R.id.myFrameList1)).findViewHolderForAdapterPosition(0).itemView.performClick();
        answer(editor, Activity.RESULT_OK, pick(twoColourPicture()));
        crop = follow(editor, CropImagePageActivity.class);
        // This drag runs up and left. The area between (5, 5) and (40, 70) lies wholly left of x =
        // 50, so even the background's last column must be red.
        drag(crop, 40, 70, 5, 5);
        crop.findViewById(R.id.done).performClick();
        returnResult(editor, crop);
        Bitmap background = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.imgFrame1)).getDrawable()).getBitmap();
        assertEquals(Color.RED, background.getPixel(background.getWidth() - 1, 0));
    }

    @Test
    public void typedTextBecomesAStickerAndEmptyTextIsRefused() {
        FirstEditPageActivity editor = start(FirstEditPageActivity.class);
        editor.findViewById(R.id.text).performClick();
        AddTextPageActivity text = follow(editor, AddTextPageActivity.class);
        text.findViewById(R.id.done).performClick();
        // Empty text keeps the screen open and only toasts.
        assertFalse(text.isFinishing());
        assertEquals("Please Enter Text...", ShadowToast.getTextOfLatestToast());
        ((EditText) text.findViewById(R.id.textInput)).setText("Happy Birthday");
        text.findViewById(R.id.done).performClick();
        assertTrue(text.isFinishing());
        Bitmap typed = FirstEditPageActivity.pendingBitmap;
        // One line of text yields a strip more than three times as wide as it is tall.
        assertTrue(typed.getWidth() > typed.getHeight() * 3);
        returnResult(editor, text);
        assertEquals(1, editor.frameLayout.getChildCount());
        // The text comes back as the only sticker on the picture, and it is the active one.
        assertSame(editor.activeSticker, editor.frameLayout.getChildAt(0));
    }

    @Test
    public void tappedStickerComesBackOntoThePicture() {
        FirstEditPageActivity editor = start(FirstEditPageActivity.class);
        editor.findViewById(R.id.sticker).performClick();
        GetAllStickerActivity stickers = follow(editor, GetAllStickerActivity.class);
        GridView grid = stickers.findViewById(R.id.stickerGrid);
        assertEquals(3, grid.getCount());
        ((ViewGroup) grid.getChildAt(1)).findViewById(R.id.icon).performClick();
        assertTrue(stickers.isFinishing());
        // The chosen sticker's pixel (100, 100) as the test expects it, checked before the result
        // is returned.
        assertEquals(0xFF43A047, FirstEditPageActivity.pendingBitmap.getPixel(100, 100));
        returnResult(editor, stickers);
        assertEquals(1, editor.frameLayout.getChildCount());
    }

    private static File saveCreation(String name) throws Exception {
        // The list and viewer read saved creations from this folder under Pictures.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Birthday Banner Maker");
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            solid(20, 20, Color.GREEN).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void viewerSharesDeletesAfterAskingAndGoesBack() throws Exception {
        File file = saveCreation("pip1.png");
        MyCreationViewPageActivity viewer = Robolectric.buildActivity(MyCreationViewPageActivity.class,
                new Intent().putExtra("path", file.getAbsolutePath())).setup().get();
        viewer.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        // Share wraps an ACTION_SEND in a chooser, and its stream Uri points at the shown file.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(file.getAbsolutePath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        viewer.findViewById(R.id.delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and keeps the file. Submit deletes it, toasts and finishes the
        // viewer.
        dialog.findViewById(R.id.cancel).performClick();
        assertTrue(file.exists());
        viewer.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        assertFalse(file.exists());
        assertEquals("File Deleted Successfully...", ShadowToast.getTextOfLatestToast());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void backLeavesTheViewer() throws Exception {
        MyCreationViewPageActivity viewer = Robolectric.buildActivity(MyCreationViewPageActivity.class,
                new Intent().putExtra("path", saveCreation("pip2.png").getAbsolutePath())).setup().get();
        viewer.findViewById(R.id.back).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void myCreationsListsSavedPicturesNewestFirstAndForgetsDeletedOnes() throws Exception {
        saveCreation("pip1000.png");
        // Saved second, pip2000 is expected at grid position 0.
        File newest = saveCreation("pip2000.png");
        ActivityController<MyCreationListPageActivity> listScreen = Robolectric.buildActivity(MyCreationListPageActivity.class).setup();
        MyCreationListPageActivity list = listScreen.get();
        idle();
        GridView grid = list.findViewById(R.id.creationGrid);
        assertEquals(2, grid.getCount());
        grid.getChildAt(0).performClick();
        MyCreationViewPageActivity viewer = follow(list, MyCreationViewPageActivity.class);
        assertEquals(newest.getAbsolutePath(), viewer.getIntent().getStringExtra("path"));
        viewer.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        // Taking the list through pause, stop, restart and resume lets it reload. The file deleted
        // in the viewer then drops out, leaving one item.
        listScreen.pause().stop().restart().start().resume();
        idle();
        assertEquals(1, grid.getCount());
    }
}
