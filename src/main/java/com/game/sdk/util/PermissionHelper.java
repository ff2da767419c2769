/*
 * Checks the runtime permissions listed in GameSDKApi.permissions. For any that are not granted,
 * it shows a RequestPermissionDialog, and on confirmation opens PermissonActivity with the missing
 * names to make the actual request. The fromLogin flag given at construction is forwarded to that
 * activity.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.game.sdk.GameSDKApi;
import com.game.sdk.ui.dialog.RequestPermissionDialog;
import com.game.sdk.ui.mainUI.PermissonActivity;

import java.util.ArrayList;

public class PermissionHelper {
    private static final String TAG = "PermissionHelper";
    /**
     * Sent as the "fromLogin" extra; stays false with the no-arg constructor.
     */
    private boolean fromLogin = false;

    public PermissionHelper() {
    }

    public PermissionHelper(boolean fromLogin) {
        this.fromLogin = fromLogin;
    }
    
    /*
    判断是否需要请求权限
     */
    public boolean checkPermission(Activity activity){
        //运行时权限检查
        String [] permission = GameSDKApi.permissions;
        //配置了运行时权限
        for (String s : permission) {
            // Stops at the first permission that is not granted. With an empty permissions array
            // the loop does nothing and true is returned.
            int code = ActivityCompat.checkSelfPermission(activity,s);
            //有没有授权，授权了返回0 int PERMISSION_GRANTED = 0; 没有授权返回-1 int PERMISSION_DENIED = -1;
            if(code!= PackageManager.PERMISSION_GRANTED){
                //有一个没有授权
                return false;
            }
        }
        return true;
    }
    /*
    请求权限
     */
    public void requestPermission(final Activity activity, RequestPermissionDialog.RequestPermissionCallback callback){

        // Built before the dialog shows, so it holds only the permissions missing at this moment;
        // the same list goes to both the dialog and the activity.
        final ArrayList<String> needRequest = new ArrayList<>();
        for (String s : GameSDKApi.permissions) {
            int code = ActivityCompat.checkSelfPermission(activity,s);
            if(code!= PackageManager.PERMISSION_GRANTED){
               needRequest.add(s);
            }
        }
        new RequestPermissionDialog(activity, new RequestPermissionDialog.RequestPermissionCallback() {
            @Override
            public void onOpen() {
                // The caller's callback is optional and is notified before the activity starts.
                if(callback!=null){
                    callback.onOpen();
                }
                // 通过单独的Activity申请权限
                onRequestPermission(activity,needRequest);
            }

            @Override
            public void onCancel() {
                if(callback!=null){
                    callback.onCancel();
                }

            }
        },needRequest).show();

    }

    private void onRequestPermission(Activity activity, ArrayList<String> needRequest){
        LogUtil.getInstance(TAG).d("进入权限申请..."+needRequest.toString());
        Intent intent = new Intent(activity, PermissonActivity.class);
        intent.putStringArrayListExtra("needRequest",needRequest);
        // PermissonActivity receives the missing list and the flag under the keys "needRequest"
        // and "fromLogin".
        intent.putExtra("fromLogin",fromLogin);
        activity.startActivity(intent);
    }
}
