/*
 * Clips a FrameLayout's children to a mask image: dispatchDraw draws the children into an
 * offscreen layer, then draws the mask stretched over the layout with DST_IN, which keeps each
 * child pixel scaled by the mask's alpha there.
 */
package com.dorrinor.pencilphotosketch.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children show only where the mask drawable is opaque; the mask is stretched
 * over the whole layout.
 */
public class MaskableFrameLayout1 extends FrameLayout {
    private Bitmap mask;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public MaskableFrameLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_IN keeps only the destination, the children, times the source alpha, so the mask's
        // own colours never show.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setMask(int drawableId) {
        mask = BitmapFactory.decodeResource(getResources(), drawableId);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mask == null) {
            super.dispatchDraw(canvas);
            return;
        }
        // The layer isolates the children, so DST_IN cuts only them and not what is already under
        // this view; restoreToCount composites the result back.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        canvas.drawBitmap(mask, null, new Rect(0, 0, getWidth(), getHeight()), maskPaint);
        canvas.restoreToCount(layer);
    }
}
