/*
 * Checks and requests the camera and external-storage-write permissions for one activity and reads
 * the result. requestCameraPermission asks for both under code 10. The host activity passes its
 * permission result to resultGranted, which toggles the no_permission view.
 */
package com.dradavia.agefacebooth.makemeoldphotoeditor;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

class Will_Soft_PermissionsDelegate {

    private static final int REQUEST_CODE = 10;
    private final Activity activity;

    Will_Soft_PermissionsDelegate(Activity activity) {
        this.activity = activity;
    }

    boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    boolean hasGalleryPermission(){
        return   ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    void requestCameraPermission() {
        ActivityCompat.requestPermissions(
                activity,
                new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_CODE);
    }

    /**
     * Returns true only when both permissions were granted. A denial asks again at once and shows
     * the no_permission view. Another request code, fewer than two results, or a first entry other
     * than CAMERA returns false and leaves the view as it was.
     */
    boolean resultGranted(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode != REQUEST_CODE || grantResults.length < 2 ||
                !permissions[0].equals(Manifest.permission.CAMERA) || permissions[1].equals(Manifest.permission.CAMERA)) {
            return false;
        }

        View v = activity.findViewById(R.id.no_permission);
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED&&
                grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            v.setVisibility(View.GONE);
            return true;
        }

        requestCameraPermission();
        v.setVisibility(View.VISIBLE);
        return false;
    }

}
