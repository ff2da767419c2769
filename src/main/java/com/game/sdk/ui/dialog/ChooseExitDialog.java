/*
 * Records a show event, then builds an AlertDialog with an exit button and a continue button. Each
 * button records its click before acting. When the exit advert is switched on, the cached advert
 * bitmap becomes the dialog's view. Exit calls onExit when a callback is given and otherwise
 * finishes the activity; continue calls onCancel only when a callback is given.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.domain.OnExitCallBack;
import com.game.sdk.task.CollectData;

/**
 * Asks whether to leave the game, with the cached exit advert when there is one. Without a
 * callback, leaving finishes the activity.
 */
public class ChooseExitDialog {

    public static AlertDialog show(final Activity activity, final OnExitCallBack callBack) {
        CollectData.getInstance().collect(CollectData.EXIT_DIALOG_EVENT, CollectData.EXIT_SHOW_DIALOG, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CollectData.getInstance().collect(CollectData.EXIT_DIALOG_EVENT, CollectData.EXIT_DIALOG_CLICK, CollectData.EXIT_GAME);
                        if (callBack != null) {
                            callBack.onExit();
                        } else {
                            activity.finish();
                        }
                    }
                })
                .setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CollectData.getInstance().collect(CollectData.EXIT_DIALOG_EVENT, CollectData.EXIT_DIALOG_CLICK, CollectData.EXIT_PLAY_AGAIN);
                        if (callBack != null) callBack.onCancel();
                    }
                });
        // Both checks are needed: the advert switch can be on while GameSDKApi.sBitmap is still
        // null, and then the dialog shows only the question.
        if (GameSDKApi.getShowExitAd() && GameSDKApi.sBitmap != null) {
            ImageView ad = new ImageView(activity);
            ad.setImageBitmap(GameSDKApi.sBitmap);
            builder.setView(ad);
        }
        // builder.show() both creates and shows the dialog, so the returned dialog is already on
        // screen.
        return builder.show();
    }
}
