/*
 * Holds the attribute index array that FadeEdgeLayout reads; the private constructor keeps the
 * class from being instantiated.
 */
package app.editor;

import com.ralralin.birthdaybannermaker.photoeditor.R;

/**
 * Attribute sets read by the custom views in this package.
 */
public final class Styleables {
    /**
     * FadeEdgeLayout reads these by index: 0 flags, 1 bottom, 2 left, 3 right, 4 top.
     */
    public static final int[] FADE_EDGE_LAYOUT = R.styleable.FadeEdgeLayout;

    private Styleables() {
    }
}
