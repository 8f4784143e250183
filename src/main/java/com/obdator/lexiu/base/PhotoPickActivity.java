/*
 * Wraps a PhotoPicker bound to this activity and forwards activity results and permission results
 * to it. This lets the camera, album and crop steps run in turn, and the finished bitmap and file
 * reach onCropped.
 */
package com.obdator.lexiu.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.obdator.lexiu.goods.PhotoPicker;

import java.io.File;

/**
 * A titled screen that takes a photo or picks one from the album; the cropped result arrives in
 * onCropped.
 */
public class PhotoPickActivity extends TitleBackActivity {

    private PhotoPicker photoPicker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The anonymous picker passes its crop result on to this activity's onCropped, which
        // subclasses override.
        photoPicker = new PhotoPicker() {
            @Override
            public void onCropped(Bitmap bitmap, File file) {
                PhotoPickActivity.this.onCropped(bitmap, file);
            }
        };
        // Binds the picker to this activity, which starts its requests and receives their results.
        photoPicker.setActivity(this);
    }

    public void takePhoto() {
        photoPicker.takePhoto();
    }

    public void pickFromAlbum() {
        photoPicker.pickImage();
    }

    /**
     * Does nothing here. Subclasses override it to use the cropped bitmap and its file.
     */
    protected void onCropped(Bitmap bitmap, File file) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the picker would never see the camera, album or crop results,
        // and the flow would stop there.
        photoPicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        photoPicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
