/*
 * Zooms an image view by layering two matrices. baseMatrix is the fit the view had when zoom
 * began, suppMatrix holds the user's scale and pan, and applyMatrix combines them, pulls the
 * result back inside the view and installs it under the MATRIX scale type. zoomed tells which mode
 * is on; resetZoom clears suppMatrix and restores the stored fit type.
 */
package com.cysator.riverchief.framework.util.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that, with zoom enabled, zooms by pinching (1x to 4x) and by double tap (1x / 2x),
 * and pans the zoomed image within its edges. At 1x the image is shown with the scale type set on
 * the view; while zoomed the parent (a pager) does not take the touches. Taps and long presses
 * still reach the click listeners.
 */
public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private ScaleType fitType;
    private boolean zoomEnabled = true;
    private boolean zoomed;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The base constructor can call setScaleType before this line; fitType has no initializer,
        // so a value set that way is kept.
        if (fitType == null) {
            fitType = ScaleType.FIT_CENTER;
        }
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                performClick();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap from any zoom above about 1x returns to the fit; otherwise it zooms
                // to 2x around the tap.
                if (zoomed && currentScale() > 1.01f) {
                    resetZoom();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (zoomed && !scaleDetector.isInProgress()) {
                    // Scroll distances are previous minus current position, hence the sign flip.
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return zoomed;
            }
        });
    }

    public void enableZoom() {
        zoomEnabled = true;
    }

    public void disableZoom() {
        zoomEnabled = false;
        resetZoom();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // MATRIX is never stored as the fit, so leaving zoom always returns to a fitting type;
        // while zoomed, a new type waits for resetZoom.
        if (scaleType != ScaleType.MATRIX) {
            fitType = scaleType;
        }
        if (!zoomed) {
            super.setScaleType(scaleType);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Reset first so the new image is laid out with the fit type, not the old zoom.
        resetZoom();
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        resetZoom();
        super.setImageResource(resId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // The parent is kept from intercepting while zoomed, so panning does not turn pages,
            // and during any multi-finger touch, so a pinch begun at 1x is not taken.
            getParent().requestDisallowInterceptTouchEvent(zoomed || event.getPointerCount() > 1);
        }
        return true;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        if (getDrawable() == null) {
            return;
        }
        if (!zoomed) {
            // On the first zoom step the view's current fit matrix becomes the base.
            baseMatrix.set(getImageMatrix());
            suppMatrix.reset();
            zoomed = true;
            super.setScaleType(ScaleType.MATRIX);
        }
        float scale = currentScale();
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        // Scaling by target / scale lands on the clamped target: at 3x a factor of 2 gives target
        // 4, so it scales by 4/3 about the focus.
        suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        // At 1.2x a factor of 0.8 clamps to 1, which ends zoom.
        if (target <= 1.001f) {
            resetZoom();
            return;
        }
        applyMatrix();
    }

    private float currentScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Keeps the image on screen: centred along an axis where it is smaller than the view, its
     * edges no further in than the view's where it is larger.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float dx = 0;
        float dy = 0;
        if (displayRect.width() <= viewWidth) {
            // View 1000 wide, image 800 wide at left 50: dx = 100 - 50 = 50, centring it; a
            // 2000-wide image at left 30 gets dx = -30.
            dx = (viewWidth - displayRect.width()) / 2f - displayRect.left;
        } else if (displayRect.left > 0) {
            dx = -displayRect.left;
        } else if (displayRect.right < viewWidth) {
            dx = viewWidth - displayRect.right;
        }
        if (displayRect.height() <= viewHeight) {
            dy = (viewHeight - displayRect.height()) / 2f - displayRect.top;
        } else if (displayRect.top > 0) {
            dy = -displayRect.top;
        } else if (displayRect.bottom < viewHeight) {
            dy = viewHeight - displayRect.bottom;
        }
        // The correction also goes into suppMatrix, so the next gesture starts from the corrected
        // place.
        suppMatrix.postTranslate(dx, dy);
        drawMatrix.postTranslate(dx, dy);
        setImageMatrix(drawMatrix);
    }

    private void resetZoom() {
        // The base constructor may set an image before the field initializers run, while
        // suppMatrix is still null.
        if (suppMatrix == null) {
            return;
        }
        suppMatrix.reset();
        if (zoomed) {
            zoomed = false;
            super.setScaleType(fitType);
        }
    }
}
