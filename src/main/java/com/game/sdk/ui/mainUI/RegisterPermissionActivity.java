/*
 * Asks for a list of runtime permissions, passed in the "needRequest" intent extra, one at a time.
 * Each grant removes the head of the list and asks for the next one. The activity finishes once
 * the list is empty, as soon as one permission is denied, or at once when the extra is missing or
 * empty. A separate activity-result path for the storage request code calls
 * Util.checkAndUpdateYiYuanInfo when write storage access is granted, then finishes.
 */
package com.game.sdk.ui.mainUI;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.game.sdk.util.LogUtil;
import com.game.sdk.util.Util;

import java.util.ArrayList;
import java.util.List;

public class RegisterPermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String TAG = "-----" + RegisterPermissionActivity.class.getSimpleName() + "-----";

    /**
     * Permissions still to ask for; the head is always the one currently being requested, and it
     * is removed only after it is granted.
     */
    private List<String> needRequest;   // 正在申请的权限
    /**
     * EXTERNAL_STORAGE_REQ_CODE is matched only in onActivityResult; ALL_REQ_CODE tags each
     * single-permission request sent by request().
     */
    private static final int EXTERNAL_STORAGE_REQ_CODE = 16;
    private static final int ALL_REQ_CODE = 257;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        needRequest = new ArrayList<>();
        needRequest = intent.getStringArrayListExtra("needRequest");
        LogUtil.getInstance(TAG).d("needRequest = " + needRequest);
        if (needRequest != null && needRequest.size() > 0) {
            request();
        } else {
            // 无需申请
            noneRequest();
        }
    }

    private void request() {
        LogUtil.getInstance(TAG).d("剩余未申请的权限 = " + needRequest.toString());
        LogUtil.getInstance(TAG).d("当前申请的权限 = " + needRequest.get(0));
        // Only the head is requested, so every result refers to exactly one permission.
        ActivityCompat.requestPermissions(this, new String[]{needRequest.get(0)}, ALL_REQ_CODE);
    }

    private void noneRequest() {
        finish();
    }

    private void RejectPermission() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EXTERNAL_STORAGE_REQ_CODE) {
            if (ActivityCompat.checkSelfPermission((this), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Util.checkAndUpdateYiYuanInfo(this);
            }
            noneRequest();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == ALL_REQ_CODE) {
            // The grant is read through checkSelfPermission rather than grantResults. The head is
            // removed only if the returned permission matches it; otherwise the same permission is
            // requested again. Any denial finishes the activity without asking for the rest.
            if (ActivityCompat.checkSelfPermission((this), needRequest.get(0)) == PackageManager.PERMISSION_GRANTED) {
                if (needRequest.get(0).equals(permissions[0])) {
                    needRequest.remove(needRequest.get(0));
                }
                if (needRequest.size() == 0) {
                    noneRequest();
                } else {
                    request();
                }
            } else {
                RejectPermission();
            }
        }
    }
}
