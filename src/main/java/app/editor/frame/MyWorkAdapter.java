/*
 * Backs a list of saved images given as file paths. Each row reuses or inflates a row view and
 * sizes a framed square thumbnail from the screen width, scaled from a 1080-pixel reference. It
 * loads the path with Glide and sends taps to the hosting activity by position.
 */
package app.editor.frame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.ralralin.birthdaybannermaker.photoeditor.R;
import com.ralralin.birthdaybannermaker.photoeditor.activity.MyCreationListPageActivity;

import java.util.ArrayList;

public class MyWorkAdapter extends BaseAdapter {
    LayoutInflater inflater = null;
    public Context context;
    private ArrayList<String> paths;
    public MyWorkAdapter(Context c, ArrayList<String> path) {
        context = c;
        paths = path;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the path; getItemId does the same, so item ids
        // equal positions.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View vi=view;
        // Only a null view is inflated; a recycled row is reused, and every size, image and
        // listener below is set again on each call, so no earlier row's data stays.
        if (view == null) {
            vi = inflater.inflate(R.layout.nagyrhaga_mywork_adapter, null);
        }

        RelativeLayout mainLay;
        mainLay=vi.findViewById(R.id.mainLay);

        ImageView image,thumbBackground;
        image=vi.findViewById(R.id.image);
        thumbBackground=vi.findViewById(R.id.video_thumb_bg);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);


        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Full screen width, WRAP_CONTENT height.
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = screenWidth * 50 / 1080;
        // Only the last row gets a bottom margin, so rows are spaced from the one above and the
        // list ends with the same gap; on a 720 px screen that gap is 720*50/1080 = 33 px.
        if (position == paths.size() - 1) {
            localLayoutParams.setMargins(0, margin, 0, margin);
        } else {
            localLayoutParams.setMargins(0, margin, 0, 0);
        }
        mainLay.setLayoutParams(localLayoutParams);

        // The background square (508 units) is a little larger than the image (499 units), framing
        // it; on a 720 px screen they are 338 and 332 px after truncation.
        int paramsHeight = screenWidth * 508 / 1080;
        RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(paramsHeight, paramsHeight);
        ivParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        thumbBackground.setLayoutParams(ivParams);
        int originImgWidth = screenWidth * 499 / 1080;
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(originImgWidth, originImgWidth);
        imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        image.setLayoutParams(imgParams);

        String imagePath=paths.get(position);

        // Shows the launcher icon until the file loads, then center-crops the loaded image to the
        // square.
        Glide.with(context)
                .load(imagePath)
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .into(image);

        // The listener is replaced on each call and opens the creation at the position this row
        // was built for.
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MyCreationListPageActivity)context).openCreation(position);
            }
        });



        return vi;
    }
}
