/*
 * Shows one saved creation at full width, with back, share and delete buttons, a banner ad and an
 * interstitial ad. onCreate binds the views, attaches the listeners, sizes the views from the
 * screen width and starts loading both ads. It then reads the launching intent, whose "path" extra
 * names the image that is displayed, shared and deleted. Each button first checks the
 * interstitial: if one is loaded, that click only shows the ad; otherwise it does its own action.
 * Deleting goes through a confirmation dialog that removes the file, has the media scanner refresh
 * the path and then leaves the screen.
 */
package com.ralralin.birthdaybannermaker.photoeditor.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ralralin.birthdaybannermaker.photoeditor.R;

import java.io.File;

@SuppressWarnings("ALL")
public class MyCreationViewPageActivity extends AppCompatActivity {
    private final String tag=MyCreationViewPageActivity.class.getSimpleName();
    /**
     * Display width and height in pixels, set in onCreate. Every size here scales the width
     * against a 1080-pixel-wide design.
     */
    int screenWidth,screenHeight;

    //admob interstitial ads

    private InterstitialAd interstitialAd;
   AdView adView;
    ImageView creationImage,backButton,shareButton,deleteButton;
    /**
     * The launching intent is kept so the click handlers can read its "path" extra when a click
     * happens.
     */
    Intent creationIntent;
    @SuppressLint("ClickableViewAccessibility")
    private void setClickListeners(){
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When an ad is loaded, this click only shows it and does not go back.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                else{
                    onBackPressed();
                }

            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/*");
                File photo= new File(creationIntent.getStringExtra("path"));
                Uri uri = Uri.parse("file://"+photo.getAbsolutePath());
                sharingIntent.putExtra(Intent.EXTRA_STREAM,uri);
                // As with back, a loaded ad takes this click and the chooser is not opened.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                else {
                    startActivity(Intent.createChooser(sharingIntent, "Share Image"));
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                else{
                    showDeleteDialog();
                }
            }
        });
    }
    private void applyLayoutParams(){
        // Buttons are 90/1080 of the screen width. The code multiplies before dividing so integer
        // division loses little: on a 720-pixel screen, 720*90/1080 = 60 pixels.
        RelativeLayout.LayoutParams optionParams = new RelativeLayout.LayoutParams(screenWidth * 90 / 1080, screenWidth * 90 / 1080);
        optionParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        backButton.setLayoutParams(optionParams);

        // Delete and share use one params object, each centred in its own parent.
        RelativeLayout.LayoutParams optionParams2 = new RelativeLayout.LayoutParams(screenWidth * 90 / 1080, screenWidth * 90 / 1080);
        optionParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        deleteButton.setLayoutParams(optionParams2);
        shareButton.setLayoutParams(optionParams2);

        // The creation is a square as wide as the screen, pushed down by 30/1080 of the width,
        // which is 20 pixels on a 720-pixel screen.
        RelativeLayout.LayoutParams creationParams = new RelativeLayout.LayoutParams(screenWidth * 1080 / 1080, screenWidth* 1080/ 1080);
        creationParams.setMargins(0, screenWidth * 30 / 1080,0,0);
        creationImage.setLayoutParams(creationParams);
    }

    private void init(){
        creationImage = findViewById(R.id.myCreationImage);
        backButton = findViewById(R.id.back);
        shareButton = findViewById(R.id.share);
        deleteButton = findViewById(R.id.delete);


    }
    public void showDeleteDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The no-title feature is requested before setContentView, because Android requires window
        // features to be requested before content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.nagyrhaga_delete_dailog);
        ImageView yes = dialog.findViewById(R.id.submit);
        ImageView no=dialog.findViewById(R.id.cancel);

        // Yes and no reuse one 280x120 design-size params object. On a 720-pixel screen this is
        // 186x80, because integer division drops the fraction of 186.67.
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(screenWidth*280/1080,screenWidth*120/1080);
        buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        yes.setLayoutParams(buttonParams);
        no.setLayoutParams(buttonParams);

        LinearLayout bodyLayout = dialog.findViewById(R.id.mainLay);
        // set width and height of the dialog body //
        RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(screenWidth*900/1080,screenWidth*588/1080);
        bodyLayout.setLayoutParams(bodyParams);


        yes.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // The dialog is dismissed before the file is deleted and the screen is left, so it
                // does not outlive the activity.
                dialog.dismiss();

                File file = new File(creationIntent.getStringExtra("path"));
                // The scan and the toast happen only when delete returns true; onBackPressed runs
                // in either case.
                if(file.delete()){
                    // Scanning the path after the file is gone lets the media store drop its entry
                    // for it.
                    MediaScannerConnection.scanFile(MyCreationViewPageActivity.this, new String[]{file.getAbsolutePath()}, new String[]{"image/*"}, null);
                    Toast.makeText(MyCreationViewPageActivity.this, "File Deleted Successfully...", Toast.LENGTH_SHORT).show();
                }
                onBackPressed();
            }
        });
        no.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nagyrhaga_activity_my_creation_view_page);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // init must run before the listener and layout steps, because they dereference the view
        // fields it sets.
        init();
        setClickListeners();
        applyLayoutParams();
        // The interstitial is created after the listeners are attached. The listeners only read it
        // when clicked, so it already exists by then.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.inter_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        adView=findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        creationIntent = getIntent();
        // Here the "path" extra is parsed as a URI for display, while share and delete treat the
        // same string as a file path.
        creationImage.setImageURI(Uri.parse(creationIntent.getStringExtra("path")));
    }
}
