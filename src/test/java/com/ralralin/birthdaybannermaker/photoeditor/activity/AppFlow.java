/*
 * Lets tests move between activities without a device. Each step builds the next activity from the
 * intent that Robolectric's shadow recorded for the previous one, then idles the main looper so
 * posted work finishes before assertions run. Results travel back by reading the result code and
 * intent a child set and delivering them to the parent's pending request. Picked images are
 * written to temp files and served by the nested Gallery provider under the test.gallery
 * authority, so the app reads them as it would a gallery pick. Touches are built by hand as
 * multi-pointer MotionEvents.
 */
package com.ralralin.birthdaybannermaker.photoeditor.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Drives the app's screens as a user and Android would: starts what a screen starts, hands back
 * results, answers gallery picks and plays touches.
 */
final class AppFlow {
    private AppFlow() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the paused looper clock by the given time and runs delayed posts that fall due
     * within it. No real time passes.
     */
    static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets time pass while the screen draws its frames, so animations such as scrolls run.
     */
    static void frames(Activity activity, int millis) {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Steps in 16 ms slices, about one frame each, and draws after each slice so
        // drawing-driven code advances. For example, 100 ms gives seven draws, at elapsed 0, 16,
        // 32, 48, 64, 80 and 96.
        for (int elapsed = 0; elapsed < millis; elapsed += 16) {
            wait(16);
            root.draw(canvas);
        }
    }

    static <T extends Activity> T start(Class<T> type) {
        // With no intent given, Robolectric supplies a default one. The activity comes back
        // resumed, with its posted work run.
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    /**
     * Starts the activity that the given one started last, as Android would.
     */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so successive calls see started
        // activities one after another. A missing or different activity fails at once and names
        // what was found.
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    /**
     * Answers the request that the given activity started last for a result.
     */
    static void answer(Activity from, int resultCode, Intent data) {
        // Takes the next queued for-result request. receiveResult delivers the result with the
        // request code the activity used, so its onActivityResult runs as on a device.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(request.intent, resultCode, data);
        idle();
    }

    /**
     * Hands the result that a finished child set back to the activity that started it.
     */
    static void returnResult(Activity from, Activity child) {
        // Reads what the child passed to setResult, so it works whether or not the child has
        // finished.
        answer(from, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /**
     * Puts a picture in the test gallery and returns the content Uri that a pick would give.
     */
    static Uri galleryImage(Bitmap bitmap) throws Exception {
        // Every call makes a new temp file, so several picks in one test get distinct Uris.
        File file = File.createTempFile("picked", ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
        return Uri.parse("content://test.gallery" + file.getAbsolutePath());
    }

    static Intent pick(Uri uri) {
        return new Intent().setData(uri);
    }

    /**
     * Sends one touch event with a pointer at each x, y pair; answers whether the view took it.
     */
    static boolean touch(View view, int action, float... xy) {
        // xy holds x, y pairs. Integer division drops an odd trailing value.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Ids follow index order, so pointer index 1 is the second finger.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[i * 2];
            coords[i].y = xy[i * 2 + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now. The remaining arguments give meta state 0, button
        // state 0, precision 1 on both axes, and device, edge flags, source and flags all 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        boolean taken = view.dispatchTouchEvent(event);
        // The event is recycled right after dispatch, so a view must not keep it past its handler.
        event.recycle();
        return taken;
    }

    static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * A gallery: serves files by their path, with the media store's data column.
     */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Always one row whose data column is the Uri's path, that is, the temp file's path.
            // Projection, selection and order are ignored.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{uri.getPath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Always opens read-only, whatever mode is asked for.
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Reports PNG for every Uri, matching what galleryImage writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
