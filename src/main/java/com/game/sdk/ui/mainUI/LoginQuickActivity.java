package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.sdk.task.CollectData;
import com.game.sdk.util.Constants;

/**
 * Quick login through the installed platform app: opens it to confirm the login; when it cannot
 * be opened, the normal login screen is shown instead.
 */
public class LoginQuickActivity extends Activity {

    public static void jump(Context context) {
        context.startActivity(new Intent(context, LoginQuickActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launch = getPackageManager().getLaunchIntentForPackage(Constants.YI_YUAN_PACKAGE_NAME);
        CollectData.getInstance().collect(CollectData.LOGIN, CollectData.LOGIN_QUICK_RESULT, String.valueOf(launch != null));
        if (launch != null) {
            launch.putExtra("sdkfrom", getPackageName());
            startActivity(launch);
        } else {
            LoginActivity.jump(this);
        }
        finish();
    }
}
