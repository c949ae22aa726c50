// 云信 UIKit 拖拽未读数的遮罩 DropCover 的替身：铺在界面上，拖动时在手指处画出未读数
package com.netease.nim.uikit.common.ui.drop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DropCover extends View {

    public interface IDropCompletedListener {
        /**
         * id 是被拖的未读数所属的对象；explosive 为 true 表示拖得够远、松手即清。
         */
        void onCompleted(Object id, boolean explosive);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private String text;
    private float x;
    private float y;

    public DropCover(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 10 * density;
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 在屏幕坐标 rawX、rawY 处画出 text。
     */
    void drag(String text, float rawX, float rawY) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        this.text = text;
        x = rawX - location[0];
        y = rawY - location[1];
        invalidate();
    }

    void clear() {
        text = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This stub draws only a red dot with the count at the finger; the library also draws the
        // stretched bubble and an explosion on release.
        if (text == null) {
            return;
        }
        paint.setColor(Color.RED);
        canvas.drawCircle(x, y, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(text, x, y + paint.getTextSize() / 3, paint);
    }
}
