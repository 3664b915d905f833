/*
 * Keeps one Matrix from bitmap pixels to view pixels. Drawing, hit tests and the frame corners all
 * go through it, and gestures change it in small steps with postScale, postRotate and
 * postTranslate around the fingers. Placement waits until the view has a width, so both setBitmap
 * and onSizeChanged call place, and the placed flag stops a later size change from undoing the
 * user's moves. The host must set an OperationListener before touches arrive, because a hit calls
 * it directly.
 */
package com.ralralin.birthdaybannermaker.photoeditor.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.ralralin.birthdaybannermaker.photoeditor.R;

/**
 * A sticker or a text bitmap lying over the picture. It fills its parent and draws its bitmap,
 * first centred; one finger moves it, two fingers scale and rotate it. In edit mode a frame and a
 * delete handle (on the top-left corner) are drawn around the bitmap. Touches that miss the
 * bitmap and the handle are not taken, so the sticker beneath gets them.
 */
public class StickerView extends View {

    /**
     * Callbacks to the host. onDeleteClick fires when the delete handle is pressed in edit mode,
     * and onBringToFront on every hit on the bitmap. onEdit fires only when that hit finds the
     * sticker not yet in edit mode.
     */
    public interface OperationListener {
        void onBringToFront(StickerView view);

        void onDeleteClick();

        void onEdit(StickerView view);
    }

    private Bitmap bitmap;
    private final Bitmap deleteHandle;
    private final Matrix matrix = new Matrix();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OperationListener operationListener;
    private boolean inEdit;
    /**
     * True once the bitmap has been centred; only setBitmap resets it.
     */
    private boolean placed;
    /**
     * Previous touch point, finger distance and angle. Each move applies only the change since the
     * last event, then stores the new values.
     */
    private float lastX, lastY, lastDistance, lastAngle;

    public StickerView(Context context) {
        super(context);
        deleteHandle = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        place();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /**
     * Centres the bitmap once the view has a size, at most half as wide as the view.
     */
    private void place() {
        if (placed || bitmap == null || getWidth() == 0) {
            return;
        }
        // Example: a 1080-wide view and an 800-wide bitmap give scale min(1, 540/800) = 0.675, so
        // the bitmap is drawn 540 wide with 270 px on either side. Bitmaps no wider than 540 keep
        // scale 1.
        float scale = Math.min(1f, getWidth() / 2f / bitmap.getWidth());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    /**
     * The bitmap's corners in view coordinates: left-top, right-top, right-bottom, left-bottom.
     */
    private float[] corners() {
        // A flat x,y array of the four corners in bitmap pixels, mapped in place to view pixels.
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                // (i + 2) % 8 wraps the last edge from left-bottom back to left-top, closing the
                // frame.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            // The handle is centred on the mapped left-top corner, so it follows rotation and
            // scaling.
            canvas.drawBitmap(deleteHandle, c[0] - deleteHandle.getWidth() / 2f, c[1] - deleteHandle.getHeight() / 2f, null);
        }
    }

    private boolean isOnBitmap(float x, float y) {
        // Mapping the touch back through the inverse matrix lets the test use the plain bitmap
        // rectangle, which stays correct when the sticker is rotated.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    private boolean isOnDeleteHandle(float x, float y) {
        float[] c = corners();
        // A circle around the mapped left-top corner, with radius half the handle's width, counts
        // as the handle.
        return Math.hypot(x - c[0], y - c[1]) <= deleteHandle.getWidth() / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The handle is tested first because it sticks out past the bitmap, and only in
                // edit mode, the only time it is drawn.
                if (inEdit && isOnDeleteHandle(event.getX(), event.getY())) {
                    operationListener.onDeleteClick();
                    return true;
                }
                if (!isOnBitmap(event.getX(), event.getY())) {
                    // Returning false on DOWN makes the parent offer the gesture to the views
                    // beneath, and no more of it comes here.
                    return false;
                }
                // bringToFront moves this view to the end of its parent's children, so it draws on
                // top and is asked first for later touches.
                bringToFront();
                operationListener.onBringToFront(this);
                if (!inEdit) {
                    operationListener.onEdit(this);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDistance = distance(event);
                lastAngle = angle(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on dragging from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                // Returns before the shared update below, which would otherwise set lastX and
                // lastY to pointer 0 even when that finger is the one lifting.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float midX = (event.getX(0) + event.getX(1)) / 2;
                    float midY = (event.getY(0) + event.getY(1)) / 2;
                    float distance = distance(event);
                    if (lastDistance > 0) {
                        // Uses the ratio to the previous event: distances of 100, 110 and then 121
                        // px scale by 1.1 twice, 1.21 in all, each time about the current
                        // midpoint.
                        matrix.postScale(distance / lastDistance, distance / lastDistance, midX, midY);
                    }
                    matrix.postRotate(angle(event) - lastAngle, midX, midY);
                    lastDistance = distance;
                    lastAngle = angle(event);
                } else {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                }
                invalidate();
                break;
        }
        // Updated for every handled event, so a one-finger move always measures from the previous
        // point.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
