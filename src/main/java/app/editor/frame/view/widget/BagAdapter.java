/*
 * Binds asset names to thumbnail rows. Each bind sizes the item from the screen width, has Glide
 * load the named file from the app's asset folder, and sets a click that calls back into the
 * hosting FirstEditPageActivity with the item's position. It reuses FrameImageAdapter's view
 * holder and layout, and OverlayAdapter subclasses it and shares its sizing helper.
 */
package app.editor.frame.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralralin.birthdaybannermaker.photoeditor.R;
import com.ralralin.birthdaybannermaker.photoeditor.activity.FirstEditPageActivity;

import app.editor.frame.FrameImageAdapter;

/**
 * Row of the "All Bag" background assets, sized like FrameImageAdapter's items. Item 0 stands for
 * the gallery: FirstEditPageActivity.loadAssetImage opens the picker for it.
 */
public class BagAdapter extends RecyclerView.Adapter<FrameImageAdapter.ImageViewHolder> {
    Context context;
    String[] names;

    public BagAdapter(Context context, String[] names) {
        this.context = context;
        this.names = names;
    }

    @NonNull
    @Override
    public FrameImageAdapter.ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FrameImageAdapter.ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nagyrhaga_image_frame_adpter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FrameImageAdapter.ImageViewHolder holder, final int position) {
        sizeItem(context, holder);

        Glide.with(context)
                .load("file:///android_asset/All Bag/" + names[position])
                .centerCrop()
                .into(holder.imageView);

        // The cast requires context to be a FirstEditPageActivity; with any other context a click
        // throws ClassCastException.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FirstEditPageActivity) context).loadAssetImage(position, false);
            }
        });
    }

    /**
     * Sizes an item like FrameImageAdapter's: 167 design pixels with a 159 image centred in it.
     */
    static void sizeItem(Context context, FrameImageAdapter.ImageViewHolder holder) {
        // Every size maps a 1080-wide design onto the real width using integer division, which
        // rounds down. At width 720 the item is 111 px and the image 106 px, with side margins of
        // 6 px and top and bottom margins of 13 px.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(screenWidth * 167 / 1080, screenWidth * 167 / 1080);
        mainParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainParams.setMargins(screenWidth * 10 / 1080, screenWidth * 20 / 1080, screenWidth * 10 / 1080, screenWidth * 20 / 1080);
        holder.mainLayout.setLayoutParams(mainParams);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(screenWidth * 159 / 1080, screenWidth * 159 / 1080);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.imageView.setLayoutParams(imageParams);
    }

    @Override
    public int getItemCount() {
        return names.length;
    }
}
