/*
 * Hosts a web page dialog inside an otherwise empty activity. jump packs the URL, the Settings and
 * the new-instance flag into the intent. onCreate unpacks them and passes them to
 * FloatWebDialog.showSDK, and dismissing the dialog finishes the activity. Each resume of the
 * activity is passed on to the dialog.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.game.sdk.ui.dialog.FloatWebDialog;
import com.game.sdk.ui.helper.Settings;

/**
 * A see-through activity that shows a web page in FloatWebDialog and closes with it.
 */
public class FloatWebActivity extends Activity {
    private static final String KEY_URL = "url";
    private static final String KEY_SETTINGS = "settings";
    private static final String KEY_NEW = "isNewInstance";
    private FloatWebDialog dialog;

    public static void jump(Context context, String url, Settings settings, boolean isNewInstance) {
        Intent intent = new Intent(context, FloatWebActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_SETTINGS, settings);
        intent.putExtra(KEY_NEW, isNewInstance);
        // Starting an activity from a context that is not an activity needs a new task, so the
        // flag is added only in that case.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        Intent intent = getIntent();
        // The new-instance flag defaults to true when the extra is missing. Settings is carried as
        // a Serializable extra and cast back here.
        dialog = FloatWebDialog.showSDK(this, intent.getStringExtra(KEY_URL),
                (Settings) intent.getSerializableExtra(KEY_SETTINGS), intent.getBooleanExtra(KEY_NEW, true));
        // The activity has no content of its own, so closing the dialog also closes the activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        dialog.resume();
    }
}
