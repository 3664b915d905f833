/*
 * Backs a set of sticker cells whose names are file names in an assets folder. Each cell loads its
 * sticker through Glide into a rounded image, sized from the screen width against a 1080-pixel
 * reference, and sends taps on the image to the hosting activity by position.
 */
package app.editor.frame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bumptech.glide.Glide;
import com.ralralin.birthdaybannermaker.photoeditor.R;
import com.ralralin.birthdaybannermaker.photoeditor.activity.GetAllStickerActivity;

import java.util.ArrayList;

public class StickerAdapter extends BaseAdapter {
    LayoutInflater inflater = null;
    int  screenWidth,screenHeight;
    public Context context;
    private ArrayList<String> stickerNames;
    public StickerAdapter(Context c, ArrayList<String> names) {
        context = c;
        stickerNames = names;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    @Override
    public int getCount() {
        return stickerNames.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View vi=view;
        // Inflates only when no recycled view is passed; a reused cell gets a new image, new sizes
        // and a new listener below.
        if (view == null) {
            vi = inflater.inflate(R.layout.nagyrhaga_stricker_image, null);
        }

        RoundedImageView myImage;
        myImage=vi.findViewById(R.id.icon);
        RelativeLayout myStricker;
        myStricker=vi.findViewById(R.id.myStricker);


        // Read again on every call, so cell sizes follow the current display.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        String stickerName = stickerNames.get(position);
        // The name is joined to the asset path as given, so it must match a file name in that
        // folder exactly.
        Glide.with(context)
                .load("file:///android_asset/All Sticker/" + stickerName)
                .into(myImage);
        // Each cell is 226 units square, with 20-unit margins except 12 on the right; on a 720 px
        // screen that is 150 px with 13 and 8 px margins.
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(screenWidth * 226 / 1080,  screenWidth * 226 / 1080);
        localLayoutParams.setMargins(screenWidth * 20 / 1080, screenWidth * 20 / 1080, screenWidth * 12 / 1080, screenWidth * 20 / 1080);
        myStricker.setLayoutParams(localLayoutParams);
        // The image is 6 units smaller than its cell and centred in it, which gives 146 px on a
        // 720 px screen.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(this.screenWidth * 220 / 1080,this.screenWidth * 220 / 1080);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        myImage.setLayoutParams(imageParams);

        // Only the image takes taps, not the cell margins around it.
        myImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((GetAllStickerActivity)context).selectSticker(position);
            }
        });



        return vi;
    }
}
