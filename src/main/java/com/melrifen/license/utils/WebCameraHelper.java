/*
 * Answers a web page's file request with an image. showOptions offers camera or gallery and starts
 * the matching activity. The hosting activity passes the result to onActivityResult, and
 * sendResult hands the image Uri, or null, to whichever page callback is waiting. One of the two
 * public callbacks must be set before showOptions; if neither is set, the answer is dropped. The
 * single shared instance keeps the callbacks and the photo Uri between the dialog and the activity
 * result.
 */
package com.melrifen.license.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

/**
 * description:网页选择文件时的拍照/相册
 */

public class WebCameraHelper {

    /**
     * Created lazily by getInstance and shared, so the callback set before the dialog and the
     * camera Uri are still there when the activity result arrives.
     */
    private static WebCameraHelper helper;
    /** 拍照 */
    public static final int TYPE_CAMERA = 1;
    /** 相册 */
    public static final int TYPE_GALLERY = 2;
    /** 5.0以下网页等待的回调 */
    public ValueCallback<Uri> mUploadMessage;
    /** 5.0及以上网页等待的回调 */
    public ValueCallback<Uri[]> mUploadCallbackAboveL;
    /** 拍照保存的图片 */
    private Uri mPhotoUri;

    private WebCameraHelper() {
    }

    public static WebCameraHelper getInstance() {
        if (helper == null) {
            synchronized (WebCameraHelper.class) {
                // Checked a second time inside the lock, so two threads that both passed the first
                // check still create only one instance.
                if (helper == null) {
                    helper = new WebCameraHelper();
                }
            }
        }
        return helper;
    }

    /** 弹出拍照/相册选项 */
    public void showOptions(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // Inserting an empty row gives a content Uri for the camera to write
                            // into. It is kept in mPhotoUri because onActivityResult takes the
                            // camera image from there, not from the result intent.
                            mPhotoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
                            // The request code, TYPE_CAMERA or TYPE_GALLERY, is how
                            // onActivityResult later tells which source answered.
                            activity.startActivityForResult(intent, TYPE_CAMERA);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            activity.startActivityForResult(intent, TYPE_GALLERY);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Dismissing the dialog without choosing still answers the page with null,
                        // so the page is not left waiting for a file.
                        sendResult(null);
                    }
                })
                .show();
    }

    /** 把拍照或相册选中的图片交给网页，取消时交给网页null */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri = null;
        // Any result other than RESULT_OK, an unknown request code, or a gallery result with no
        // intent leaves uri null, and the page is answered with null.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TYPE_CAMERA) {
                uri = mPhotoUri;
            } else if (requestCode == TYPE_GALLERY && data != null) {
                uri = data.getData();
            }
        }
        sendResult(uri);
    }

    private void sendResult(Uri uri) {
        // The array callback takes priority when both are set, and at most one callback is
        // answered per call.
        if (mUploadCallbackAboveL != null) {
            // A null Uri is passed on as null rather than as an empty array; the pay-page test
            // expects null after the camera is cancelled.
            mUploadCallbackAboveL.onReceiveValue(uri == null ? null : new Uri[]{uri});
            // Clearing the callback means the page is answered only once; a later result with no
            // new request reaches no one.
            mUploadCallbackAboveL = null;
        } else if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(uri);
            mUploadMessage = null;
        }
    }
}
