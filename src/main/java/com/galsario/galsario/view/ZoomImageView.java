/*
 * Draws its image with the MATRIX scale type, built from two parts: baseMatrix fits the drawable
 * into the view, and zoomMatrix adds the user's pinch scale and drag offset on top. Pinches go
 * through ScaleGestureDetector, and drags and taps through GestureDetector. Every change ends in
 * applyMatrix, which combines the two into drawMatrix, keeps the image against the edges or
 * centered, and sets it on the view. A new drawable or a size change resets the zoom.
 */
package com.galsario.galsario.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 可双指缩放、放大后可拖动的图片，单击图片时回调 OnPhotoTapListener
 */
public class ZoomImageView extends ImageView {

    /**
     * Upper limit of zoomMatrix's scale; the lower limit is 1, the fitted size.
     */
    private static final float MAX_SCALE = 3f;

    /**
     * 图片居中完整显示时的矩阵
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * 用户缩放、拖动的矩阵
     */
    private final Matrix zoomMatrix = new Matrix();
    /**
     * baseMatrix followed by zoomMatrix, the matrix actually drawn.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused by getDisplayRect, so its contents change on every call.
     */
    private final RectF displayRect = new RectF();

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnPhotoTapListener onPhotoTapListener;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type is needed for setImageMatrix to take effect.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // 缩放限制在 1 到 MAX_SCALE 之间
                if (scale * factor < 1f) {
                    // For example, scale 1.2 with factor 0.5 becomes factor 1/1.2, so the result
                    // lands exactly on 1.
                    factor = 1f / scale;
                } else if (scale * factor > MAX_SCALE) {
                    // For example, scale 2.5 with factor 1.5 would reach 3.75, so factor becomes 3
                    // / 2.5 = 1.2.
                    factor = MAX_SCALE / scale;
                }
                // Scales around the fingers' focal point, so the spot under them stays in place.
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Only a zoomed image moves; at fitted size the scroll is consumed and ignored.
                if (getScale() > 1f) {
                    // Scroll distances are the previous position minus the current one, so they
                    // are negated to follow the finger.
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                // Taps outside the drawn image, such as in the empty bars beside it, are not
                // reported.
                if (onPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    // 回调点击位置在图片上的比例
                    onPhotoTapListener.onPhotoTap(ZoomImageView.this,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.onPhotoTapListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 父类构造时字段尚未初始化，尺寸确定后 onSizeChanged 会再重置
        if (zoomMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Fits the image to the new size and drops any user zoom.
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors receive every event.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // 放大或双指时不让 ViewPager 拦截
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1f || event.getPointerCount() > 1);
        }
        // Always consumes the event, so the rest of the gesture keeps arriving here.
        return true;
    }

    private float getScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        // Reads only the x scale of zoomMatrix; scaling is uniform, so it matches y. baseMatrix is
        // not included, so 1 means the fitted size.
        return values[Matrix.MSCALE_X];
    }

    /**
     * 图片按 FIT_CENTER 放进视图，清掉用户缩放
     */
    private void resetMatrix() {
        Drawable drawable = getDrawable();
        zoomMatrix.reset();
        baseMatrix.reset();
        // Without a drawable, a laid-out size or an intrinsic size, baseMatrix stays as the
        // identity.
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // CENTER fits the whole image and centers it; for example, 2000x1000 in a 1000x1000
            // view becomes 1000x500, with 250 px above and below.
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        // Maps the intrinsic bounds through drawMatrix to get where the image sits on screen. This
        // is only correct after applyMatrix has set drawMatrix.
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    /**
     * 拖动不超出图片边缘，图片小于视图时居中，然后应用矩阵
     */
    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = 0;
            float dy = 0;
            // Narrower than the view: center it. For example, a view of 1000 and an image of 500
            // at left 100 give dx = 250 - 100 = 150.
            if (rect.width() <= getWidth()) {
                dx = (getWidth() - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            if (rect.height() <= getHeight()) {
                dy = (getHeight() - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            // The correction is folded into zoomMatrix, so later gestures start from the corrected
            // position; drawMatrix is then rebuilt from it.
            zoomMatrix.postTranslate(dx, dy);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(zoomMatrix);
        }
        setImageMatrix(drawMatrix);
    }

    public interface OnPhotoTapListener {
        /**
         * x、y 为点击处在图片宽、高上的比例（0 到 1）
         */
        void onPhotoTap(View view, float x, float y);
    }
}
