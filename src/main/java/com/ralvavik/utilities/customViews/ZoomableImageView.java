/*
 * Sends every touch event to a ScaleGestureDetector and applies each pinch step to one matrix that
 * persists between gestures. The view switches to the MATRIX scale type on the first step. The
 * scale field tracks the running zoom, so clamping holds across separate pinches.
 */
package com.ralvavik.utilities.customViews;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that zooms its image with a two-finger pinch, between its first size and five
 * times that, around the point between the fingers.
 */
public class ZoomableImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 5f;

    private final Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private float scale = 1f;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is limited so the total scale stays within 1..MAX_SCALE.
                float factor = detector.getScaleFactor();
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                // The applied step is recomputed from the clamped result. At scale 4 with a raw
                // factor of 1.5, newScale is 5 and the factor actually used becomes 1.25.
                factor = newScale / scale;
                scale = newScale;
                // While the matrix is still identity, it copies the matrix the current scale type
                // produced. Zooming therefore starts from the image as displayed, not from its raw
                // pixel size.
                if (matrix.isIdentity())
                    matrix.set(getImageMatrix());
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Every touch is consumed and super is never called, so click handling and parent views do
        // not receive these events.
        return true;
    }
}
