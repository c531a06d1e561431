/*
 * Keeps a list of stickers, draws them in list order, and lets touch move and scale the selected
 * one. The list order is also the stacking order, so a hit test searches from the end to find the
 * topmost sticker. A down event selects the sticker under the finger or reports a touch on the
 * empty canvas. One-finger moves translate the selected sticker and two-finger moves scale it
 * against the scale and spacing saved when the second finger went down. A release after any move
 * reports a drop. Every callback goes to the listener, which must be set through setListener
 * before the first touch.
 */
package com.will_soft.turboimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Sticker canvas: holds Will_Soft_MultiTouchObject stickers, draws them in order, selects one on
 * touch, drags it with one finger and scales it with two.
 */
public class Will_Soft_TurboImageView extends View {

    /**
     * The last element is drawn on top and is tested first on a touch.
     */
    private final ArrayList<Will_Soft_MultiTouchObject> objects = new ArrayList<>();
    private Will_Soft_TurboImageViewListener listener;
    private Will_Soft_MultiTouchObject selected;
    private float lastX, lastY;
    /**
     * Saved when the second finger goes down so that pinch scaling is relative to that moment and
     * does not build up.
     */
    private float startSpacing, startScale;
    /**
     * Set by any move of the selected sticker, including a pinch, so ACTION_UP reports a drop
     * after scaling too.
     */
    private boolean dragged;

    public Will_Soft_TurboImageView(Context context) {
        super(context);
    }

    public Will_Soft_TurboImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Will_Soft_TurboImageViewListener listener) {
        this.listener = listener;
    }

    public void addObject(Context context, Bitmap bitmap) {
        deselectAll();
        // Centres the new sticker in the view; before layout the width and height are 0, which
        // puts it at the top-left corner.
        selected = new Will_Soft_MultiTouchObject(bitmap, getWidth() / 2f, getHeight() / 2f);
        selected.selected = true;
        objects.add(selected);
        invalidate();
    }

    public void deselectAll() {
        for (Will_Soft_MultiTouchObject object : objects) {
            object.selected = false;
        }
        selected = null;
        invalidate();
    }

    /**
     * With nothing selected the list is left as it is, because no null is ever added to it.
     */
    public void removeSelectedObject() {
        objects.remove(selected);
        selected = null;
        invalidate();
    }

    public void removeAllObjects() {
        objects.clear();
        selected = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Will_Soft_MultiTouchObject object : objects) {
            object.draw(canvas);
        }
    }

    private static float spacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragged = false;
                Will_Soft_MultiTouchObject hit = null;
                // Searches top-down and stops at the first hit, so overlapping stickers pick the
                // one drawn last.
                for (int i = objects.size() - 1; i >= 0 && hit == null; i--) {
                    if (objects.get(i).contains(lastX, lastY)) {
                        hit = objects.get(i);
                    }
                }
                if (hit != null) {
                    deselectAll();
                    selected = hit;
                    hit.selected = true;
                    listener.onImageObjectSelected(hit);
                } else {
                    listener.onCanvasTouched();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the selected sticker is scaled, so a second finger with no selection saves
                // nothing.
                if (selected != null) {
                    startSpacing = spacing(event);
                    startScale = selected.scale;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Keep dragging from the finger that stays down.
                int rest = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(rest);
                lastY = event.getY(rest);
                break;
            case MotionEvent.ACTION_MOVE:
                if (selected == null) {
                    break;
                }
                if (event.getPointerCount() > 1) {
                    // For example, a start scale of 1.0 with the fingers moving from 100 to 150
                    // pixels apart gives a scale of 1.5.
                    selected.scale = startScale * spacing(event) / startSpacing;
                } else {
                    // Adds the movement since the last event and then moves the reference point,
                    // so each event applies only its own delta.
                    selected.x += event.getX() - lastX;
                    selected.y += event.getY() - lastY;
                    lastX = event.getX();
                    lastY = event.getY();
                }
                dragged = true;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    listener.onImageObjectDropped();
                }
                break;
        }
        return true;
    }
}
