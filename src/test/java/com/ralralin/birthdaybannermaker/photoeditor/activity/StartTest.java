/*
 * Robolectric tests of the first two screens. Splash opens StartupActivity after about three
 * seconds, or MainActivity once a start-up value is stored. StartupActivity pages through
 * onboarding with a NEXT label that turns to START on the third page. Each test launches an
 * activity with AppFlow.start and reads the next screen from the activity's shadow, either by
 * polling in waitForNextScreen or through AppFlow.follow. Two separate flags steer the flow:
 * start-up in data_1 for the splash, and hevo in team for onboarding.
 */
package com.ralralin.birthdaybannermaker.photoeditor.activity;

import static com.ralralin.birthdaybannermaker.photoeditor.activity.AppFlow.follow;
import static com.ralralin.birthdaybannermaker.photoeditor.activity.AppFlow.idle;
import static com.ralralin.birthdaybannermaker.photoeditor.activity.AppFlow.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralralin.birthdaybannermaker.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 1 and 2: the splash and the onboarding pages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /**
     * Polls for up to six seconds of wall-clock time and calls AppFlow.idle before each check.
     * Because the sleep sits in the loop's update clause, the 50 ms pause runs only after a check
     * finds nothing. On timeout it returns null, so the callers' getComponent throws and the test
     * fails.
     */
    private static Intent waitForNextScreen(Activity activity) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 6000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void splashOpensOnboardingAfterThreeSecondsInsideTheApplication() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof appclass);
        Splash splash = start(Splash.class);
        long started = System.currentTimeMillis();
        Intent next = waitForNextScreen(splash);
        // Taking 2900 as the bound leaves 100 ms of slack under three seconds, but still fails a
        // splash that moves on at once.
        assertTrue(System.currentTimeMillis() - started >= 2900);
        assertEquals(StartupActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOpensHomeOnceStartUpIsStored() throws Exception {
        // commit writes synchronously, so the value is stored before Splash is created and reads
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences("data_1", Context.MODE_PRIVATE).edit().putString("start-up", "done").commit();
        Splash splash = start(Splash.class);
        assertEquals(MainActivity.class.getName(), waitForNextScreen(splash).getComponent().getClassName());
    }

    private static boolean dotFilled(Activity activity, int id) {
        // A dot counts as filled only when its ImageView drawable was created from
        // R.drawable.circle_filled.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.circle_filled;
    }

    @Test
    public void nextWalksThePagesAndStartStoresTheFlagAndOpensHome() {
        StartupActivity startup = start(StartupActivity.class);
        TextView next = startup.findViewById(R.id.txt_next);
        // No toast may have appeared by this point. The NEXT label must not use the default
        // typeface, which shows a custom font was applied.
        assertNull("the font loaded", ShadowToast.getLatestToast());
        assertNotEquals(Typeface.DEFAULT, next.getTypeface());
        assertEquals("NEXT", next.getText().toString());
        assertTrue(dotFilled(startup, R.id.dot1));

        next.performClick();
        AppFlow.frames(startup, 1000);
        // One click moves the pager from index 0 to 1 and moves the filled dot from dot1 to dot2.
        // A second click reaches the third page, where the label becomes START.
        assertEquals(1, startup.viewPager.getCurrentItem());
        assertTrue(dotFilled(startup, R.id.dot2));
        assertFalse(dotFilled(startup, R.id.dot1));
        assertEquals("NEXT", next.getText().toString());

        next.performClick();
        AppFlow.frames(startup, 1000);
        assertTrue(dotFilled(startup, R.id.dot3));
        assertEquals("START", next.getText().toString());

        // On the last page, the same button stores "." under hevo in the team preferences before
        // it opens MainActivity.
        next.performClick();
        assertEquals(".", startup.getSharedPreferences("team", Context.MODE_PRIVATE).getString("hevo", ""));
        follow(startup, MainActivity.class);
        assertTrue(startup.isFinishing());
    }

    @Test
    public void skipOpensHomeWithoutStoringTheFlag() {
        StartupActivity startup = start(StartupActivity.class);
        startup.findViewById(R.id.txt_skip).performClick();
        follow(startup, MainActivity.class);
        // The empty default coming back shows that skipping wrote nothing under hevo.
        assertEquals("", startup.getSharedPreferences("team", Context.MODE_PRIVATE).getString("hevo", ""));
    }

    @Test
    public void storedFlagForwardsToHomeAtOnce() {
        // With hevo already set to ".", StartupActivity forwards to home and finishes without any
        // click.
        RuntimeEnvironment.getApplication().getSharedPreferences("team", Context.MODE_PRIVATE).edit().putString("hevo", ".").commit();
        StartupActivity startup = start(StartupActivity.class);
        follow(startup, MainActivity.class);
        assertTrue(startup.isFinishing());
    }
}
