package com.will_soft.turboimageview;

/**
 * Callbacks from Will_Soft_TurboImageView: a sticker was selected, the empty canvas was touched,
 * or a dragged sticker was let go.
 */
public interface Will_Soft_TurboImageViewListener {

    void onImageObjectSelected(Will_Soft_MultiTouchObject imageObject);

    void onCanvasTouched();

    void onImageObjectDropped();
}
