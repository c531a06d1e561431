/*
 * Holds one sticker's bitmap, centre point, scale and selection flag, and draws it or hit-tests
 * it. Will_Soft_TurboImageView changes the package-private fields directly while it drags, scales
 * and selects stickers.
 */
package com.will_soft.turboimageview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * One sticker on the Will_Soft_TurboImageView canvas: a bitmap drawn scaled around its centre
 * (x, y), with a frame around it while it is selected.
 */
public class Will_Soft_MultiTouchObject {

    /**
     * Sticker state that Will_Soft_TurboImageView reads and writes directly.
     */
    Bitmap bitmap;
    float x, y;
    float scale = 1f;
    boolean selected;

    /**
     * Reused on every call to bounds(), so draw() relies on bounds() having just been computed.
     */
    private final RectF rect = new RectF();
    private final Paint framePaint = new Paint();

    Will_Soft_MultiTouchObject(Bitmap bitmap, float x, float y) {
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3f);
        framePaint.setColor(Color.WHITE);
    }

    private RectF bounds() {
        // For example, a 200x100 bitmap at scale 1.5 centred at (300, 300) gives the rectangle
        // (150, 225, 450, 375).
        float halfW = bitmap.getWidth() * scale / 2f;
        float halfH = bitmap.getHeight() * scale / 2f;
        rect.set(x - halfW, y - halfH, x + halfW, y + halfH);
        return rect;
    }

    void draw(Canvas canvas) {
        // A null source rectangle draws the whole bitmap, stretched into the scaled bounds.
        canvas.drawBitmap(bitmap, null, bounds(), null);
        if (selected) {
            canvas.drawRect(rect, framePaint);
        }
    }

    boolean contains(float px, float py) {
        return bounds().contains(px, py);
    }
}
