/*
 * asTipPushBean wraps plain text into a PushBean with one item and a fixed title. show displays
 * the first item of any PushBean in an AlertDialog, and any further items are not shown.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.game.sdk.bean.PushBean;

/**
 * Shows a pushed notice or message: its title and content, or a tip's text.
 */
public class PushMessage {

    public static PushBean asTipPushBean(String text) {
        PushBean bean = new PushBean(0, "");
        bean.setPopStatus(0);
        bean.data.add(new PushBean.DataBean(0, 0, 3, "提示", text, "", ""));
        return bean;
    }

    public static AlertDialog show(Activity activity, PushBean bean, boolean isTip) {
        // bean.data must hold at least one item, since get(0) on an empty list throws.
        PushBean.DataBean data = bean.data.get(0);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(data.getContent())
                .setCancelable(!isTip)
                .setPositiveButton("知道了", null);
        // An empty title leaves the dialog without a title bar rather than showing a blank one.
        if (!TextUtils.isEmpty(data.getTitle())) builder.setTitle(data.getTitle());
        return builder.show();
    }
}
