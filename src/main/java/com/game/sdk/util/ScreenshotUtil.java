/*
 * Saves a screenshot of a view as a JPEG in a public external folder named after the app package,
 * after asking the user through RegisterPermissionHintDialog. saveUserAP stores the callback and
 * shows the save prompt. On confirmation it saves directly if storage permission is held;
 * otherwise it shows a second prompt that opens RegisterPermissionActivity with the missing
 * permission. releaseLogin runs after a save or a cancel of the first prompt, but not on the
 * permission-request path. Dialogs, callback and pending list are static, so a new call replaces
 * the earlier ones.
 */
package com.game.sdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.game.sdk.ui.dialog.RegisterPermissionHintDialog;
import com.game.sdk.ui.dialog.RequestPermissionDialog;
import com.game.sdk.ui.mainUI.RegisterPermissionActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ScreenshotUtil {

    private static final String TAG = "--------ScreenshotUtil-------";
    private static RegisterPermissionHintDialog mSavePictureDialog;
    private static RegisterPermissionHintDialog mRequestPermissionDialog;
    private static ScreenShotCallback mScreenCallback;
    /**
     * Filled in showSaveImgDialog and passed to RegisterPermissionActivity as the "needRequest"
     * extra.
     */
    private static final ArrayList<String> needRequest = new ArrayList<>();

    public static void saveUserAP(Activity activity, View view, ScreenShotCallback callback) {
        mScreenCallback = callback;
        // The permission state is read once here and fixed into the dialog as isClose.
        showSaveImgDialog(activity, view, RegisterPermissionHintDialog.checkPermission(activity));
    }

    //提示用户保存截图
    private static void showSaveImgDialog(Activity activity, View view, boolean isClose) {
        mSavePictureDialog = new RegisterPermissionHintDialog(activity, 1, new RequestPermissionDialog.RequestPermissionCallback() {
            @Override
            public void onOpen() {
                // When isClose is true, permission was already held when the prompt opened.
                // Otherwise permission is checked again at click time, since it may have been
                // granted in the meantime.
                if (isClose) {
                    saveScreenshotFromView(view, activity);
                    mSavePictureDialog.dismiss();
                    mScreenCallback.releaseLogin();
                } else {
                    boolean sotragePermissionCheck = RegisterPermissionHintDialog.checkPermission(activity);
                    if (!sotragePermissionCheck) {
                        if (!needRequest.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            needRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        showRequestDialog(activity);
                    } else {
                        saveScreenshotFromView(view, activity);
                        mSavePictureDialog.dismiss();
                        mScreenCallback.releaseLogin();
                    }
                }
            }

            @Override
            public void onCancel() {
                mScreenCallback.releaseLogin();
            }
        });
        mSavePictureDialog.show();
    }


    //显示权限申请提示
    private static void showRequestDialog(Activity activity) {
        mRequestPermissionDialog = new RegisterPermissionHintDialog(activity, 2, new RequestPermissionDialog.RequestPermissionCallback() {
            @Override
            public void onOpen() {
                mRequestPermissionDialog.dismiss();
                Intent intent = new Intent(activity, RegisterPermissionActivity.class);
                intent.putStringArrayListExtra("needRequest", needRequest);
                // The activity starts only after the hint dialog is dismissed; cancelling just
                // logs.
                activity.startActivity(intent);
            }

            @Override
            public void onCancel() {
                LogUtil.getInstance(TAG).e("取消授权");
            }
        });
        mRequestPermissionDialog.show();
    }


    //调用该方法获取截图，保存到相册
    public static void saveScreenShortFromActivity(Activity activity) {

        new RegisterPermissionActivity();

        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true); //启用DrawingCache并创建位图
        saveImageToGallery(view.getDrawingCache(), activity);
        view.setDrawingCacheEnabled(false); //禁用DrawingCahce否则会影响性能
        view.destroyDrawingCache();
    }

    //调用该方法截取经过渲染的控件
    public static void saveScreenshotFromView(View view, Activity activity) {
        view.setDrawingCacheEnabled(true); //启用DrawingCache，创建位图
        saveImageToGallery(view.getDrawingCache(), activity);
        view.setDrawingCacheEnabled(false); //禁用DrawingCahce否则会影响性能
        view.destroyDrawingCache();
    }


    //保存到相册
    private static void saveImageToGallery(Bitmap bmp, Activity context) {
        // The folder is a top-level public directory named after the package and is created if
        // missing. If it cannot be created, opening the stream throws and the failure toast is
        // shown.
        File appDir = Environment.getExternalStoragePublicDirectory(context.getPackageName());
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // The file name is 14 digits, from year down to second, so two saves within the same
        // second write to the same file.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
        String fileName = timeStamp + ".jpg";
        File file = new File(appDir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting; a null bitmap throws here and takes the
            // failure path.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // The toast and broadcast are posted to the UI thread, so this method can be called
            // from any thread.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                    // 发送广播通知系统扫描该文件
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
                }
            });
        } catch (Exception e) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                }
            });
            e.printStackTrace();
        }
    }


    /*
    保存屏幕截图回调接口
     */
    public interface ScreenShotCallback {
        void releaseLogin();//释放登录状态
    }
}
