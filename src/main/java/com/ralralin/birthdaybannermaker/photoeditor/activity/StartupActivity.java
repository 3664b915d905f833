package com.ralralin.birthdaybannermaker.photoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralralin.birthdaybannermaker.photoeditor.R;

/**
 * Three-page onboarding. Tapping START stores the "hevo" flag in prefs "team", so later runs of
 * this activity go straight to MainActivity.
 */
public class StartupActivity extends AppCompatActivity {
    private LinearLayout parentLayout;
    private LinearLayout baseLayout;
    private LinearLayout trashLayout;
    private LinearLayout pageBoxLayout;
    private LinearLayout contentLayout;
    private LinearLayout pageLayout1;
    private LinearLayout pageLayout2;
    private LinearLayout pageLayout3;
    private ImageView image1;
    private TextView title1;
    private TextView description1;
    private ImageView image2;
    private TextView title2;
    private TextView description2;
    private ImageView image3;
    private TextView title3;
    private TextView description3;
    private TextView skipText;
    private LinearLayout dotsLayout;
    private TextView nextText;
    private ImageView firstDot;
    private ImageView secondDot;
    private ImageView thirdDot;
    ViewPager viewPager;
    TabLayout tabLayout;
    private SharedPreferences preferences;

    private double currentPage = 0.0d;
    private String fontPath = "";
    private String placeholder = "";
    private Intent mainIntent = new Intent();

    /**
     * Moves the three prebuilt page layouts from the activity layout into pager items instead of
     * inflating new page content.
     */
    private class StartupPagerAdapter extends PagerAdapter {

        /**
         * Create the page for the given position.  The adapter is responsible
         * for adding the view to the container given here, although it only
         * must ensure this is done by the time it returns from
         * {@link #finishUpdate(ViewGroup)}.
         *
         * @param container The containing View in which the page will be shown.
         * @param position  The page position to be instantiated.
         * @return Returns an Object representing the new page.  This does not
         * need to be a View, but can be some other container of the page.
         */
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = layoutInflater.inflate(R.layout.empty, null);

            LinearLayout contentLayout = itemView.findViewById(R.id.linear1);

            // A view can have only one parent, and addView throws IllegalStateException otherwise,
            // so each page is detached first. Positions outside 0 to 2 get an empty item.
            if (position == 0) {
                ViewGroup parent = (ViewGroup) pageLayout1.getParent();
                if (parent != null) parent.removeView(pageLayout1);
                contentLayout.addView(pageLayout1);
            } else if (position == 1) {
                ViewGroup parent = (ViewGroup) pageLayout2.getParent();
                if (parent != null) parent.removeView(pageLayout2);
                contentLayout.addView(pageLayout2);
            } else if (position == 2) {
                ViewGroup parent = (ViewGroup) pageLayout3.getParent();
                if (parent != null) parent.removeView(pageLayout3);
                contentLayout.addView(pageLayout3);
            }

            container.addView(itemView, 0);
            return itemView;
        }


        /**
         * Remove a page for the given position.  The adapter is responsible
         * for removing the view from its container, although it only must ensure
         * this is done by the time it returns from {@link #finishUpdate(ViewGroup)}.
         *
         * @param container The containing View from which the page will be removed.
         * @param position  The page position to be removed.
         * @param object    The same object that was returned by
         *                  {@link #instantiateItem(ViewGroup, int)}.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View view = (View) object;
            container.removeView(view);
            // Removed items are parked in trashLayout rather than dropped. A later instantiateItem
            // detaches the page layout from them again.
            trashLayout.addView(view);
        }


        /**
         * Saves the UI state of the individual pages.
         * Optional operation; return `null` if you do not want to support this feature.
         */
        @Nullable
        @Override
        public Parcelable saveState() {
            return null;
        }

        /**
         * Return the number of views available.
         */
        @Override
        public int getCount() {
            // Must match the three positions handled in instantiateItem.
            return 3;
        }

        /**
         * Determines whether a page View is associated with a specific key object
         * as returned by {@link #instantiateItem(ViewGroup, int)}. This method is
         * required for a PagerAdapter to function properly.
         *
         * @param view   Page View to check for association with `object`
         * @param object Object to check for association with `view`
         * @return true if `view` is associated with the key object `object`
         */
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }


    private void applyFont(String font) {
        // For example, "hevoteam" becomes "fonts/hevoteam.ttf" in assets.
        this.fontPath = "fonts/".concat(font.concat(".ttf"));
        // Starts at the decor view so every view in the window is covered.
        applyTypeface(this, getWindow().getDecorView());
    }


    private void selectDot(double number) {
        // All dots are reset to outline first so exactly one is filled for 0, 1 or 2. Any other
        // value leaves none filled.
        firstDot.setImageResource(R.drawable.circle_outline);
        secondDot.setImageResource(R.drawable.circle_outline);
        thirdDot.setImageResource(R.drawable.circle_outline);

        if (number == 0.0d) {
            firstDot.setImageResource(R.drawable.circle_filled);
        } else if (number == 1.0d) {
            secondDot.setImageResource(R.drawable.circle_filled);
        } else if (number == 2.0d) {
            thirdDot.setImageResource(R.drawable.circle_filled);
        }
    }


    private void bindViews(Bundle savedInstanceState) {
        parentLayout = findViewById(R.id.linear_parent);
        baseLayout = findViewById(R.id.base);
        trashLayout = findViewById(R.id.trash);
        pageBoxLayout = findViewById(R.id.linear_page_box);

        contentLayout = findViewById(R.id.linear1);
        pageLayout1 = findViewById(R.id.layout1);
        pageLayout2 = findViewById(R.id.layout2);
        pageLayout3 = findViewById(R.id.layout3);
        image1 = findViewById(R.id.imageview1);
        title1 = findViewById(R.id.textview1);
        description1 = findViewById(R.id.textview4);
        image2 = findViewById(R.id.imageview2);
        title2 = findViewById(R.id.textview2);
        description2 = findViewById(R.id.textview5);
        image3 = findViewById(R.id.imageview3);
        title3 = findViewById(R.id.textview3);
        description3 = findViewById(R.id.textview6);

        skipText = findViewById(R.id.txt_skip);
        dotsLayout = findViewById(R.id.linear_dots_box);
        nextText = findViewById(R.id.txt_next);
        firstDot = findViewById(R.id.dot1);
        secondDot = findViewById(R.id.dot2);
        thirdDot = findViewById(R.id.dot3);
        preferences = getSharedPreferences("team", Activity.MODE_PRIVATE);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip neither stores the "hevo" flag nor finishes this activity, so it stays
                // below MainActivity.
                mainIntent.setClass(getApplicationContext(), MainActivity.class);
                startActivity(mainIntent);
            }
        };
        skipText.setOnClickListener(onClickListener);

        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Relies on the label set in onPageScrolled: "NEXT" advances one page, and
                // anything else ("START") completes onboarding.
                if (nextText.getText().toString().equals("NEXT")) {
                    viewPager.setCurrentItem(1 + (int) currentPage);
                } else {
                    // commit writes synchronously, so the flag is stored before MainActivity
                    // starts.
                    preferences.edit().putString("hevo", ".").commit();
                    mainIntent.setClass(getApplicationContext(), MainActivity.class);
                    startActivity(mainIntent);
                    finish();
                }
            }
        };
        nextText.setOnClickListener(onClickListener);
    }

    private void setupViewPager() {
        // finish() does not return from this method, so the pager is still built after
        // MainActivity is started.
        if (!preferences.getString("hevo", "").equals("")) {
            mainIntent.setClass(getApplicationContext(), MainActivity.class);
            startActivity(mainIntent);
            finish();
        }

        applyFont("hevoteam");

        viewPager = new ViewPager(this);
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        StartupPagerAdapter startupPagerAdapter = new StartupPagerAdapter();
        viewPager.setAdapter(startupPagerAdapter);
        viewPager.setCurrentItem(0);
        baseLayout.addView(viewPager);

        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the leftmost visible page. While dragging from page 1 toward 2, the dots
                // and label stay on page 1 until page 2 fully settles.
                currentPage = position;
                selectDot(currentPage);
                // Only the last page shows START.
                nextText.setText((currentPage == 2.0d) ? "START" : "NEXT");
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        };
        viewPager.addOnPageChangeListener(onPageChangeListener);
        tabLayout = new TabLayout(this);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }


    /**
     * Walks the view tree recursively, applying the font and keeping bold, italic or bold italic.
     * Any other style becomes normal. The asset is loaded again for every view
     * visited.
     */
    private void applyTypeface(Context context, View view) {
        Typeface typeface;
        try {
            typeface = Typeface.createFromAsset(getAssets(), fontPath);
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    applyTypeface(context, viewGroup.getChildAt(i));
                }
            } else if (view instanceof TextView) {
                int i = Typeface.NORMAL;
                if (((TextView) view).getTypeface().getStyle() != Typeface.NORMAL) {
                    i = ((TextView) view).getTypeface().getStyle() == Typeface.BOLD ? Typeface.BOLD : ((TextView) view).getTypeface().getStyle() == Typeface.ITALIC ? Typeface.ITALIC : ((TextView) view).getTypeface().getStyle() == Typeface.BOLD_ITALIC ? Typeface.BOLD_ITALIC : Typeface.NORMAL;
                }
                ((TextView) view).setTypeface(typeface, i);
            } else if (view instanceof EditText) {
                int i = Typeface.NORMAL;
                if (((EditText) view).getTypeface().getStyle() != Typeface.NORMAL) {
                    i = ((EditText) view).getTypeface().getStyle() == Typeface.BOLD ? Typeface.BOLD : ((EditText) view).getTypeface().getStyle() == Typeface.ITALIC ? Typeface.ITALIC : ((EditText) view).getTypeface().getStyle() == Typeface.BOLD_ITALIC ? Typeface.BOLD_ITALIC : Typeface.NORMAL;
                }
                ((EditText) view).setTypeface(typeface, i);
            } else if (view instanceof Button) {
                int i = Typeface.NORMAL;
                if (((Button) view).getTypeface().getStyle() != Typeface.NORMAL) {
                    i = ((Button) view).getTypeface().getStyle() == Typeface.BOLD ? Typeface.BOLD : ((Button) view).getTypeface().getStyle() == Typeface.ITALIC ? Typeface.ITALIC : ((Button) view).getTypeface().getStyle() == Typeface.BOLD_ITALIC ? Typeface.BOLD_ITALIC : Typeface.NORMAL;
                }
                ((Button) view).setTypeface(typeface, i);
            }
        } catch (Exception e) {
            // If the font asset cannot be loaded, the root call fails before recursing, so no view
            // changes and one toast shows.
            ToastHelper.showToast(getApplicationContext(), "Welcome");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startup);
        bindViews(savedInstanceState);
        setupViewPager();
    }
}
