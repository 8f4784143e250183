/*
 * Runs a take-photo or pick-from-gallery flow; both paths go through a 1:1 crop whose result is
 * handed to the subclass through onCropped. takePhoto and pickImage check runtime permissions and
 * then either open the camera or gallery or request permission, and onRequestPermissionsResult
 * resumes the same action after a grant. onActivityResult chains the rest: a capture or pick
 * result launches the crop activity writing into cropFile, and the crop result is decoded and
 * delivered. The capture and crop URIs live in fields between these callbacks, so setActivity must
 * be called first and the activity must forward both callbacks.
 */
package com.obdator.lexiu.goods;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.obdator.lexiu.config.AppConfig;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.common.util.ImageUtils;
import com.obdator.lexiu.utils.ToastUtils;

import java.io.File;

/**
 * Helper class for the take photo/pick image feature. To use it, initialize an instance of
 * this class in your activity, and call its takePhoto or pickImage method. The helper 
 * will call an abstract method onCropped upon getting the cropped image. The helper class
 * requires that the activity forward onRequestPermissionsResult and onActivityResult to it.
 */

public abstract class PhotoPicker {

    /**
     * Crop output size in pixels; cropImage also gets a 1:1 aspect ratio, so the result is 480 by
     * 480.
     */
    private static final int OUTPUT_WIDTH = 480;
    private static final int OUTPUT_HEIGHT = 480;

    /**
     * Activity request codes; onActivityResult switches on them to choose the next step of the
     * flow.
     */
    public static final int REQUEST_PICK_IMAGE = 160;
    public static final int REQUEST_CAPTURE_IMAGE = 161;
    public static final int REQUEST_CROP_IMAGE = 162;
    /**
     * Permission request codes, kept apart from the activity request codes so the two callbacks
     * never confuse them.
     */
    public static final int REQUEST_CAMERA_PERMISSION = 3;
    public static final int REQUEST_STORAGE_PERMISSION = 4;

    private Uri captureUri;
    private Uri cropUri;
    /**
     * Fixed paths under AppConfig.DIR_PATH, so each new capture or crop overwrites the previous
     * file.
     */
    private File photoFile = new File(AppConfig.DIR_PATH + "/photo.jpg");
    private File cropFile = new File(AppConfig.DIR_PATH + "/crop_photo.jpg");
    /**
     * No constructor sets this; setActivity must run before takePhoto, pickImage or either
     * callback uses it.
     */
    private BaseActivity activity;

    public void setActivity(BaseActivity activity){
        this.activity=activity;
    }


    /**
     * Called only after a crop returned RESULT_OK and its bitmap decoded to non-null; file is
     * always cropFile, the same path every time.
     */
    public abstract void onCropped(Bitmap bitmap, File file);

    public void takePhoto() {
        // The camera flow needs both CAMERA and storage read permission; if either one is missing,
        // both are requested together.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Only CAMERA is checked for a rationale, so when storage alone was denied the request
            // is sent again without the toast.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                ToastUtils.showToast("请开启读取SD卡和相机权限");
            }
            ActivityCompat.requestPermissions(
                    activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CAMERA_PERMISSION);

        } else {
            if (isSdCardAvailable()) {
                captureUri = Uri.fromFile(photoFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //android 7 以上
                    captureUri = FileProvider.getUriForFile(activity, "com.obdator.fileprovider", photoFile);
                }
                ImageUtils.openCamera(activity, captureUri, PhotoPicker.REQUEST_CAPTURE_IMAGE);
            } else {
                ToastUtils.showToast("设备没有SD卡！");
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                // grantResults[0] belongs to CAMERA, the first permission in the request sent by
                // takePhoto.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 允许权限
                    if (isSdCardAvailable()) {
                        // Repeats the camera launch from takePhoto, so the flow carries on once
                        // permission has been granted.
                        captureUri = Uri.fromFile(photoFile);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //android 7 以上
                            captureUri = FileProvider.getUriForFile(activity, "com.obdator.fileprovider", photoFile);
                        }
                        ImageUtils.openCamera(activity, captureUri, PhotoPicker.REQUEST_CAPTURE_IMAGE);
                    } else {
                        ToastUtils.showToast("设备没有SD卡！");
                    }
                } else { // 拒绝权限
                    ToastUtils.showToast("请允许打开相机！！"); // 拍照失败
                }
                break;
            case REQUEST_STORAGE_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 允许权限
                    ImageUtils.openGallery(activity, REQUEST_PICK_IMAGE);
                } else { // 拒绝权限
                    ToastUtils.showToast("请允许打操作SDCard！！"); // 选择图片失败
                }
                break;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so neither a crop nor onCropped follows them.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    if (isSdCardAvailable()) {
                        cropUri = Uri.fromFile(cropFile);
                        // The gallery result is turned into a file path and rebuilt as a URI, so
                        // that on Android 7+ it can be wrapped by FileProvider in the same way as
                        // the capture URI.
                        Uri uri = Uri.parse(ImageUtils.getPathFromUri(activity,data.getData()));
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
                            uri=FileProvider.getUriForFile(activity,"com.obdator.fileprovider",new File(uri.getPath()));
                        ImageUtils.cropImage(activity, uri, cropUri, 1, 1, OUTPUT_WIDTH, OUTPUT_HEIGHT, REQUEST_CROP_IMAGE);
                    } else {
                        ToastUtils.showToast("设备没有SD卡！");
                    }
                    break;
                case REQUEST_CAPTURE_IMAGE:
                    // captureUri still holds the URI set just before the camera launched; the crop
                    // writes to the file URI of cropFile.
                    cropUri = Uri.fromFile(cropFile);
                    ImageUtils.cropImage(activity, captureUri, cropUri, 1, 1, OUTPUT_WIDTH, OUTPUT_HEIGHT, REQUEST_CROP_IMAGE);
                    break;
                case REQUEST_CROP_IMAGE:
                    // Reads back from cropUri, which the pick or capture branch set before
                    // launching the crop; a null bitmap skips onCropped without any message.
                    Bitmap bitmap = ImageUtils.decodeBitmap(cropUri, activity);
                    if (bitmap != null) {
                        onCropped(bitmap, cropFile);
                    }
                    break;
            }
        }
    }

    public void pickImage() {
        // Unlike takePhoto, no rationale toast is shown before requesting, and only storage read
        // permission is needed to open the gallery.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
        } else {
            ImageUtils.openGallery(activity, REQUEST_PICK_IMAGE);
        }
    }


    /**
     * Creates the whole DIR_PATH folder chain if it is absent, so the camera and crop have a
     * folder to write photo.jpg and crop_photo.jpg into.
     */
    public void ensureDirectory() {
        File directory = new File(AppConfig.DIR_PATH);
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    /**
     * Creates the directory first as a side effect, then returns true only when the external
     * storage state equals MEDIA_MOUNTED.
     */
    public boolean isSdCardAvailable() {
        ensureDirectory();
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
