package com.rentafen.broker.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose image fits the view and can be zoomed: pinch between 1 and the maximum scale,
 * double tap toggles between 1 and the double-tap scale, and a zoomed image pans with one finger.
 * A single tap is a click. While the image is not zoomed, or is panned to an edge, the parent (a
 * pager) may take the horizontal swipe.
 */
public class PhotoView extends AppCompatImageView implements OnGestureListener {

  private static final float DEFAULT_MAXIMUM_SCALE = 3f;
  private static final float DEFAULT_DOUBLE_TAP_SCALE = 2f;

  /** Fits the drawable into the view (centred, whole image visible). */
  private final Matrix mBaseMatrix = new Matrix();
  /** The user's zoom and pan on top of the base matrix. */
  private final Matrix mSuppMatrix = new Matrix();
  /**
   * Base matrix followed by supp matrix; this is what gets drawn.
   */
  private final Matrix mDrawMatrix = new Matrix();
  /**
   * Scratch array, reused so no allocation happens per touch.
   */
  private final float[] mMatrixValues = new float[9];

  private float mMaximumScale = DEFAULT_MAXIMUM_SCALE;
  private float mMaximumDoubleTapScale = DEFAULT_DOUBLE_TAP_SCALE;

  private OnMatrixChangedListener mMatrixChangeListener;
  private GestureDetector mGestureDetector;
  private ScaleGestureDetector mScaleDetector;

  public PhotoView(Context context) {
    this(context, null);
  }

  public PhotoView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Calls super directly. setImageMatrix only takes effect with the MATRIX scale type.
    super.setScaleType(ScaleType.MATRIX);
    mScaleDetector = new ScaleGestureDetector(context,
        new ScaleGestureDetector.SimpleOnScaleGestureListener() {
          @Override
          public boolean onScale(ScaleGestureDetector detector) {
            PhotoView.this.onScale(detector.getScaleFactor(), detector.getFocusX(),
                detector.getFocusY());
            return true;
          }
        });
    mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onDown(MotionEvent e) {
        // Claims the down, so the scroll and tap events that follow are delivered.
        return true;
      }

      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // No panning during a pinch; the scale detector moves the image then.
        if (!mScaleDetector.isInProgress()) {
          onDrag(-distanceX, -distanceY);
        }
        return true;
      }

      @Override
      public boolean onSingleTapConfirmed(MotionEvent e) {
        // Confirmed means no second tap followed, so a double tap never also clicks.
        return performClick();
      }

      @Override
      public boolean onDoubleTap(MotionEvent e) {
        // Below the double-tap scale it zooms to that scale, otherwise back to 1. E.g. 1.5 goes to
        // 2 and 2.5 goes to 1.
        float target = getScale() < mMaximumDoubleTapScale ? mMaximumDoubleTapScale : 1f;
        // A factor from the current scale, centred on the tap. onScale still clamps the result to
        // 1..max.
        onScale(target / getScale(), e.getX(), e.getY());
        return true;
      }
    });
  }

  public float getMaximumDoubleTapScale() {
    return mMaximumDoubleTapScale;
  }

  public void setMaximumScale(float maximumScale) {
    mMaximumScale = maximumScale;
  }

  public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
    mMatrixChangeListener = listener;
  }

  /**
   * Where the drawable is shown, in view coordinates; null without a drawable.
   */
  public RectF getDisplayRect() {
    Drawable drawable = getDrawable();
    if (drawable == null) {
      return null;
    }
    RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    mDrawMatrix.mapRect(rect);
    return rect;
  }

  /** The user's zoom: 1 when the image just fits. */
  private float getScale() {
    mSuppMatrix.getValues(mMatrixValues);
    // Only uniform scales and translations reach this matrix, so the X scale is the zoom.
    return mMatrixValues[Matrix.MSCALE_X];
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
    // Called from the superclass constructor before the matrices exist; setFrame fits it later.
    if (mBaseMatrix != null) {
      updateBaseMatrix();
    }
  }

  @Override
  protected boolean setFrame(int l, int t, int r, int b) {
    boolean changed = super.setFrame(l, t, r, b);
    // A new size refits the image and drops any zoom.
    if (changed) {
      updateBaseMatrix();
    }
    return changed;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (getDrawable() == null) {
      // Without a drawable it acts as a plain ImageView.
      return super.onTouchEvent(event);
    }
    ViewParent parent = getParent();
    if (event.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null) {
      // Keeps the parent from taking the gesture from the start; onDrag hands it back.
      parent.requestDisallowInterceptTouchEvent(true);
    }
    mScaleDetector.onTouchEvent(event);
    mGestureDetector.onTouchEvent(event);
    // Consumes every event so both detectors see the whole gesture.
    return true;
  }

  @Override
  public void onDrag(float dx, float dy) {
    // Left edge before the move, compared with the edge after the clamp.
    float left = getDisplayRect().left;
    mSuppMatrix.postTranslate(dx, dy);
    checkAndDisplayMatrix();
    // The image did not follow the finger sideways (not zoomed, or at an edge): the pager may swipe.
    ViewParent parent = getParent();
    // E.g. dx 30 but the left edge moved 0: the image was pinned.
    if (parent != null && Math.abs(getDisplayRect().left - left) < Math.abs(dx)) {
      parent.requestDisallowInterceptTouchEvent(false);
    }
  }

  @Override
  public void onFling(float startX, float startY, float velocityX, float velocityY) {
    // Not used: a pan ends where the finger leaves the image.
  }

  @Override
  public void onScale(float scaleFactor, float focusX, float focusY) {
    onScale(scaleFactor, focusX, focusY, 0, 0);
  }

  @Override
  public void onScale(float scaleFactor, float focusX, float focusY, float dx, float dy) {
    float scale = getScale();
    // Clamps the product to 1..max. E.g. scale 2.8, factor 1.2, max 3 gives target 3, so the
    // factor becomes 3/2.8.
    float target = Math.max(1f, Math.min(mMaximumScale, scale * scaleFactor));
    float factor = target / scale;
    // Scaling about the focus point keeps that point still on screen.
    mSuppMatrix.postScale(factor, factor, focusX, focusY);
    mSuppMatrix.postTranslate(dx, dy);
    checkAndDisplayMatrix();
  }

  private void updateBaseMatrix() {
    Drawable drawable = getDrawable();
    mBaseMatrix.reset();
    // Also resets supp, so a new image or size drops any zoom and pan.
    mSuppMatrix.reset();
    int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
    int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
    // Zero sizes (before layout, or with no intrinsic size) leave the identity matrix.
    if (drawable != null && viewWidth > 0 && viewHeight > 0
        && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
      // Keeps the aspect ratio and centres. E.g. 2000x1000 into 1000x1000 gives scale 0.5 with
      // 250px bands above and below.
      mBaseMatrix.setRectToRect(
          new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
          new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
    }
    checkAndDisplayMatrix();
  }

  /**
   * Keeps the image on screen (centred along a side smaller than the view, else edge to edge),
   * then shows the matrix and reports where the image now is.
   */
  private void checkAndDisplayMatrix() {
    mDrawMatrix.set(mBaseMatrix);
    // Supp is applied after base, so user zoom and pan work in view coordinates.
    mDrawMatrix.postConcat(mSuppMatrix);
    RectF rect = getDisplayRect();
    if (rect != null) {
      int width = getWidth() - getPaddingLeft() - getPaddingRight();
      int height = getHeight() - getPaddingTop() - getPaddingBottom();
      // The correction goes into supp, so the next gesture starts from the clamped place.
      mSuppMatrix.postTranslate(correction(rect.left, rect.right, width),
          correction(rect.top, rect.bottom, height));
      mDrawMatrix.set(mBaseMatrix);
      mDrawMatrix.postConcat(mSuppMatrix);
    }
    setImageMatrix(mDrawMatrix);
    if (rect != null && mMatrixChangeListener != null) {
      // Reports the corrected rect.
      mMatrixChangeListener.onMatrixChanged(getDisplayRect());
    }
  }

  private static float correction(float start, float end, int size) {
    if (end - start <= size) {
      // Fits along this side, so it is centred. E.g. size 1000, image 100..700 (600 wide): 200 -
      // 100 = 100, moving it to 200..800.
      return (size - (end - start)) / 2 - start;
    }
    // A gap at the start edge pulls the image back to 0.
    if (start > 0) {
      return -start;
    }
    // A gap at the end pushes the image out to size; otherwise it stays in place.
    return end < size ? size - end : 0;
  }
}
