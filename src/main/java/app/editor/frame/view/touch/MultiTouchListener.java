/*
 * Moves a view by touch, keeping baseline values from the start of each gesture phase and
 * computing every move as an absolute offset from them. Each event's pointer positions are first
 * mapped through the view's matrix. ACTION_DOWN, a second finger landing and a finger lifting each
 * call startDrag to take a fresh baseline. ACTION_MOVE then sets translation, and also scale and
 * rotation while two or more fingers are down.
 */
package app.editor.frame.view.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets fingers move the touched view: one finger drags it, two fingers scale and rotate it about
 * their midpoint. Points are taken in the parent's coordinates, which the view's own transform
 * does not change.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private float startX, startY, startTranslationX, startTranslationY;
    private float startDistance, startAngle, startScale, startRotation;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Interleaved as x0, y0, x1, y1, and so on; only indices 0 to 3, the first two fingers,
        // are used below.
        float[] points = new float[event.getPointerCount() * 2];
        for (int i = 0; i < event.getPointerCount(); i++) {
            points[i * 2] = event.getX(i);
            points[i * 2 + 1] = event.getY(i);
        }
        view.getMatrix().mapPoints(points);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(view, points[0], points[1]);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third finger takes no new baseline, and
                // moves keep following the first two.
                if (event.getPointerCount() == 2) {
                    // The drag anchor moves to the two fingers' midpoint so the view does not jump
                    // when translation switches from following one finger to following the
                    // midpoint.
                    startDrag(view, (points[0] + points[2]) / 2, (points[1] + points[3]) / 2);
                    startDistance = distance(points);
                    startAngle = angle(points);
                    startScale = view.getScaleX();
                    startRotation = view.getRotation();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on dragging from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                startDrag(view, points[remaining * 2], points[remaining * 2 + 1]);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    // Guards the division: two fingers that start on the same point give distance
                    // 0, and scale is then left alone while rotation and translation still follow.
                    // Example: fingers 100 apart at the start and 150 apart now, with startScale
                    // 1, give scale 1.5.
                    if (startDistance > 0) {
                        float scale = startScale * distance(points) / startDistance;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    // Adds the change in angle of the line from finger 0 to finger 1, in degrees;
                    // a line turning from 0° to 30° adds 30 to the start rotation.
                    view.setRotation(startRotation + angle(points) - startAngle);
                    view.setTranslationX(startTranslationX + (points[0] + points[2]) / 2 - startX);
                    view.setTranslationY(startTranslationY + (points[1] + points[3]) / 2 - startY);
                } else {
                    view.setTranslationX(startTranslationX + points[0] - startX);
                    view.setTranslationY(startTranslationY + points[1] - startY);
                }
                break;
        }
        return true;
    }

    /**
     * Records a fresh anchor point and the view's current translation; later moves add the offset
     * from this anchor to that translation.
     */
    private void startDrag(View view, float x, float y) {
        startX = x;
        startY = y;
        startTranslationX = view.getTranslationX();
        startTranslationY = view.getTranslationY();
    }

    private static float distance(float[] points) {
        return (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
    }

    /**
     * atan2 gives the angle of the line from the first finger to the second, so the result lies in
     * -180..180 degrees.
     */
    private static float angle(float[] points) {
        return (float) Math.toDegrees(Math.atan2(points[3] - points[1], points[2] - points[0]));
    }
}
