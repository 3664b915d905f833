package app.editor.frame;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import app.editor.Styleables;

/**
 * Frame layout that fades the chosen edges of its children to transparent. Each edge is a DST_IN
 * gradient strip drawn over an offscreen layer after the children.
 */
public class FadeEdgeLayout extends FrameLayout {

    /**
     * Same bit values as the flags attribute read in init: 0x1 top, 0x2 bottom, 0x4 left, 0x8
     * right. The bits also mark which edge gradients must be rebuilt before the next draw.
     */
    public static final int EDGE_TOP = 1;
    public static final int EDGE_BOTTOM = 1 << 1;
    public static final int EDGE_LEFT = 1 << 2;
    public static final int EDGE_RIGHT = 1 << 3;


    /**
     * Colors used in top gradient
     */
    private static final int[] topStartColors = new int[]{0x00000000, 0xff000000};


    /**
     * Colors used in bottom gradient
     */
    private static final int[] bottomStartColors = new int[]{0xff000000, 0x00000000};


    /**
     * Colors used in left gradient
     */
    private static final int[] leftStartColors = new int[]{0x00000000, 0xff000000};


    /**
     * Colors used in right gradient
     */
    private static final int[] rightStartColors = new int[]{0xff000000, 0x00000000};


    /**
     * Bitmask used to track whether sizes need updating prior to drawing
     */
    private int dirtyFlags = 0;


    /**
     * Cached paint drawn on top of the top edge.
     */
    private Paint topPaint;


    /**
     * Cached paint drawn on top of the bottom edge.
     */
    private Paint bottomPaint;


    /**
     * Cached paint drawn on top of the left edge.
     */
    private Paint leftPaint;


    /**
     * Cached paint drawn on top of the right edge.
     */
    private Paint rightPaint;


    /**
     * Cached rect used by the gradient drawn to the top.
     */
    private Rect topRect;


    /**
     * Cached rect used by the gradient drawn to the bottom.
     */
    private Rect bottomRect;


    /**
     * Cached rect used by the gradient drawn to the left.
     */
    private Rect leftRect;


    /**
     * Cached rect used by the gradient drawn to the right.
     */
    private Rect rightRect;


    /**
     * Indicates whether to fade the top edge.
     */
    private boolean fadeTop;


    /**
     * Indicates whether to fade the left edge.
     */
    private boolean fadeLeft;


    /**
     * Indicates whether to fade the bottom edge.
     */
    private boolean fadeBottom;


    /**
     * Indicates whether to fade the right edge.
     */
    private boolean fadeRight;


    /**
     * The top edge size last passed to setEdgeSizes.
     */
    public int fade = 0;


    /**
     * The size of the top faded edge in pixels.
     */
    private int topSize;


    /**
     * The size of the left faded edge in pixels.
     */
    private int leftSize;


    /**
     * The size of the bottom faded edge in pixels.
     */
    private int bottomSize;


    /**
     * The size of the right faded edge in pixels.
     */
    private int rightSize;






    /**
     * Creates the layout with default edge sizes.
     *
     * @param context the context this widget is running in
     */
    public FadeEdgeLayout(final Context context) {
        // With no attributes no edge fades until setFadeEdges is called, and all sizes default to
        // 80dp.
        super(context);
        init(null, 0);
    }


    /**
     * Creates the layout from XML, with the fade attributes given there.
     *
     * @param context the context this widget is running in
     * @param attrs defines widget state and styles from XML
     */
    public FadeEdgeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }


    /**
     * Initializes this layout.
     *
     * @param attrs defines widget state and styles from XML
     * @param defStyle default style attribute
     */
    @SuppressLint("ResourceType")
    private void init(final AttributeSet attrs, final int defStyle) {
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        // 80dp in pixels, truncated by the cast. At density 2.0 this is 160px.
        final int fadeHeightDefaultValue = (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 80, metrics);

        if(attrs != null) {
            // Values are read by position in Styleables.FADE_EDGE_LAYOUT: 0 flags, 1 bottom, 2
            // left, 3 right, 4 top. Reordering that array changes which value each index reads.
            final TypedArray a = getContext().obtainStyledAttributes(attrs, Styleables.FADE_EDGE_LAYOUT, defStyle, 0);
            final int flags = a.getInt(0, 0x0);
            fadeTop = (flags & EDGE_TOP) == EDGE_TOP;
            fadeBottom = (flags & EDGE_BOTTOM) == EDGE_BOTTOM;
            fadeLeft = (flags & EDGE_LEFT) == EDGE_LEFT;
            fadeRight = (flags & EDGE_RIGHT) == EDGE_RIGHT;
            topSize = a.getDimensionPixelSize(4, fadeHeightDefaultValue);
            bottomSize = a.getDimensionPixelSize(1, fadeHeightDefaultValue);
            leftSize = a.getDimensionPixelSize(2, fadeHeightDefaultValue);
            rightSize = a.getDimensionPixelSize(3, fadeHeightDefaultValue);

            // Only edges that will actually be drawn, enabled with a positive size, are marked for
            // a gradient rebuild.
            if(fadeTop && topSize > 0) {
                dirtyFlags = (dirtyFlags | EDGE_TOP);
            }

            if(fadeLeft && leftSize > 0) {
                dirtyFlags = (dirtyFlags | EDGE_LEFT);
            }

            if(fadeBottom && bottomSize > 0) {
                dirtyFlags = (dirtyFlags | EDGE_BOTTOM);
            }

            if(fadeRight && rightSize > 0) {
                dirtyFlags = (dirtyFlags | EDGE_RIGHT);
            }

            // Must run after the last read from the array.
            a.recycle();

        } else {
            // no attributes, set defaults
            topSize = leftSize = bottomSize = rightSize = fadeHeightDefaultValue;
        }

        // DST_IN keeps the children's pixels scaled by the gradient's alpha. Opaque parts of the
        // strip keep content and transparent parts erase it. All four paints share this one mode.
        final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        topPaint.setXfermode(xfermode);
        bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bottomPaint.setXfermode(xfermode);
        leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        leftPaint.setXfermode(xfermode);
        rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rightPaint.setXfermode(xfermode);
        topRect = new Rect();
        leftRect = new Rect();
        bottomRect = new Rect();
        rightRect = new Rect();
    }


    /**
     * Updates the bottom gradient used when dispatching visual updates.
     */
    private void updateBottomGradient() {
        // Content height inside the padding. The strip is clamped to it so it never reaches above
        // the content top. Height 500, padding 20/20, size 200: contentHeight 460, strip 280..480.
        final int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        final int height = Math.min(bottomSize, contentHeight);
        final int left = getPaddingLeft();
        final int top = getPaddingTop() + contentHeight - height;
        final int right = getWidth() - getPaddingRight();
        final int bottom = top + height;
        bottomRect.set(left, top, right, bottom);
        // Opaque at the strip top, transparent at the outer bottom edge. CLAMP holds the end
        // colours beyond the strip.
        final Shader s = new LinearGradient(left, top, left, bottom, bottomStartColors, null, Shader.TileMode.CLAMP);
        bottomPaint.setShader(s);
    }


    /**
     * Updates the left gradient used when dispatching visual updates.
     */
    private void updateLeftGradient() {
        // Content width inside the padding. The strip cannot be wider than this.
        final int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final int width = Math.min(leftSize, contentWidth);
        final int left = getPaddingLeft();
        final int top = getPaddingTop();
        final int right = left + width;
        final int bottom = getHeight() - getPaddingBottom();
        leftRect.set(left, top, right, bottom);
        // Transparent at the outer left edge, opaque toward the inside.
        final Shader s = new LinearGradient(left, top, right, top, leftStartColors, null, Shader.TileMode.CLAMP);
        leftPaint.setShader(s);
    }


    /**
     * Updates the right gradient used when dispatching visual updates.
     */
    private void updateRightGradient() {
        final int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final int width = Math.min(rightSize, contentWidth);
        // Right-aligned: the strip ends at the right padding. Width 400, padding 0, size 100:
        // strip 300..400.
        final int left = getPaddingLeft() + contentWidth - width;
        final int top = getPaddingTop();
        final int right = left + width;
        final int bottom = getHeight() - getPaddingBottom();
        rightRect.set(left, top, right, bottom);
        final Shader s = new LinearGradient(left, top, right, top, rightStartColors, null, Shader.TileMode.CLAMP);
        rightPaint.setShader(s);
    }


    /**
     * Updates the top gradient used when dispatching visual updates.
     */
    private void updateTopGradient() {
        // Clamped to the content height, like the bottom strip.
        final int height = Math.min(topSize, getHeight() - getPaddingTop() - getPaddingBottom());
        final int left = getPaddingLeft();
        final int top = getPaddingTop();
        final int right = getWidth() - getPaddingRight();
        final int bottom = top + height;
        topRect.set(left, top, right, bottom);
        final Shader s = new LinearGradient(left, top, left, bottom, topStartColors, null, Shader.TileMode.CLAMP);
        topPaint.setShader(s);
    }


    /**
     * Skips the offscreen layer when nothing can fade, or the view is gone or zero-sized. Dirty
     * gradients are then rebuilt only when a draw actually needs them.
     */
    @Override
    public void dispatchDraw(final Canvas canvas) {
        final int w = getWidth();
        final int h = getHeight();
        final boolean fadeEdgesDefined = fadeTop || fadeBottom || fadeLeft || fadeRight;
        if(getVisibility() == View.GONE || w == 0 || h == 0 || ! fadeEdgesDefined) {
            super.dispatchDraw(canvas);
            return;
        }

        if((dirtyFlags & EDGE_TOP) == EDGE_TOP) {
            dirtyFlags = (dirtyFlags & ~EDGE_TOP);
            updateTopGradient();
        }

        if((dirtyFlags & EDGE_LEFT) == EDGE_LEFT) {
            dirtyFlags = (dirtyFlags & ~EDGE_LEFT);
            updateLeftGradient();
        }

        if((dirtyFlags & EDGE_BOTTOM) == EDGE_BOTTOM) {
            dirtyFlags = (dirtyFlags & ~EDGE_BOTTOM);
            updateBottomGradient();
        }

        if((dirtyFlags & EDGE_RIGHT) == EDGE_RIGHT) {
            dirtyFlags = (dirtyFlags & ~EDGE_RIGHT);
            updateRightGradient();
        }

        // The layer confines DST_IN to the children drawn here. Without it the strips would also
        // erase whatever lies behind this view.
        final int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);

        // These conditions mirror the dirty marking in init, so a zero-size or disabled edge is
        // never drawn with a stale rect. Where strips overlap at corners, their alphas multiply.
        if(fadeTop && topSize > 0) {
            canvas.drawRect(topRect, topPaint);
        }

        if(fadeBottom && bottomSize > 0) {
            canvas.drawRect(bottomRect, bottomPaint);
        }

        if(fadeLeft && leftSize > 0) {
            canvas.drawRect(leftRect, leftPaint);
        }

        if(fadeRight && rightSize > 0) {
            canvas.drawRect(rightRect, rightPaint);
        }

        // Composites the faded layer back onto the canvas.
        canvas.restoreToCount(sc);
    }


    /**
     * Controls whether or not each side of the layout should fade out.
     *
     * @param topEdge true to fade the top edge, false otherwise
     * @param leftEdge true to fade the left edge, false otherwise
     * @param bottomEdge true to fade the bottom edge, false otherwise
     * @param rightEdge true to fade the right edge, false otherwise
     */
    public void setFadeEdges(final boolean topEdge, final boolean leftEdge, final boolean bottomEdge, final boolean rightEdge) {
        // Only edges whose setting changed are marked. Bits left from earlier calls also cause an
        // invalidate.
        if(fadeTop != topEdge) {
            fadeTop = topEdge;
            dirtyFlags = dirtyFlags | EDGE_TOP;
        }

        if(fadeLeft != leftEdge) {
            fadeLeft = leftEdge;
            dirtyFlags = dirtyFlags | EDGE_LEFT;
        }

        if(fadeBottom != bottomEdge) {
            fadeBottom = bottomEdge;
            dirtyFlags = dirtyFlags | EDGE_BOTTOM;
        }

        if(fadeRight != rightEdge) {
            fadeRight = rightEdge;
            dirtyFlags = dirtyFlags | EDGE_RIGHT;
        }

        if(dirtyFlags != 0) {
            invalidate();
        }
    }

    /**
     * Sizes are in pixels. Only changed sizes mark their edge for a rebuild.
     */
    public void setEdgeSizes(final int topEdge, final int leftEdge, final int bottomEdge, final int rightEdge) {
        // Recorded on every call, even when the top size is unchanged.
        fade = topEdge;

        if(topSize != topEdge) {
            topSize = topEdge;
            dirtyFlags = dirtyFlags | EDGE_TOP;
        }

        if(leftSize != leftEdge) {
            leftSize = leftEdge;
            dirtyFlags = dirtyFlags | EDGE_LEFT;
        }

        if(bottomSize != bottomEdge) {
            bottomSize = bottomEdge;
            dirtyFlags = dirtyFlags | EDGE_BOTTOM;
        }

        if(rightSize != rightEdge) {
            rightSize = rightEdge;
            dirtyFlags = dirtyFlags | EDGE_RIGHT;
        }

        if(dirtyFlags != 0) {
            invalidate();
        }
    }

    /**
     * Returns the last top size passed to setEdgeSizes, 0 before any call. It is not the size read
     * from XML.
     */
    public int getFade() {
        return fade;
    }


    /**
     * Rebuilds happen lazily in the next dispatchDraw; nothing is invalidated here. Each strip
     * spans the content one way and is clamped to it the other, so any size change marks all four.
     */
    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if(w != oldw || h != oldh) {
            dirtyFlags = dirtyFlags | EDGE_TOP | EDGE_BOTTOM | EDGE_LEFT | EDGE_RIGHT;
        }
    }

    /**
     * Must compare before super.setPadding, which replaces the values the getters return. Every
     * strip lies inside all four paddings, so any change marks all four.
     */
    @Override
    public void setPadding(final int left, final int top, final int right, final int bottom) {
        if(getPaddingLeft() != left || getPaddingTop() != top || getPaddingRight() != right || getPaddingBottom() != bottom) {
            dirtyFlags = dirtyFlags | EDGE_TOP | EDGE_BOTTOM | EDGE_LEFT | EDGE_RIGHT;
        }

        super.setPadding(left, top, right, bottom);
    }
}
