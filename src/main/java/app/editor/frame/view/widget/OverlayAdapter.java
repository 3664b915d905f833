/*
 * Extends BagAdapter to preview overlays. Instead of using Glide, each bind draws the overlay
 * asset onto a mutable copy of the given thumbnail and shows that copy. Sizing and the click
 * callback follow BagAdapter, except that the click passes true to loadAssetImage.
 */
package app.editor.frame.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;

import com.ralralin.birthdaybannermaker.photoeditor.activity.FirstEditPageActivity;

import java.io.IOException;
import java.io.InputStream;

import app.editor.frame.FrameImageAdapter;

/**
 * Row of the "All Over" overlay assets, each previewed over the thumbnail of the current photo.
 * Item 0 stands for "no overlay": FirstEditPageActivity.loadAssetImage clears the overlay for it.
 */
public class OverlayAdapter extends BagAdapter {
    /**
     * Shared base image for every preview. It is copied on each bind and never drawn on directly.
     */
    Bitmap thumbnail;

    public OverlayAdapter(Context context, String[] names, Bitmap thumbnail) {
        super(context, names);
        this.thumbnail = thumbnail;
    }

    @Override
    public void onBindViewHolder(@NonNull FrameImageAdapter.ImageViewHolder holder, final int position) {
        sizeItem(context, holder);

        // The overlay is stretched over a copy of the thumbnail, as it is over the photo.
        Bitmap preview = thumbnail.copy(Bitmap.Config.ARGB_8888, true);
        // try-with-resources closes the asset stream. If opening fails, the plain thumbnail copy
        // is still shown.
        try (InputStream ims = context.getAssets().open("All Over/" + names[position])) {
            Bitmap overlay = BitmapFactory.decodeStream(ims);
            new Canvas(preview).drawBitmap(overlay, null, new Rect(0, 0, preview.getWidth(), preview.getHeight()), null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        holder.imageView.setImageBitmap(preview);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FirstEditPageActivity) context).loadAssetImage(position, true);
            }
        });
    }
}
