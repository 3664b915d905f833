/*
 * Runs a photo editing screen that builds a picture inside saveArea and saves it as a PNG. A
 * background comes from the "All Bag" assets or from a gallery pick. Blend layers, an overlay from
 * "All Over", filter effects and stickers or text returned by other screens are stacked on top of
 * it. Picks and crops travel through onActivityResult and the static bitmaps croppedBitmap and
 * pendingBitmap, while originalPhoto and currentBitmap hold the bases for filtering. onCreate must
 * find the views before wiring listeners, and it loads the default background before building the
 * overlay list, which reads currentBitmap. The class also receives callbacks for its banner and
 * interstitial ads and reloads the interstitial with growing delays when a load fails.
 */
package com.ralralin.birthdaybannermaker.photoeditor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.frame.view.touch.MultiTouchListener;
import app.editor.frame.view.widget.BagAdapter;
import app.editor.frame.FadeEdgeLayout;
import app.editor.frame.FrameImageAdapter;
import app.editor.frame.view.widget.OverlayAdapter;
import app.filter.image.core.FilterHelper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.ads.AudienceNetworkAds;
import com.ralralin.birthdaybannermaker.photoeditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the listener for both the banner and the interstitial ad, so the ad callbacks below
 * fire for either one.
 */
public class FirstEditPageActivity extends AppCompatActivity implements MaxAdListener, MaxAdViewAdListener {
    RelativeLayout mainLayout;
    RelativeLayout saveArea;
    RelativeLayout addImageLayout;
    ImageView photoView;
    /**
     * Tab key "0" to "6" passed to highlightTab, in the order photo, bg, blend, overlay, filter,
     * text, sticker.
     */
    String highlightedTab;
    /**
     * Display width in pixels, used as the base for sizes given against a 1080-wide design, as in
     * x * 200 / 1080.
     */
    int screenWidth ;
    int screenHeight ;
    /**
     * Key for showPanel: "0" photo panel, "1" background panel, "2" or "3" overlay panel.
     */
    String panelState = "0";
    LinearLayout photoPanel;
    LinearLayout bgPanel;
    ImageView overlayTabButton;
    ImageView filterTabButton;
    ImageView textTabButton;
    ImageView stickerTabButton;
    RelativeLayout overlayPanel;
    RelativeLayout stickerPanel;
    ImageView popTextView;
    ImageView secondImageView;
    FrameLayout frameLayout;
    /**
     * These static bitmaps are exchanged with other screens. croppedBitmap is read after crop
     * results and pendingBitmap after sticker or text results.
     */
    public static Bitmap croppedBitmap;
    FrameImageAdapter filterAdapter;
    FilterHelper filterHelper;
    BagAdapter bagAdapter;
    /**
     * Index 0 of applyFilterToPhoto shows this bitmap, and the overlay and filter thumbnails are
     * made from it. A save replaces it with the captured saveArea image.
     */
    public static Bitmap currentBitmap;
    RecyclerView bagListView;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Last bitmap decoded from an asset, either a background or an overlay.
     */
    Bitmap currentPhoto;
    /**
     * Source for filter effects 1 to 16, so a new effect replaces the previous one instead of
     * stacking on it.
     */
    Bitmap originalPhoto;
    ImageView saveButton;
    TextView titleText;
    ImageView backButton;
    public static SeekBar alphaSeek;
    public static SeekBar marginSeek;
    /**
     * Asset names under "All Bag". In loadAssetImage, position 0 opens the gallery instead of
     * loading this entry.
     */
    String[] bagAssetNames;
    /**
     * Asset names under "All Over". Position 0 clears the overlay.
     */
    String[] overlayAssetNames;
    ImageView bgTabButton;
    ImageView photoTabButton;
    ImageView blendTabButton;
    /**
     * The one sticker currently in edit mode, or null before any sticker is added.
     */
    StickerView activeSticker;
    /**
     * Blend layer that both seek bars act on. marginSeek casts it to FadeEdgeLayout, which is the
     * only type this class assigns to it.
     */
    public static View selectedView;
    OverlayAdapter overlayAdapter;
    private RecyclerView effectListView;

    /**
     * Also a showPanel key: "0" after the photo tab is tapped, "1" after a blend crop returns.
     */
    String photoSelectionState = "0";
    /**
     * Uri of the last gallery pick. The crop screen is started with no extras, so this static
     * field is the only place the pick is kept.
     */
    public static Uri selectedImageUri;
    public static Bitmap pendingBitmap;
    /**
     * Used as the Context for the pick-failure toasts in onActivityResult.
     */
    public static Activity instance;
    public ProgressDialog progressDialog;
    /**
     * Request codes route results in onActivityResult. All six values differ, so each result
     * matches at most one branch.
     */
    public static int REQUEST_PICK_IMAGE = 100;
    public static int REQUEST_PICK_BAG_IMAGE = 200;
    public static int REQUEST_CROP_BLEND = 300;
    public static int REQUEST_CROP_PHOTO = 400;
    int REQUEST_STICKER = 120;
    int REQUEST_TEXT = 140;
    /**
     * Sticker views in order, with the most recently touched one at the end.
     */
    ArrayList<View> stickerViews = new ArrayList<>();
    /**
     * Seventeen thumbnails: index 0 is unfiltered and 1 to 16 follow the effect order used by
     * applyFilterToPhoto.
     */
    ArrayList<Bitmap> filterBitmaps = new ArrayList<>();
    private final String tag = FirstEditPageActivity.class.getSimpleName();


    /**
     * The new sticker fills frameLayout, joins stickerViews and becomes the active sticker.
     */
    private void addStickerView() {
        // Built from pendingBitmap, so the sticker or text screen's result must already be stored
        // there.
        final StickerView sticker = new StickerView(FirstEditPageActivity.this);
        sticker.setBitmap(pendingBitmap);
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onBringToFront(StickerView sticker) {
                // keep the touched view last in the list
                int index = stickerViews.indexOf(sticker);
                if (index != stickerViews.size() - 1) {
                    // remove returns the same element, so this moves it to the end in one step.
                    // For example, with three stickers and index 0, the order becomes 1, 2, 0.
                    stickerViews.add(stickerViews.remove(index));
                }
            }

            @Override
            public void onDeleteClick() {
                // Removes the sticker from both the list and the layout so the two stay in step.
                stickerViews.remove(sticker);
                frameLayout.removeView(sticker);
            }

            @Override
            public void onEdit(StickerView sticker) {
                // activeSticker is set by the time any sticker exists, because addStickerView ends
                // with setActiveSticker.
                activeSticker.setInEdit(false);
                activeSticker = sticker;
                sticker.setInEdit(true);
            }
        });
        // MATCH_PARENT gives every sticker the whole frame as its drawing and touch area.
        frameLayout.addView(sticker, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        stickerViews.add(sticker);
        setActiveSticker(sticker);
    }

    private void setupListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog appears at once, and the capture itself runs 2000 ms later on the
                // main thread.
                progressDialog.show();
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        // Edit mode is turned off first so the capture shows no sticker in its
                        // editing state.
                        if (activeSticker != null) {
                            activeSticker.setInEdit(false);
                        }
                        // Turning the cache off and on again drops any earlier cache, so
                        // buildDrawingCache renders what saveArea shows now.
                        saveArea.setDrawingCacheEnabled(false);
                        saveArea.setDrawingCacheEnabled(true);
                        saveArea.buildDrawingCache();
                        // Overwrites the static currentBitmap, so filter index 0 afterwards shows
                        // the captured image.
                        currentBitmap = saveArea.getDrawingCache();
                        saveBitmapToGallery(FirstEditPageActivity.this, currentBitmap);
                    }
                }, 2000);

            }
        });
        photoTabButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // Shows the photo panel. The gallery result comes back as REQUEST_PICK_IMAGE and
                // then goes through the crop screen.
                photoSelectionState = "0";
                showPanel(photoSelectionState);
                highlightedTab = "0";
                highlightTab(highlightedTab);
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setTypeAndNormalize("Image/*");
                startActivityForResult(Intent.createChooser(intent, "Select Image"), REQUEST_PICK_IMAGE);
                // A loaded interstitial is shown together with the gallery chooser. A new one is
                // loaded in onAdHidden.
                if (interstitialAd.isReady()) {
                    interstitialAd.showAd();
                }

            }
        });
        bgTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                panelState = "0";
                showPanel(panelState);
                highlightedTab = "1";
                highlightTab(highlightedTab);
            }
        });
        blendTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                panelState = "1";
                showPanel(panelState);
                highlightedTab = "2";
                highlightTab(highlightedTab);
            }
        });
        overlayTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the overlay list on every tap. It shares effectListView with the filter
                // list, so each tab replaces the other's adapter.
                showOverlayList();
                panelState = "2";
                showPanel(panelState);
                highlightedTab = "3";
                highlightTab(highlightedTab);
            }
        });
        filterTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Thumbnails are rebuilt from the current currentBitmap each time the tab is
                // tapped.
                showFilterList(currentBitmap);
                panelState = "3";
                showPanel(panelState);
                highlightedTab = "4";
                highlightTab(highlightedTab);
            }
        });
        textTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text and sticker tabs leave the panels as they are. Their results reach
                // addStickerView through onActivityResult.
                startActivityForResult(new Intent(FirstEditPageActivity.this, AddTextPageActivity.class), REQUEST_TEXT);
                highlightedTab = "5";
                highlightTab(highlightedTab);
            }
        });
        stickerTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(FirstEditPageActivity.this, GetAllStickerActivity.class), REQUEST_STICKER);
                highlightedTab = "6";
                highlightTab(highlightedTab);
            }
        });
        popTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        resizeSaveLayout();
    }

    private void findViews() {
        backButton = findViewById(R.id.back);
        saveButton = findViewById(R.id.saveImage);
        titleText = findViewById(R.id.title);
        photoTabButton = findViewById(R.id.photo);
        bgTabButton = findViewById(R.id.bg);
        blendTabButton = findViewById(R.id.blend);
        addImageLayout = findViewById(R.id.addImage);
        bagListView = findViewById(R.id.myFrameList1);
        photoView = findViewById(R.id.imgFrame1);
        photoPanel = findViewById(R.id.one1);
        bgPanel = findViewById(R.id.two2);
        saveArea = findViewById(R.id.save);
        mainLayout = findViewById(R.id.main);
        alphaSeek = findViewById(R.id.fadeinSeek);
        marginSeek = findViewById(R.id.fadeOutSeek);
        effectListView = findViewById(R.id.myFrameList2);
        overlayTabButton = findViewById(R.id.overlay);
        filterTabButton = findViewById(R.id.filter);
        overlayPanel = findViewById(R.id.one);
        stickerPanel = findViewById(R.id.two);
        textTabButton = findViewById(R.id.text);
        stickerTabButton = findViewById(R.id.sticker);
        popTextView = findViewById(R.id.popText);
        secondImageView = findViewById(R.id.secondImage);
        frameLayout = findViewById(R.id.frame);

    }

    private void resizeSaveLayout() {
        // Posted so it runs after layout, when mainLayout has a real width and height. It sizes
        // saveArea to the fitted photo, with a top margin of 30/1080 of the screen width, for
        // example 20 px on a 720 px screen. Any exception, such as a drawable that is not a
        // BitmapDrawable, leaves the layout unchanged.
        mainLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // This local hides the static currentBitmap. Only the copy scaled for
                    // measuring is used.
                    Bitmap currentBitmap = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
                    currentBitmap = scaleBitmapToView(currentBitmap, mainLayout);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(currentBitmap.getWidth(), currentBitmap.getHeight());
                    lp.setMargins(0, screenWidth * 30 / 1080, 0, 0);
                    saveArea.setLayoutParams(lp);
                } catch (Exception e) {
                }
            }
        });
    }


    private void setActiveSticker(StickerView sticker) {
        // Only one sticker is in edit mode at a time: the previous one is switched off before the
        // new one is switched on.
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        activeSticker = sticker;
        activeSticker.setInEdit(true);
    }

    /**
     * Returns a scaled copy that fits inside container and keeps the source's aspect ratio. The
     * container must already be laid out, because a zero size gives a zero target and
     * createScaledBitmap rejects that.
     */
    public Bitmap scaleBitmapToView(Bitmap src, View container) {
        int containerWidth = container.getWidth();
        int containerHeight = container.getHeight();
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();

        // fit the bitmap inside the container, keeping its aspect ratio
        int finalWidth, finalHeight;
        // Example for a square or wide source: 2000x1000 into 1080x1500 gives width 1080 and
        // height 1000*1080/2000 = 540, which fits. 1000x1000 into 1080x800 first gives 1080x1080,
        // which is too tall, so it becomes 800x800.
        if (srcWidth >= srcHeight) {
            finalWidth = containerWidth;
            finalHeight = srcHeight * finalWidth / srcWidth;
            if(finalHeight > containerHeight) {
                finalWidth = containerWidth * containerHeight / finalHeight;
                finalHeight = containerHeight;
            }
        } else {
            // Example for a tall source: 1000x3000 into 1080x1500 gives height 1500 and width
            // 1000*1500/3000 = 500. Integer division truncates any fractions.
            finalHeight = containerHeight;
            finalWidth = srcWidth * finalHeight / srcHeight;
            if(finalWidth > containerWidth) {
                finalHeight = containerHeight * containerWidth / finalWidth;
                finalWidth = containerWidth;
            }
        }

        return Bitmap.createScaledBitmap(src, finalWidth, finalHeight, true);
    }

    /**
     * All seven tabs are first reset to unpressed, then the one matching the key is pressed. An
     * unknown key leaves all seven unpressed.
     */
    public void highlightTab(String index) {
        overlayTabButton.setImageResource(R.drawable.overlay_unpress);
        filterTabButton.setImageResource(R.drawable.filter_unpress);
        textTabButton.setImageResource(R.drawable.text_unpress);
        stickerTabButton.setImageResource(R.drawable.sticker_unpress);
        blendTabButton.setImageResource(R.drawable.blend_unpress);
        bgTabButton.setImageResource(R.drawable.bg_unpress);
        photoTabButton.setImageResource(R.drawable.photo_unpress);
        if (index.equals("0")) {
            photoTabButton.setImageResource(R.drawable.photo_press);
        } else if (index.equals("1")) {
            bgTabButton.setImageResource(R.drawable.bg_press);
        } else if (index.equals("2")) {
            blendTabButton.setImageResource(R.drawable.blend_press);
        } else if (index.equals("3")) {
            overlayTabButton.setImageResource(R.drawable.overlay_press);
        } else if (index.equals("4")) {
            filterTabButton.setImageResource(R.drawable.filter_press);
        } else if (index.equals("5")) {
            textTabButton.setImageResource(R.drawable.text_press);
        } else if (index.equals("6")) {
            stickerTabButton.setImageResource(R.drawable.sticker_press);
        }
    }

    @SuppressLint("WrongConstant")
    public void showFilterList(Bitmap currentBitmap) {
        // The thumbnail is a square of 200/1080 of the screen width, for example 200x200 at 1080
        // px or 133x133 at 720 px, so the aspect ratio is not kept. Reassigning the parameter does
        // not touch the static field.
        currentBitmap = Bitmap.createScaledBitmap(currentBitmap, screenWidth * 200 / 1080, screenWidth * 200 / 1080, true);
        filterBitmaps.clear();
        filterBitmaps.add(currentBitmap);
        // The seventeen adds must stay in this order because a list position is the index that
        // applyFilterToPhoto receives.
        filterBitmaps.add(filterHelper.firstEffect(this, currentBitmap));
        filterBitmaps.add(filterHelper.secondEffect(this, currentBitmap));
        filterBitmaps.add(filterHelper.thirdEffect(this, currentBitmap));
        filterBitmaps.add(filterHelper.fourthEffect(this, currentBitmap));
        filterBitmaps.add(filterHelper.fifthEffect(this, currentBitmap));
        filterBitmaps.add(filterHelper.sixthEffect(this, currentBitmap));
        filterBitmaps.add(filterHelper.seventhEffect(this, currentBitmap));
        filterBitmaps.add(filterHelper.eighthEffect(this, currentBitmap));
        filterBitmaps.add(filterHelper.ninthEffect(this, currentBitmap));
        filterBitmaps.add(filterHelper.tenthEffect(this, currentBitmap));
        filterBitmaps.add(filterHelper.eleventhEffect(this, currentBitmap));
        filterBitmaps.add(filterHelper.twelfthEffect(this, currentBitmap));
        filterBitmaps.add(filterHelper.thirteenthEffect(this, currentBitmap));
        filterBitmaps.add(filterHelper.fourteenthEffect(this, currentBitmap));
        filterBitmaps.add(filterHelper.fifteenthEffect(this, currentBitmap));
        filterBitmaps.add(filterHelper.sixteenthEffect(this, currentBitmap));
        filterAdapter = new FrameImageAdapter(this, filterBitmaps);
        effectListView.setAdapter(filterAdapter);
        layoutManager = new LinearLayoutManager(this, LinearLayout.HORIZONTAL, false);
        effectListView.setLayoutManager(layoutManager);
    }

    @SuppressLint("WrongConstant")
    public void showOverlayList() {
        try {
            // If currentBitmap is null or the asset folder cannot be listed, the exception is
            // caught and the list keeps its old adapter.
            overlayAssetNames = getAssets().list("All Over");
            overlayAdapter = new OverlayAdapter(this, overlayAssetNames, Bitmap.createScaledBitmap(currentBitmap, screenWidth * 200 / 1080, screenWidth * 200 / 1080, true));
            effectListView.setAdapter(overlayAdapter);
            layoutManager = new LinearLayoutManager(this, LinearLayout.HORIZONTAL, false);
            effectListView.setLayoutManager(layoutManager);
        } catch (Exception e) {
        }
    }

    private MaxAdView bannerAdView;
    private int adLoadRetryCount = 0;
    private MaxInterstitialAd interstitialAd;

    void loadInterstitialAd() {
        // Each call replaces the interstitial object. This activity listens for its load results.
        interstitialAd = new MaxInterstitialAd("YOUR_AD_UNIT_ID", this);
        interstitialAd.setListener(this);
        interstitialAd.loadAd();
    }

    public String getRealPathFromUri(Uri uri) {
        // Returns the DATA column of the first row, or null when the query returns no cursor.
        // onActivityResult only checks the value for null.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    public void showPanel(String state) {
        // For keys "0" to "3", the matching panel is shown and the sticker panel is hidden at the
        // end. Any other key returns and changes nothing.
        if (state.equals("0")) {
            photoPanel.setVisibility(View.VISIBLE);
            bgPanel.setVisibility(View.GONE);
            overlayPanel.setVisibility(View.GONE);
        } else if (state.equals("1")) {
            photoPanel.setVisibility(View.GONE);
            bgPanel.setVisibility(View.VISIBLE);
            overlayPanel.setVisibility(View.GONE);
        } else if (state.equals("2") || state.equals("3")) {
            photoPanel.setVisibility(View.GONE);
            bgPanel.setVisibility(View.GONE);
            overlayPanel.setVisibility(View.VISIBLE);
        } else if (state.equals(3)) {
            photoPanel.setVisibility(View.GONE);
            bgPanel.setVisibility(View.GONE);
            overlayPanel.setVisibility(View.GONE);
            stickerPanel.setVisibility(View.VISIBLE);
            return;
        } else {
            return;
        }
        stickerPanel.setVisibility(View.GONE);
    }

    public void saveBitmapToGallery(Activity context, Bitmap bitmap) {
        Calendar calendar = Calendar.getInstance();
        File folder =
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + getResources().getString(R.string.app_name) + "/");
        folder.mkdirs();
        File imageFile = new File(folder, "pip" + calendar.getTimeInMillis() + ".png");
        MediaScannerConnection.scanFile(context, new String[]{
                imageFile.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {

            }
        });

        try {
            OutputStream out = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.fromFile(imageFile));
            // After the broadcast, the saved path is handed to MyCreationViewPageActivity under
            // the "path" extra, and the given activity is finished.
            sendBroadcast(mediaScanIntent);
//          Start Show Final Save Image
            Intent i = new Intent(this, MyCreationViewPageActivity.class);
            i.putExtra("path", imageFile.getAbsolutePath());
            startActivity(i);
//          End Show Final Save Image
            progressDialog.dismiss();
            context.finish();

            MediaScannerConnection.scanFile(this, new String[]{
                    imageFile.getAbsolutePath()}, new String[]{"image/*"}, null);
        } catch (Exception e) {
            // On a write failure, only the stack trace is printed and the dialog below is
            // dismissed, so the editor stays open.
            e.printStackTrace();
        }
        progressDialog.dismiss();
    }

    public void applyFilterToPhoto(int index) {
        // Index 0 restores currentBitmap. Indexes 1 to 16 build a fresh effect from originalPhoto.
        // Any other index leaves the photo as it is.
        switch (index) {
            case 0:
                photoView.setImageBitmap(currentBitmap);
                return;
            case 1:
                photoView.setImageBitmap(filterHelper.firstEffect(this, originalPhoto));
                return;
            case 2:
                photoView.setImageBitmap(filterHelper.secondEffect(this, originalPhoto));
                return;
            case 3:
                photoView.setImageBitmap(filterHelper.thirdEffect(this, originalPhoto));
                return;
            case 4:
                photoView.setImageBitmap(filterHelper.fourthEffect(this, originalPhoto));
                return;
            case 5:
                photoView.setImageBitmap(filterHelper.fifthEffect(this, originalPhoto));
                return;
            case 6:
                photoView.setImageBitmap(filterHelper.sixthEffect(this, originalPhoto));
                return;
            case 7:
                photoView.setImageBitmap(filterHelper.seventhEffect(this, originalPhoto));
                return;
            case 8:
                photoView.setImageBitmap(filterHelper.eighthEffect(this, originalPhoto));
                return;
            case 9:
                photoView.setImageBitmap(filterHelper.ninthEffect(this, originalPhoto));
                return;
            case 10:
                photoView.setImageBitmap(filterHelper.tenthEffect(this, originalPhoto));
                return;
            case 11:
                photoView.setImageBitmap(filterHelper.eleventhEffect(this, originalPhoto));
                return;
            case 12:
                photoView.setImageBitmap(filterHelper.twelfthEffect(this, originalPhoto));
                return;
            case 13:
                photoView.setImageBitmap(filterHelper.thirteenthEffect(this, originalPhoto));
                return;
            case 14:
                photoView.setImageBitmap(filterHelper.fourteenthEffect(this, originalPhoto));
                return;
            case 15:
                photoView.setImageBitmap(filterHelper.fifteenthEffect(this, originalPhoto));
                return;
            case 16:
                photoView.setImageBitmap(filterHelper.sixteenthEffect(this, originalPhoto));
                return;
            default:
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void loadAssetImage(int index, boolean isOverlay) {
        if (isOverlay) {
            if (index == 0) {
                // resizeSaveLayout only posts its work, so it measures the image set later in this
                // method even though it is called first.
                resizeSaveLayout();
                secondImageView.setImageDrawable(null);
            } else {
                try {
                    resizeSaveLayout();
                    InputStream ims = getAssets().open("All Over/" + overlayAssetNames[index]);
                    Bitmap bitmap = BitmapFactory.decodeStream(ims);
                    ims.close();
                    // Overlays set only currentPhoto, so filters keep working on the background.
                    currentPhoto = bitmap;
                    try {
                        secondImageView.setImageBitmap(bitmap);
                    } catch (Exception e) {
                    }
                } catch (Exception e) {
                }
            }
        } else {
            if (index == 0) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setTypeAndNormalize("Image/*");
                startActivityForResult(Intent.createChooser(intent, "Select Image"), REQUEST_PICK_BAG_IMAGE);
                return;
            } else {
                try {

                    resizeSaveLayout();
                    InputStream ims = getAssets().open("All Bag/" + bagAssetNames[index]);
                    Bitmap bitmap = BitmapFactory.decodeStream(ims);
                    ims.close();
                    // A new background becomes the base for filtering and for filter index 0 at
                    // the same time.
                    currentPhoto = originalPhoto = currentBitmap = bitmap;
                    try {
                        photoView.setImageBitmap(bitmap);
                    } catch (Exception e) {
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked gallery image goes through CropImagePageActivity with its own request code. The
        // crop result decides the outcome. REQUEST_CROP_BLEND adds a blend layer and
        // REQUEST_CROP_PHOTO replaces the background. Both read croppedBitmap.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PICK_IMAGE) {
                // The path lookup acts only as a check that the pick can be read. A failure shows
                // a toast and starts no crop.
                selectedImageUri = data.getData();
                String imagePath = getRealPathFromUri(selectedImageUri);
                if (selectedImageUri == null || imagePath == null) {
                    Toast.makeText(instance, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
                } else {
                    startActivityForResult(new Intent(this, CropImagePageActivity.class), REQUEST_CROP_BLEND);
                }
            } else if (requestCode == REQUEST_PICK_BAG_IMAGE) {
                selectedImageUri = data.getData();
                String imagePath = getRealPathFromUri(selectedImageUri);
                if (selectedImageUri == null || imagePath == null) {
                    Toast.makeText(instance, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
                } else {
                    startActivityForResult(new Intent(this, CropImagePageActivity.class), REQUEST_CROP_PHOTO);
                }
            } else if (requestCode == REQUEST_CROP_BLEND) {

                // Each blend crop adds a new full-size FadeEdgeLayout. Earlier layers stay in
                // addImageLayout.
                final FadeEdgeLayout blendView = new FadeEdgeLayout(this);
                addImageLayout.addView(blendView);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                blendView.setLayoutParams(layoutParams);
                ImageView imageView = new ImageView(this);
                imageView.setImageBitmap(scaleBitmapToView(croppedBitmap, mainLayout));
                blendView.addView(imageView);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(params);
                //reset
                blendView.setFadeEdges(false, false, false, false);
                blendView.setEdgeSizes(0, 0, 0, 0);
                blendView.setOnTouchListener(new MultiTouchListener());
                //new settings
                blendView.setAlpha(0.5f);
                blendView.setFadeEdges(true, true, true, true);
                // Each edge is a quarter of the screen width, for example 270 px at 1080, which
                // matches marginSeek's starting progress.
                blendView.setEdgeSizes(screenWidth / 4, screenWidth / 4, screenWidth / 4, screenWidth / 4);
                // The newest blend layer becomes the target of both seek bars.
                selectedView = blendView;
                photoSelectionState = "1";
                showPanel(photoSelectionState);
                // Only these two tab images change here. highlightedTab keeps its previous value.
                blendTabButton.setImageResource(R.drawable.blend_press);
                photoTabButton.setImageResource(R.drawable.photo_unpress);
            } else if (requestCode == REQUEST_CROP_PHOTO) {
                // The scaled crop becomes both the filter base and filter index 0. currentPhoto is
                // left as it is.
                originalPhoto = currentBitmap = scaleBitmapToView(croppedBitmap, mainLayout);
                photoView.setImageBitmap(originalPhoto);
            }
            // This is a separate check from the chain above. Sticker and text results both arrive
            // as pendingBitmap.
            if (requestCode == REQUEST_STICKER || requestCode == REQUEST_TEXT) {
                addStickerView();
                resizeSaveLayout();
            }
        }
    }


    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViews must run before setupListeners, since the listeners and resizeSaveLayout use
        // the found views.
        setContentView(R.layout.nagyrhaga_activity_first_edit_page);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Saving...");
        instance = this;
        findViews();
        setupListeners();
        photoPanel.setVisibility(View.GONE);
        bgPanel.setVisibility(View.GONE);
        // Start Background In Second Layout
        try {
            bagAssetNames = getAssets().list("All Bag");
            bagAdapter = new BagAdapter(this, bagAssetNames);
            bagListView.setAdapter(bagAdapter);
            layoutManager = new LinearLayoutManager(this, LinearLayout.HORIZONTAL, false);
            bagListView.setLayoutManager(layoutManager);
        } catch (Exception e) {
        }
        try {
            // Entry 1 is the default background, because position 0 of the list stands for a
            // gallery pick.
            InputStream ims = getAssets().open("All Bag/" + bagAssetNames[1]);
            Bitmap bitmap = BitmapFactory.decodeStream(ims);
            ims.close();
            currentPhoto = bitmap;
            photoView.setImageBitmap(currentPhoto);
        } catch (IOException e) {
            e.printStackTrace();
        }

        blendTabButton.setImageResource(R.drawable.blend_unpress);
        bgTabButton.setImageResource(R.drawable.bg_press);
        photoTabButton.setImageResource(R.drawable.photo_unpress);
        // The alpha bar changes only the selected blend layer and shows a toast while none is
        // selected.
        alphaSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress maps to alpha in hundredths, so progress 50 gives 0.5.
                if (selectedView != null) {
                    selectedView.setAlpha(progress / 100f);
                } else {
                    Toast.makeText(FirstEditPageActivity.this, "Select Image For Blending...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The range is 0 to half the screen width. setProgress runs before the listener is
        // attached, so the start value shows no toast and changes no layer.
        marginSeek.setMax(screenWidth / 2);
        marginSeek.setProgress(screenWidth / 4);
        marginSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar mSeekBar, int progress, boolean arg2) {
                if (selectedView != null) {
                    FadeEdgeLayout blendingView = (FadeEdgeLayout) selectedView;
                    blendingView.setFadeEdges(true, true, true, true);
                    // The same edge size is set on all four sides, for example progress 100 gives
                    // 100 px fades on every edge.
                    blendingView.setEdgeSizes(progress, progress, progress, progress);
                } else {
                    Toast.makeText(FirstEditPageActivity.this, "Select Image For Blending...", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        resizeSaveLayout();
        // Filters always start from originalPhoto, the background chosen last. This sets the first.
        originalPhoto = currentPhoto;
        filterHelper = new FilterHelper();
        // currentBitmap must be set before showOverlayList, which builds its thumbnail from it.
        currentBitmap = currentPhoto;
        showOverlayList();
        // Shows the panel for panelState "0", undoing the hide above, while the background tab is
        // highlighted.
        showPanel(panelState);
        highlightedTab = "1";
        highlightTab(highlightedTab);

        // Initialises the ad SDKs with the "max" mediation provider, then starts loading the
        // banner and the first interstitial.
        AudienceNetworkAds.initialize(this);
        AppLovinSdk.getInstance( this).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
            }
        } );
        bannerAdView = findViewById( R.id.applovinad );
        bannerAdView.setListener(this);
        bannerAdView.loadAd();
        loadInterstitialAd();

    }


    @Override
    public void onAdLoaded(final MaxAd ad) {

        // The count is shared by both ads, so a load by either one resets the backoff.
        adLoadRetryCount=0;
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        adLoadRetryCount++;

        //Retry in 2^(retryCount) second at most 64 seconds
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, adLoadRetryCount)));
        new Handler().postDelayed(new Runnable() {
           @Override
            public void run() {
               interstitialAd.loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {

    }

    @Override
    public void onAdHidden(final MaxAd ad) {
        interstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(final MaxAd ad) {

    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        interstitialAd.loadAd();
    }

    @Override
    public void onAdExpanded(final MaxAd ad) {
    }

    @Override
    public void onAdCollapsed(final MaxAd ad) {
    }


}
