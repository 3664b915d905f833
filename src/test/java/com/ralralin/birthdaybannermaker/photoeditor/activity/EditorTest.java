/*
 * Checks the editor as reached from the home screen's start button: background, blend, overlay,
 * filter, sticker, tab and save tools, each judged by its visible effect. Every test gets a fresh
 * editor from openEditor. Helpers read results from pixels: centre samples an ImageView's middle
 * pixel, and drawn renders any view to a bitmap. fadeLayout and layoutAt size a FadeEdgeLayout
 * exactly so its fade strips can be measured. Touches go through AppFlow, and SECOND_FINGER_DOWN
 * stands for a pointer landing at index 1 while the first is held.
 */
package com.ralralin.birthdaybannermaker.photoeditor.activity;

import static com.ralralin.birthdaybannermaker.photoeditor.activity.AppFlow.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.ralralin.birthdaybannermaker.photoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.editor.frame.FadeEdgeLayout;

/**
 * Jobs 4, 5, 7, 8, 10 and 11 in the editor, opened from the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * Replaced before every test by openEditor, so no state carries over through it.
     */
    private FirstEditPageActivity editor;

    @Before
    public void openEditor() {
        // A new process has no blend layer yet.
        FirstEditPageActivity.selectedView = null;
        MainActivity home = start(MainActivity.class);
        home.findViewById(R.id.start).performClick();
        editor = follow(home, FirstEditPageActivity.class);
    }

    /**
     * Expects a BitmapDrawable. For a 4x4 bitmap it samples pixel (2, 2).
     */
    private static int centre(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void tapItem(RecyclerView list, int position) {
        // The item must already be bound and on screen, or findViewHolderForAdapterPosition
        // returns null. idle then runs work the click posted.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void backgroundListSetsTheTappedBackgroundAndItemZeroOpensTheGallery() {
        ImageView photo = editor.findViewById(R.id.imgFrame1);
        // The background the editor opens with, taken as item 1 of the background list.
        assertEquals(0xFF81D4FA, centre(photo));
        RecyclerView bags = editor.findViewById(R.id.myFrameList1);
        assertEquals(4, bags.getAdapter().getItemCount());
        tapItem(bags, 2);
        assertEquals(0xFFF8BBD0, centre(photo));
        tapItem(bags, 0);
        Intent chooser = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void blendSeekBarsToastWithoutALayerAndSetAlphaAndEdgeOfIt() throws Exception {
        editor.findViewById(R.id.blend).performClick();
        SeekBar alpha = editor.findViewById(R.id.fadeinSeek);
        SeekBar edge = editor.findViewById(R.id.fadeOutSeek);
        // Without a blend layer, moving the alpha bar only toasts.
        alpha.setProgress(30);
        assertEquals("Select Image For Blending...", ShadowToast.getTextOfLatestToast());

        editor.findViewById(R.id.photo).performClick();
        // The pick answers the chooser, the editor opens the crop screen with it, and done hands
        // the crop back as a new layer inside addImage.
        answer(editor, Activity.RESULT_OK, pick(galleryImage(solid(60, 40, Color.RED))));
        CropImagePageActivity crop = follow(editor, CropImagePageActivity.class);
        crop.findViewById(R.id.done).performClick();
        returnResult(editor, crop);
        FadeEdgeLayout layer = (FadeEdgeLayout) FirstEditPageActivity.selectedView;
        assertSame(editor.findViewById(R.id.addImage), layer.getParent());
        // A new layer starts at half opacity.
        assertEquals(0.5f, layer.getAlpha(), 0.001f);

        alpha.setProgress(80);
        // Alpha follows progress divided by 100, so 80 gives 0.8.
        assertEquals(0.8f, layer.getAlpha(), 0.001f);
        // The picture fills the layer's width; its left edge fades out over the edge size.
        assertTrue(Color.alpha(drawn(layer).getPixel(2, layer.getHeight() / 2)) < 40);
        edge.setProgress(0);
        // Edge progress 0 sets the fade to 0, so the leftmost column is drawn fully opaque again.
        assertEquals(0, layer.getFade());
        assertEquals(255, Color.alpha(drawn(layer).getPixel(2, layer.getHeight() / 2)));

        // One finger drags the layer, two fingers scale and rotate it.
        touch(layer, MotionEvent.ACTION_DOWN, 10, 10);
        touch(layer, MotionEvent.ACTION_MOVE, 40, 30);
        touch(layer, MotionEvent.ACTION_UP, 40, 30);
        // A one-finger move from (10, 10) to (40, 30) shifts the layer by (30, 20).
        assertEquals(30, layer.getTranslationX(), 0.01f);
        assertEquals(20, layer.getTranslationY(), 0.01f);
        touch(layer, MotionEvent.ACTION_DOWN, 0, 0);
        // The second finger starts 100 px right of the first. The move puts it 200 px below, so
        // the span doubles (scale 2) and turns from 0 to 90 degrees.
        touch(layer, SECOND_FINGER_DOWN, 0, 0, 100, 0);
        touch(layer, MotionEvent.ACTION_MOVE, 0, 0, 0, 200);
        assertEquals(2, layer.getScaleX(), 0.01f);
        assertEquals(90, layer.getRotation(), 0.01f);
    }

    /**
     * The layout, filled with red, at 100x100.
     */
    private FadeEdgeLayout fadeLayout(FadeEdgeLayout layout) {
        View content = new View(editor);
        content.setBackgroundColor(Color.RED);
        layout.addView(content);
        // layoutAt measures with EXACTLY specs and lays out at the origin, so width and height are
        // set before any draw.
        return layoutAt(layout, 100, 100);
    }

    private static FadeEdgeLayout layoutAt(FadeEdgeLayout layout, int width, int height) {
        layout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, width, height);
        return layout;
    }

    @Test
    public void fadeEdgesComeFromXmlAttributes() throws Exception {
        // Only the left edge fades, over 40 px.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fadeEdges, "left").addAttribute(R.attr.fadeSizeLeft, "40px").build();
        // As inflation makes a view that a layout file names.
        FadeEdgeLayout layout = fadeLayout((FadeEdgeLayout) LayoutInflater.from(editor).createView(editor, FadeEdgeLayout.class.getName(), null, attrs));
        Bitmap drawn = drawn(layout);
        // x = 2 lies inside the 40 px strip and is nearly clear. x = 45 is past it, and x = 97 is
        // at the unfaded right side.
        assertTrue(Color.alpha(drawn.getPixel(2, 50)) < 20);
        assertEquals(255, Color.alpha(drawn.getPixel(45, 50)));
        assertEquals(255, Color.alpha(drawn.getPixel(97, 50)));
    }

    @Test
    public void fadeStripsFollowANewWidthAndPadding() {
        FadeEdgeLayout layout = fadeLayout(new FadeEdgeLayout(editor));
        // The first draw, made with 50 px left padding and a 20 px top strip, comes before the
        // changes. The later checks therefore show the strips are worked out again after padding
        // or size change.
        layout.setPadding(50, 0, 0, 0);
        layout.setFadeEdges(true, false, false, false);
        layout.setEdgeSizes(20, 0, 0, 0);
        drawn(layoutAt(layout, 100, 100));
        // Without the padding the top strip starts at the left edge.
        layout.setPadding(0, 0, 0, 0);
        assertTrue(Color.alpha(drawn(layoutAt(layout, 100, 100)).getPixel(10, 1)) < 40);
        // Wider, same height: it reaches the new right part.
        assertTrue(Color.alpha(drawn(layoutAt(layout, 200, 100)).getPixel(150, 1)) < 40);
    }

    /**
     * The pointer index sits in the bits above ACTION_POINTER_INDEX_SHIFT. Index 1 marks the
     * second pointer going down.
     */
    static final int SECOND_FINGER_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    private static Bitmap drawn(View view) {
        // The view must be laid out with a non-zero size, or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void unreadablePickIsRefusedWithAToast() {
        editor.findViewById(R.id.photo).performClick();
        // No provider answers this authority, so the app cannot read the pick.
        answer(editor, Activity.RESULT_OK, pick(android.net.Uri.parse("content://nowhere/1")));
        assertEquals(editor.getString(R.string.toast_cannot_retrieve_selected_image), ShadowToast.getTextOfLatestToast());
        // The chooser was the last screen started: no crop screen followed it.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(editor).getNextStartedActivity().getAction());
    }

    @Test
    public void overlayItemLiesOverThePictureAndItemZeroClearsIt() {
        editor.findViewById(R.id.overlay).performClick();
        // Idling lets the tab's list bind its items before tapItem looks them up.
        idle();
        RecyclerView overlays = editor.findViewById(R.id.myFrameList2);
        ImageView over = editor.findViewById(R.id.secondImage);
        tapItem(overlays, 1);
        // Item 1 puts a picture with a visible centre over the photo. Item 0 removes the drawable
        // altogether.
        assertNotEquals(0, Color.alpha(centre(over)));
        tapItem(overlays, 0);
        assertNull(over.getDrawable());
    }

    @Test
    public void filterChangesThePhotoAndItemZeroRestoresIt() {
        editor.findViewById(R.id.filter).performClick();
        idle();
        RecyclerView filters = editor.findViewById(R.id.myFrameList2);
        // Item 0 plus the 16 effects that the filter test walks with subList(1, 17).
        assertEquals(17, filters.getAdapter().getItemCount());
        ImageView photo = editor.findViewById(R.id.imgFrame1);
        int original = centre(photo);
        tapItem(filters, 3);
        // Item 3 inverts each colour channel. For example, red 0x81 becomes 255 - 0x81 = 0x7E.
        assertEquals(Color.rgb(255 - 0x81, 255 - 0xD4, 255 - 0xFA), centre(photo));
        tapItem(filters, 0);
        assertEquals(original, centre(photo));

        // Filters and item 0 work on the background chosen last.
        editor.findViewById(R.id.bg).performClick();
        // Item 2 of the background list, the same one the first test sets.
        tapItem(editor.findViewById(R.id.myFrameList1), 2);
        editor.findViewById(R.id.filter).performClick();
        idle();
        tapItem(filters, 3);
        assertEquals(Color.rgb(255 - 0xF8, 255 - 0xBB, 255 - 0xD0), centre(photo));
        tapItem(filters, 0);
        // Item 0 goes back to the background chosen last, not to the starting one.
        assertEquals(0xFFF8BBD0, centre(photo));
    }

    private StickerView addSticker() {
        editor.findViewById(R.id.sticker).performClick();
        GetAllStickerActivity stickers = follow(editor, GetAllStickerActivity.class);
        // selectSticker(0) sets the result as a grid tap would, so returnResult can hand it back.
        stickers.selectSticker(0);
        returnResult(editor, stickers);
        // The newest sticker is the last entry in stickerViews.
        return (StickerView) editor.stickerViews.get(editor.stickerViews.size() - 1);
    }

    @Test
    public void stickersMoveOneIsInEditModeTheTouchedComesToFrontAndTheHandleDeletes() {
        StickerView first = addSticker();
        StickerView second = addSticker();
        idle();
        assertSame(second, editor.activeSticker);
        // Both lie centred, the second on top, their 200 px bitmaps shown at most half as wide as the picture.
        float cx = first.getWidth() / 2f, cy = first.getHeight() / 2f, half = Math.min(200f, first.getWidth() / 2f) / 2;
        // A drag from the centre moves only the top (second) sticker by (30, 20), uncovering the
        // first one's top-left area.
        touch(editor.frameLayout, MotionEvent.ACTION_DOWN, cx, cy);
        touch(editor.frameLayout, MotionEvent.ACTION_MOVE, cx + 30, cy + 20);
        touch(editor.frameLayout, MotionEvent.ACTION_UP, cx + 30, cy + 20);
        // Near the old top-left corner only the first one lies now.
        touch(editor.frameLayout, MotionEvent.ACTION_DOWN, cx - half + 5, cy - half + 5);
        touch(editor.frameLayout, MotionEvent.ACTION_UP, cx - half + 5, cy - half + 5);
        assertSame(first, editor.activeSticker);
        // Touching brings the first sticker to the front. It becomes the last child, at index 1,
        // and the last entry in stickerViews.
        assertSame(first, editor.frameLayout.getChildAt(1));
        assertSame(first, editor.stickerViews.get(1));
        // Its delete handle sits on that corner.
        touch(editor.frameLayout, MotionEvent.ACTION_DOWN, cx - half, cy - half);
        assertEquals(1, editor.frameLayout.getChildCount());
        assertSame(second, editor.frameLayout.getChildAt(0));
    }

    @Test
    public void saveWritesThePictureAreaAsPngAndOpensTheViewer() {
        editor.findViewById(R.id.saveImage).performClick();
        // Two seconds on the looper clock let the save's posted and delayed steps finish before
        // the viewer is checked.
        AppFlow.wait(2000);
        Intent viewer = shadowOf(editor).getNextStartedActivity();
        assertEquals(MyCreationViewPageActivity.class.getName(), viewer.getComponent().getClassName());
        File file = new File(viewer.getStringExtra("path"));
        assertTrue(file.getName().matches("pip\\d+\\.png"));
        // The file lands in a folder named after app_name, as pip followed by digits.
        assertEquals(editor.getString(R.string.app_name), file.getParentFile().getName());
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // The saved picture is as wide as saveArea, and its centre keeps the starting background
        // colour.
        assertEquals(editor.saveArea.getWidth(), saved.getWidth());
        assertEquals(0xFF81D4FA, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        assertTrue(editor.isFinishing());
        // By the end the progress dialog is gone and the editor is finishing.
        assertFalse(editor.progressDialog.isShowing());
    }

    @Test
    public void twoFingersScaleAndRotateASticker() {
        StickerView sticker = addSticker();
        idle();
        // Its 200 px bitmap is shown centred at 160 px, so 80 px each side of the centre.
        float cx = sticker.getWidth() / 2f, cy = sticker.getHeight() / 2f;
        // 110 px left of the centre is outside the 80 px half-width, so the sticker does not take
        // the touch.
        assertFalse(touch(sticker, MotionEvent.ACTION_DOWN, cx - 110, cy));
        touch(sticker, MotionEvent.ACTION_DOWN, cx - 20, cy);
        touch(sticker, SECOND_FINGER_DOWN, cx - 20, cy, cx + 20, cy);
        // The fingers go from 40 px apart to 60 px apart, a scale of 1.5, so 80 px each side
        // becomes 120.
        touch(sticker, MotionEvent.ACTION_MOVE, cx - 30, cy, cx + 30, cy);
        touch(sticker, MotionEvent.ACTION_UP, cx - 30, cy);
        // Now 120 px each side: a square, until it turns 45 degrees into a diamond reaching 170.
        assertTrue(touch(sticker, MotionEvent.ACTION_DOWN, cx - 110, cy));
        // 110 px falls inside the new 120 px half-width, and 130 px falls outside it.
        assertFalse(touch(sticker, MotionEvent.ACTION_DOWN, cx - 130, cy));
        touch(sticker, MotionEvent.ACTION_DOWN, cx - 30, cy);
        touch(sticker, SECOND_FINGER_DOWN, cx - 30, cy, cx + 30, cy);
        // The fingers stay 60 px apart (2 × 21.21 × √2 ≈ 60) but turn 45 degrees. The corner then
        // reaches about 120 × √2 ≈ 170 px along the x axis, so 130 px is now inside.
        touch(sticker, MotionEvent.ACTION_MOVE, cx - 21.21f, cy - 21.21f, cx + 21.21f, cy + 21.21f);
        touch(sticker, MotionEvent.ACTION_UP, cx - 21.21f, cy - 21.21f);
        assertTrue(touch(sticker, MotionEvent.ACTION_DOWN, cx - 130, cy));
    }

    @Test
    public void eachTabIsPressedAloneAndShowsItsPanel() {
        // Each row holds the tab id, its pressed drawable and its panel id. Overlay and filter
        // share the panel one.
        int[][] tabs = {
                {R.id.bg, R.drawable.bg_press, R.id.one1},
                {R.id.blend, R.drawable.blend_press, R.id.two2},
                {R.id.overlay, R.drawable.overlay_press, R.id.one},
                {R.id.filter, R.drawable.filter_press, R.id.one}};
        for (int[] tab : tabs) {
            editor.findViewById(tab[0]).performClick();
            idle();
            for (int[] other : tabs) {
                int image = shadowOf(((ImageView) editor.findViewById(other[0])).getDrawable()).getCreatedFromResId();
                // Only the clicked tab shows its pressed drawable. A panel is visible exactly when
                // it is the clicked tab's panel, so one stays visible for both overlay and filter.
                assertEquals(other[0] == tab[0], image == other[1]);
                assertEquals(other[2] == tab[2], editor.findViewById(other[2]).getVisibility() == View.VISIBLE);
            }
        }
    }

    @Test
    public void filtersKeepTheSizeLeaveTheSourceAndAllDiffer() {
        // Five pixels with varied colours, the last one half transparent, so filters that touch
        // alpha or single channels still differ.
        Bitmap source = Bitmap.createBitmap(new int[]{0xFFFF0000, 0xFF808080, 0xFF81D4FA, 0xFF202020, 0x80FFFFFF}, 5, 1, Bitmap.Config.ARGB_8888);
        int[] before = new int[5];
        source.getPixels(before, 0, 5, 0, 0, 5, 1);
        java.util.Set<String> seen = new java.util.HashSet<>();
        seen.add(java.util.Arrays.toString(before));
        // Fills filterBitmaps from the source. Entry 0 serves as the width every effect must keep.
        editor.showFilterList(source);
        for (Bitmap effect : editor.filterBitmaps.subList(1, 17)) {
            assertEquals(editor.filterBitmaps.get(0).getWidth(), effect.getWidth());
            int[] pixels = new int[effect.getWidth()];
            effect.getPixels(pixels, 0, pixels.length, 0, 0, pixels.length, 1);
            // Set.add returns false on a repeat, so each effect must differ from the source and
            // from every effect before it.
            assertTrue(seen.add(java.util.Arrays.toString(pixels)));
        }
        int[] after = new int[5];
        source.getPixels(after, 0, 5, 0, 0, 5, 1);
        // Running the filters must leave the source's pixels unchanged.
        assertArrayEquals(before, after);
    }
}
