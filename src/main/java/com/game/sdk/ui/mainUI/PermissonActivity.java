package com.game.sdk.ui.mainUI;

import com.game.sdk.GameSDKApi;

/**
 * Asks the system for the permissions like RegisterPermissionActivity; when it was opened from
 * login, login goes on once the requests end, granted or not.
 */
public class PermissonActivity extends RegisterPermissionActivity {
    private boolean loginResumed;

    @Override
    public void finish() {
        super.finish();
        if (getIntent().getBooleanExtra("fromLogin", false) && !loginResumed) {
            loginResumed = true;
            GameSDKApi.preLoginThenLogin();
        }
    }
}
