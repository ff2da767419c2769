/*
 * Keeps one float ball per activity. getInstance replaces the shared instance whenever a different
 * activity asks, so the view, its click handler and the red point belong to that activity.
 * showFloatView inflates the ball once, attaches it to the left edge of the decor view, vertically
 * centred, and refreshes the red point. removeFloatView detaches the ball but keeps it for the
 * next show. The red point reads SDKAppService.redNoticesCount first and
 * SDKAppService.redPointText second.
 */
package com.game.sdk.ui.floatView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.game.sdk.SDKAppService;
import com.game.sdk.task.CollectData;
import com.game.sdk.ui.dialog.FloatWebDialog;
import com.game.sdk.ui.helper.Settings;
import com.game.sdk.util.Constants;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.MResource;

/**
 * The float ball on the game's screen: tapping it opens the SDK's web dialog; its red point shows
 * the unread notice count or the red point text.
 */
public class FloatManager {
    /**
     * Set when the player hid the ball; a shake shows it again.
     */
    public static boolean isHide = false;
    /**
     * The shared instance holds its Activity until a call with another activity replaces it.
     */
    @SuppressLint("StaticFieldLeak")
    private static FloatManager instance;
    private final Activity activity;
    private View floatView;
    private TextView redPoint;

    private FloatManager(Activity activity) {
        this.activity = activity;
    }

    public static FloatManager getInstance(Activity activity) {
        // Activities are compared by reference, so a recreated activity gets a new manager and a
        // new view. The old view stays in the old window unless removeFloatView was called on it.
        if (instance == null || instance.activity != activity) {
            instance = new FloatManager(activity);
        }
        return instance;
    }

    /**
     * Width of the side tab bar of the web dialog, which the chat and its toasts keep clear of.
     */
    public static int getH5SideTapWidth(Context context) {
        return DimensionUtil.dip2px(context, 60);
    }

    public void showFloatView() {
        // While isHide is set, this does nothing, not even a red point refresh.
        if (isHide) return;
        if (floatView == null) {
            // The view is inflated with a null parent, so its layout params come from the addView
            // call below rather than from the layout file.
            floatView = View.inflate(activity, MResource.getLayoutID(activity, "a_sdk_float_view"), null);
            redPoint = floatView.findViewById(MResource.getIdentifier(activity, "id", "tv_red_point"));
            floatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CollectData.getInstance().collect(CollectData.FLOAT, CollectData.FLOAT_CLICK, null);
                    // Each tap opens the web dialog at WEBVIEWURL plus "/float", with isCenter set
                    // to "false".
                    FloatWebDialog.showSDK(activity, Constants.WEBVIEWURL + "/float", Settings.create().isCenter("false"), false);
                }
            });
        }
        // The ball is attached only when it has no parent, so repeated calls never add it twice;
        // they only refresh the red point.
        if (floatView.getParent() == null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(floatView, lp);
        }
        showRedPointView();
    }

    public void removeFloatView() {
        // Detaches the ball from whatever parent holds it. floatView and redPoint stay set, so the
        // next showFloatView reattaches the same view without inflating it again.
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
    }

    public boolean isShowing() {
        return floatView != null && floatView.getParent() != null;
    }

    public void showRedPointView() {
        // Before the first showFloatView there is no red point view, so this does nothing.
        if (redPoint == null) return;
        // The count wins over the text. Count 3 with text "new" shows 3, count 0 with text "new"
        // shows "new", and count 0 with empty text hides the point. A negative count is treated
        // like 0.
        if (SDKAppService.redNoticesCount > 0) {
            redPoint.setText(String.valueOf(SDKAppService.redNoticesCount));
            redPoint.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(SDKAppService.redPointText)) {
            redPoint.setText(SDKAppService.redPointText);
            redPoint.setVisibility(View.VISIBLE);
        } else {
            redPoint.setVisibility(View.GONE);
        }
    }

    /**
     * The point stays hidden only until the next showRedPointView, which shows it again if the
     * count or the text is still set.
     */
    public void hideRedPoint() {
        if (redPoint != null) redPoint.setVisibility(View.GONE);
    }

    public void showNimUnReadMsg() {
        // Unread chat messages use the same red point logic; no separate message count is read
        // here.
        showRedPointView();
    }
}
