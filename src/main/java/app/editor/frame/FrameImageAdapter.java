/*
 * Shows each bitmap of a list as a square tile in a RecyclerView and passes a tapped tile's
 * position back to the hosting activity. Tile sizes are scaled from a 1080-pixel-wide reference,
 * so they keep the same share of any screen width.
 */
package app.editor.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralralin.birthdaybannermaker.photoeditor.R;
import com.ralralin.birthdaybannermaker.photoeditor.activity.FirstEditPageActivity;

import java.util.ArrayList;

public class FrameImageAdapter extends RecyclerView.Adapter<FrameImageAdapter.ImageViewHolder> {
    int screenWidth;
    Context context;
    ArrayList<Bitmap> bitmaps;

    /**
     * The list is kept by reference, not copied, so binding and getItemCount always read its
     * current contents.
     */
    public FrameImageAdapter(Context context, ArrayList<Bitmap> bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
    }




    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public RelativeLayout mainLayout;
        public ImageViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.img);
            mainLayout = view.findViewById(R.id.getMain);

        }
    }

    @Override
    public void onBindViewHolder(final @NonNull ImageViewHolder holder, final int position) {
        // Reread on every bind, so tile sizes follow the current display width.
        this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;

        // Integer division truncates: on a 720 px screen the container is 720*167/1080 = 111 px
        // square, with 6 px side margins and 13 px top and bottom margins.
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(this.screenWidth * 167 / 1080, this.screenWidth * 167 / 1080);
        containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        containerParams.setMargins(this.screenWidth * 10 / 1080, this.screenWidth * 20 / 1080, this.screenWidth * 10 / 1080, this.screenWidth * 20 / 1080);
        holder.mainLayout.setLayoutParams(containerParams);

        // The image is 8 reference units smaller than its container and centred in it, which
        // leaves a thin border; on a 720 px screen it is 106 px.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(this.screenWidth * 159 / 1080, this.screenWidth * 159 / 1080);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.imageView.setLayoutParams(imageParams);
        holder.imageView.setImageBitmap(bitmaps.get(position));

        // Each bind sets a new listener that replaces the old one and reports the position
        // captured at this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((FirstEditPageActivity) context).applyFilterToPhoto(position);
            }
        });

    }

    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nagyrhaga_image_frame_adpter, parent, false));
    }





    public int getItemCount() {
        return this.bitmaps.size();
    }
}
