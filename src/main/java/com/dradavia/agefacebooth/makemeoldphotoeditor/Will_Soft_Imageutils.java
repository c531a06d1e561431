package com.dradavia.agefacebooth.makemeoldphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.FileNotFoundException;

/**
 * Takes a photo from the camera or picks one from the gallery for the activity, which must implement
 * ImageAttachmentListener and pass its activity and permission results on to this class.
 */
public class Will_Soft_Imageutils {

    public interface ImageAttachmentListener {
        void image_attachment(int from, String filename, Bitmap file, Uri uri);
    }

    private final Activity current_activity;
    private final ImageAttachmentListener imageAttachment_callBack;
    private final Will_Soft_PermissionsDelegate permissionsDelegate;
    private int from;
    private boolean camera;

    public Will_Soft_Imageutils(Activity act) {
        current_activity = act;
        imageAttachment_callBack = (ImageAttachmentListener) act;
        permissionsDelegate = new Will_Soft_PermissionsDelegate(act);
    }

    public void launchCamera(int from) {
        launch(from, true);
    }

    public void launchGallery(int from) {
        launch(from, false);
    }

    // Without camera and storage permission the launch waits for request_permission_result.
    private void launch(int from, boolean camera) {
        this.from = from;
        this.camera = camera;
        if (permissionsDelegate.hasCameraPermission() && permissionsDelegate.hasGalleryPermission()) {
            startPicker();
        } else {
            permissionsDelegate.requestCameraPermission();
        }
    }

    private void startPicker() {
        Intent intent = camera ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                : new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        current_activity.startActivityForResult(intent, from);
    }

    public void request_permission_result(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionsDelegate.resultGranted(requestCode, permissions, grantResults)) {
            startPicker();
        }
    }

    /** The camera hands back its picture in the "data" extra, the gallery a content URI. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri = data.getData();
        Bitmap bitmap;
        if (uri == null) {
            bitmap = (Bitmap) data.getExtras().get("data");
        } else {
            try {
                bitmap = BitmapFactory.decodeStream(current_activity.getContentResolver().openInputStream(uri));
            } catch (FileNotFoundException e) {
                Log.d("Will_Soft_Imageutils", "Cannot read " + uri);
                return;
            }
        }
        imageAttachment_callBack.image_attachment(requestCode, uri == null ? null : uri.getLastPathSegment(), bitmap, uri);
    }
}
