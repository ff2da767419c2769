package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Debug page listing what the SDK last reported (role data and its result).
 */
public class GetInfoActivity extends Activity {
    private static final StringBuilder info = new StringBuilder();

    public static void setInfo(Object line) {
        info.append(line).append('\n');
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText(info);
        setContentView(tv);
    }
}
