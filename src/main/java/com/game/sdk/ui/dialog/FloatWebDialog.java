/*
 * Hosts an H5 page in a full-window dialog and links it to native features: a WebView running
 * JavaScript, a chat view laid over one tab, and a layout listener that reports when the soft
 * keyboard shows or hides. showSDK is the entry point. It keeps one static instance and reuses it
 * only when the URL and the login object both match; otherwise onReInit tears down the old one
 * first. onCreate resolves orientation, inflates the layout, builds the keyboard listener and
 * views, then configures the WebView and loads the URL last. Links that open other apps set
 * isFinish, and resume() later asks the page to re-check the order. dismiss brings the float ball
 * back and notifies the chat manager, while dismissAndNotShowFloat closes the dialog without the
 * ball.
 */
package com.game.sdk.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.bean.chart.NimEnterChartBean;
import com.game.sdk.domain.PayResult;
import com.game.sdk.domain.YxfUserInfo;
import com.game.sdk.task.CollectData;
import com.game.sdk.ui.asyTask.GetRedPointTask;
import com.game.sdk.ui.floatView.FloatManager;
import com.game.sdk.ui.helper.Settings;
import com.game.sdk.ui.nim.chat.model.helper.InputHelper;
import com.game.sdk.ui.nim.chat.model.helper.MoreOperationHelper;
import com.game.sdk.ui.nim.chat.view.NimGroupChatView;
import com.game.sdk.ui.nim.chat.view.NimJoinGroupView;
import com.game.sdk.ui.nim.manager.NimManager;
import com.game.sdk.ui.weight.IX;
import com.game.sdk.util.Constants;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.DownLoadUtil;
import com.game.sdk.util.GsonUtils;
import com.game.sdk.util.JumpKit;
import com.game.sdk.util.KeFuUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.MyChromeClient;
import com.game.sdk.util.SpUtil;
import com.game.sdk.util.ToastUtils;

import org.jetbrains.annotations.NotNull;

public class FloatWebDialog extends Dialog {

    /**
     * The context given to the constructor is cast to Activity, so a context that is not an
     * Activity fails with ClassCastException.
     */
    private Activity instance;
    private String url;
    /**
     * Static flag read in onStop. When it is true, the anti-addiction exit callback is skipped
     * once and the flag is reset.
     */
    public static boolean closeFromWebAtAddiction = false;
    private WebView wv;
    private ImageView mBack_close;
    private TextView mTitle;
    private RelativeLayout rl_wx;
    private String TAG = "-----FloatWebDialog-----";
    /**
     * Mirrors window focus. The delayed order check in mHandler runs only while this is true.
     */
    private boolean ishasFocus = false;
    /**
     * Set when a link opened another app. resume() uses it to schedule the order check, and only
     * that check clears it.
     */
    private boolean isFinish = false;
    private Settings mSettings;
    /**
     * The dialog constructed most recently, assigned in the constructor. showSDK uses it to decide
     * whether to reuse or replace.
     */
    private static FloatWebDialog dialog;
    /**
     * Login object captured at construction. showSDK compares it by reference with the current
     * one, so a new login object forces a new dialog even for the same URL.
     */
    private final YxfUserInfo user = SDKAppService.yxfUserInfo;

    /**
     * Starts false and becomes true the first time the chat tab is picked. Nothing here resets it,
     * and every NimManager dismiss call receives it.
     */
    private boolean isNeedUploadNinOnlineTime = false;

    private NimGroupChatView groupChat;
    /**
     * Tab position chosen last. 1 is the chat tab, and 5 sends URL loads through JumpKit.
     */
    private int currentTab;
    private AndroidBug5497Workaround workaround;

    private Handler callbackHandler = new Handler(Looper.getMainLooper());

    public FloatWebDialog(@NonNull Context context, String url, Settings settings) {
        super(context, MResource.getIdentifier(context, "style", "FloatWebDialogTheme"));
        instance = (Activity) context;
        this.url = url;
        this.mSettings = settings;
        dialog = this;
    }

    public static FloatWebDialog showSDK(
            Context context, String url, Settings settings, boolean isNewInstance) {
        // Any open dialog is closed first without restoring the float ball, since show() below
        // removes the ball again.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismissAndNotShowFloat();
        }
        // A dialog is shown again only for the same page of the same login.
        if (dialog == null || isNewInstance || !TextUtils.equals(dialog.url, url) || dialog.user != SDKAppService.yxfUserInfo) {
            // The old instance releases its chat view and keyboard listener before it is replaced.
            // A reused instance is simply shown again and keeps its WebView state, because
            // Dialog.onCreate runs only once per instance.
            if (dialog != null) {
                dialog.onReInit();
            }
            dialog = new FloatWebDialog(context, url, settings);
        }
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.getInstance(TAG).d("onCreate");
        // initdata must run first. A switch on a null String throws NullPointerException, so a
        // missing orientation becomes an empty string, which falls to default.
        initdata();
        getWindow();
        // 'h' locks sensor landscape and 's' locks sensor portrait. Any other value, including the
        // empty string, lets GameSDKApi choose.
        switch (mSettings.orientation) {
            case "h":
                GameSDKApi.setActRequestedOrientation(
                        instance, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            case "s":
                GameSDKApi.setActRequestedOrientation(
                        instance, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
            default:
                GameSDKApi.setOrientation(instance);
                break;
        }
        setContentView(MResource.getLayoutID(instance, "a_sdk_activity_float_webview"));

        // Created after setContentView and before initView. It attaches its layout listener to the
        // activity's content view, not to this dialog.
        workaround = new AndroidBug5497Workaround(instance);
        initView();
        if (!TextUtils.equals("h", mSettings.orientation) && !TextUtils.equals("s", mSettings.orientation)) {
            // For orientations other than 'h' and 's', the window resize is posted to ll_wx so it
            // runs after the view is attached and measured.
            findViewById(MResource.getIdentifier(getContext(), "id", "ll_wx"))
                    .post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    changeWindow();
                                }
                            });
        }

        setCanceledOnTouchOutside(mSettings.canFinishTouchOutside);

        // WebView setup comes last because it ends by loading the URL and needs the views found in
        // initView.
        initWebViewSetting();
    }

    /**
     * 免打扰状态发生变化
     */
    public void changeDisturbingStatus(boolean status) {
        // The float red point is hidden, or the unread count shown again, and then the choice is
        // saved under key_nim_disturbing.
        if (status) {
            ToastUtils.showToastInNimGroup(instance, this, "免打扰已开启");
            FloatManager.getInstance(instance).hideRedPoint();
        } else {
            ToastUtils.showToastInNimGroup(instance, this, "免打扰已关闭");
            FloatManager.getInstance(instance).showNimUnReadMsg();
        }
        SpUtil.putBoolean(instance, "key_nim_disturbing", status);
    }

    private void notifyDisturbStatusToH5(boolean status) {
        // The boolean reaches the page as a quoted string, so onUpdateDisturbStatus receives
        // 'true' or 'false' rather than a JavaScript boolean.
        _evaluateJavascript("onUpdateDisturbStatus('" + status + "')");
    }

    /**
     * 兼容Android4.4
     *
     * @param script js代码
     */
    public void _evaluateJavascript(String script) {
        // evaluateJavascript exists from API 19. Older versions run the script by loading a
        // javascript: URL, which gives no result callback.
        if (Build.VERSION.SDK_INT >= 19) {
            wv.evaluateJavascript(script, null);
        } else {
            wv.loadUrl("javascript:" + script);
        }
    }

    private void initView() {
        mTitle = findViewById(MResource.getIdentifier(instance, "id", "tv_wx"));
        mBack_close = findViewById(MResource.getIdentifier(instance, "id", "iv_wx"));
        wv = (WebView) findViewById(MResource.getIdentifier(instance, "id", "wx"));
        rl_wx = (RelativeLayout) findViewById(MResource.getIdentifier(instance, "id", "rl_wx"));
        mBack_close.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The close button walks back through the page history first and dismisses
                        // only when no history is left.
                        if (wv != null) {
                            if (wv.canGoBack()) wv.goBack();
                            else dismiss();
                        }
                    }
                });

        // 仅垂直显示  更改标题以及标题的颜色
        if (TextUtils.equals(mSettings.orientation, "s")) {
            rl_wx.setVisibility(View.VISIBLE);
            int rgb = Color.parseColor("#EFEFEF");
            rl_wx.setBackgroundColor(rgb);
            mTitle.setText("");
            mTitle.setTextColor(MResource.getColorInt(instance, "yxf_sdk_black"));
            mBack_close.setImageResource(
                    MResource.getIdentifier(instance, "drawable", "a_sdk_left_close"));
        }

        // Chat setup needs the content view already set, so it follows the view lookups.
        initGroupChar();
    }

    private void initdata() {
        if (mSettings.orientation == null) {
            mSettings.orientation = "";
        }
        LogUtil.getInstance(TAG)
                .d(String.format("initdata: url = %s 设置参数 = %s", url, mSettings.toString()));
    }

    public void resume() {
        // The check waits 2000 ms so the window can regain focus after the user returns from the
        // other app. If focus is still missing then, isFinish stays true and the next resume tries
        // again.
        if (isFinish) {
            mHandler.sendEmptyMessageDelayed(1, 2000);
        }
    }

    private void changeWindow() {
        // Each value is compared against a literal, so a null isCenter matches none and leaves the
        // window as it is. 'true' passes 20 to getDialogWindow, 'false' uses the web window, and
        // 'protocol' uses the hold window and shows the title bar.
        if ("true".equals(mSettings.isCenter)) {
            GameSDKApi.getInstance(instance).getDialogWindow(this, 20);
        }
        if ("false".equals(mSettings.isCenter)) {
            // isDoingJob is cleared while a non-centred page is open; onStop sets it back to true.
            SDKAppService.isDoingJob = false;
            GameSDKApi.getInstance(instance).getWebWindow(this);
        }
        if ("protocol".equals(mSettings.isCenter)) {
            GameSDKApi.getInstance(instance).getHoldWindow(this);
            rl_wx.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initWebViewSetting() {
        if (Constants.isTest) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Rounded clipping applies only above API 21 and only when the settings ask for it. The
        // outline has a 5 dp corner radius.
        if (mSettings.isClip && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // 设置圆角
            wv.setClipToOutline(true);
            wv.setOutlineProvider(
                    new ViewOutlineProvider() {
                        @Override
                        public void getOutline(View view, Outline outline) {
                            Rect rect =
                                    new Rect(
                                            (int) view.getX(),
                                            (int) view.getY(),
                                            (int) (view.getX() + view.getWidth()),
                                            (int) (view.getY() + view.getHeight()));
                            outline.setRoundRect(rect, DimensionUtil.dip2px(instance, 5));
                        }
                    });
        }

        // WebView timers are global to the process, so resuming them here undoes any earlier
        // pauseTimers call made through another WebView.
        wv.resumeTimers();
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setLoadsImagesAutomatically(true);
        wv.getSettings().setAppCacheEnabled(false);
        wv.getSettings().setDomStorageEnabled(true);
        // With caching off, every load fetches the page again. A text zoom of 100 stops the system
        // font scale from resizing the page.
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv.getSettings().setTextZoom(100);

		// The tab callback is attached before the object is exposed to the page's JavaScript under
		// the name ix.
		final IX ix = new IX(instance, this);
        ix.setWebView(wv);
        initTabClick(ix);
        wv.addJavascriptInterface(ix, "ix");
        wv.setWebChromeClient(
                new MyChromeClient(instance, true) {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        // The title bar follows the page title.
                        mTitle.setText(title);
                    }
                });
        wv.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        LogUtil.getInstance(TAG).d("onPageStarted url : " + url);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                    }

                    @Override
                    public void onReceivedError(
                            WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                        LogUtil.getInstance(TAG).d("shouldOverrideUrlLoading url : " + url);

                        if (url.startsWith("weixin://") || url.startsWith("mqqwpa://")) {
                            boolean weixin = url.startsWith("weixin://");
                            if (weixin ? KeFuUtil.isWeixinAvilible(instance) : KeFuUtil.isQQAvilible(instance)) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                instance.startActivity(intent);
                                // isFinish makes the next resume() ask the page to check the
                                // order.
                                isFinish = true;
                            } else {
                                DialogUtil.getInstance().toast(instance, weixin ? "请先安装手机微信" : "请先安装手机QQ");
                            }
                            return true;
                        }
                        // 判断scheme编码
                        if (parseScheme(url)) {
                            try {
                                // 以下固定写法

                                if (KeFuUtil.checkAliPayInstalled(instance)) {
                                    // The URI is parsed as an intent: URI and then limited to
                                    // BROWSABLE, with component and selector cleared. This means
                                    // it can resolve only to activities that accept links from a
                                    // browser.
                                    final Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    intent.setComponent(null);
                                    intent.setSelector(null);
                                    instance.startActivity(intent);
                                    isFinish = true;
                                    return true;
                                } else {
                                    // If the app is missing, the page steps back off the payment
                                    // link and a toast is shown.
                                    if (wv != null) wv.goBack();
                                    DialogUtil.getInstance().toast(instance, "请先安装手机支付宝");
                                    return true;
                                }

                            } catch (Exception e) {
                                // A malformed intent URI ends up here and falls through to the
                                // checks below.
                                e.printStackTrace();
                            }
                        }
                        // Any URL containing mclient.alipay.com shows the title bar, and nothing
                        // here hides it again.
                        if (url.contains("mclient.alipay.com")) rl_wx.setVisibility(View.VISIBLE);
                        // On tab 5, JumpKit decides whether the URL is consumed. On any other tab,
                        // false lets the WebView load it.
                        if (currentTab == 5) {
                            return JumpKit.parseMessageUrl(instance, url);
                        } else {
                            return false;
                        }

                    }
                });

        mloadUrl();
    }

    public boolean parseScheme(String url) {
        if (url.contains("platformapi/startApp")) {
            return true;
        } else {
            if (Build.VERSION.SDK_INT > 23
                    && url.contains("platformapi")
                    && url.contains("startApp")) {
                return true;
            }
        }

        if (url.contains("platformapi/startapp")) {
            return true;
        } else {
            if (Build.VERSION.SDK_INT > 23
                    && url.contains("platformapi")
                    && url.contains("startapp")) {
                return true;
            }
        }
        return false;
    }

    private void mloadUrl() {
        wv.loadUrl(url);
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through the page history. With no history left, a dialog whose settings
            // forbid cancelling swallows the key and stays open.
            if (wv.canGoBack()) {
                wv.goBack();
                return true;
            } else if (!mSettings.canCancel) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Called by showSDK on the instance that is being replaced.
     */
    public void onReInit() {
        if (groupChat != null) {
            groupChat.onReInit();
        }
        // The dialog that replaces this one listens to the activity's layout itself.
        if (workaround != null) {
            workaround.mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(workaround.layoutListener);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil.getInstance(TAG).d("hasFocus : " + hasFocus);
        this.ishasFocus = hasFocus;
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    if (ishasFocus) {
                        // isFinish is cleared only here, so the check repeats on later resumes
                        // until it runs while the window has focus.
                        wv.loadUrl("javascript:onCheckOrder()");
                        isFinish = false;
                    }
                    break;

            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // A payment page reports PayResult(0) every time the dialog stops, whatever the page did.
        if (mSettings.isPay) {
            if (GameSDKApi.sOnPayStatusChanged != null) {
                GameSDKApi.sOnPayStatusChanged.onPayStatusChanged(new PayResult(0));
            }
        }
        // 防沉迷自动退出时的回调
        if (!closeFromWebAtAddiction && url.contains(ROUTER_ADDICTION)) {
            // Reached when the URL contains /anti/addiction and the page did not close the dialog
            // itself. Event 7 is collected and login success is reported with 1.
            CollectData.getInstance().collect(CollectData.ANTI_ADDICTION, 7, null);
            GameSDKApi.getInstance(instance)
                    .LoginSuccess(GameSDKApi.getAcontext(), 1);
        } else {
            // Resetting here makes the flag cover only the one stop it was set for.
            closeFromWebAtAddiction = false;
        }
        if ("false".equals(mSettings.isCenter)) {
            // Restores the job flag that changeWindow cleared for non-centred pages.
            SDKAppService.isDoingJob = true;
        }
    }

    @Override
    public void show() {
        super.show();

        // 显示dialog 以后 将悬浮球直接隐藏
        instance.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // The float ball is removed on the UI thread once the dialog is on screen.
                        GameSDKApi.getInstance(instance).removeFloatView();
                    }
                });
        SDKAppService.isOpenDialog = true;
        // A reused dialog that was left on the chat tab shows the chat again.
        if (currentTab == 1) {
            onGroupSelect();
        }
    }

    public void hideSoftInput() {
        InputMethodManager imm =
                (InputMethodManager) instance.getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the window has a decor view; in that case there is no
        // keyboard to hide.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void dismiss() {
        //界面退出的时候需要隐藏输入法
        hideSoftInput();
        // Input helpers are released before super.dismiss. dismissAndNotShowFloat skips both this
        // step and hiding the keyboard.
        InputHelper.INSTANCE.release();
        MoreOperationHelper.INSTANCE.destroy();

        super.dismiss();
        if (groupChat != null) {
            groupChat.onDismissDialog();
        }

        SDKAppService.isOpenDialog = false;
        SDKAppService.dismissTime = System.currentTimeMillis();

        // Closing while on the chat tab also ends the group session. Both NimManager calls receive
        // the upload flag.
        if (currentTab == 1) {
            NimManager.Companion.getINSTANCE().onGroupDismiss(isNeedUploadNinOnlineTime, true);
        }
        NimManager.Companion.getINSTANCE().onDialogDismiss(isNeedUploadNinOnlineTime);

        // When logged in, red points are refreshed and the float ball comes back. Otherwise
        // dismissTime, just set, is reset to 0.
        if (SDKAppService.yxfUserInfo != null && SDKAppService.isLogin) {
            new GetRedPointTask().execute();
            // dismiss以后显示悬浮球
            instance.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            GameSDKApi.getInstance(instance).showFloatView();
                        }
                    });
        } else {
            SDKAppService.dismissTime = 0;
        }

        //删除下载进度信息
        DownLoadUtil.getInstance(instance).removeDownLoadProgress();
    }

    /**
     * 关闭弹窗但不显示悬浮球，并开始统计未读消息
     */
    public void dismissAndNotShowFloat() {
        // Does the same bookkeeping as dismiss but skips the float ball, the keyboard and helper
        // cleanup, and the NimManager dismiss calls. Unread counting is started instead.
        super.dismiss();
        if (groupChat != null) {
            groupChat.onDismissDialog();
        }
        SDKAppService.isOpenDialog = false;
        SDKAppService.dismissTime = System.currentTimeMillis();
        NimManager.Companion.getINSTANCE().setStartCalcUnRead(true);
        if (SDKAppService.yxfUserInfo != null && SDKAppService.isLogin) {
            new GetRedPointTask().execute();
        } else {
            SDKAppService.dismissTime = 0;
        }
    }

    private void initTabClick(IX ix) {
        ix.setTabClick(new IX.TabClick() {
            @Override
            public void onTabClick(int position) {
                // Clicking the tab that is already current does nothing.
                if (currentTab == position) {
                    return;
                }
                // Read before currentTab changes so onOtherSelect knows whether the chat tab was
                // just left. Example: moving from 1 to 3 passes true; moving from 2 to 3 passes
                // false.
                boolean isGroupTab = currentTab == 1;
                currentTab = position;
                // Without a chat view, only currentTab changes.
                if (groupChat != null) {

                    if (position == 1) {
                        isNeedUploadNinOnlineTime = true;
                        onGroupSelect();
                    } else {
                        onOtherSelect(isGroupTab);
                    }
                }
            }
        });
    }

    /**
     * 选中聊天 tab
     */
    private void onGroupSelect() {
        groupChat.setVisibility(View.VISIBLE);
        groupChat.selectGroupChat();
        NimManager.Companion.getINSTANCE().onGroupShow();
    }

    /**
     * 选中其他 tab
     *
     * @param isJustLeaveChat 刚刚离开的 tab是否是聊天
     */
    private void onOtherSelect(boolean isJustLeaveChat) {
        NimManager.Companion.getINSTANCE().onGroupDismiss(this.isNeedUploadNinOnlineTime, isJustLeaveChat);
        groupChat.setVisibility(View.GONE);
    }

    /**
     * 初始化IM相关控件
     */
    private void initGroupChar() {
        // bindActivity gets the host activity, not the dialog's own context.
        groupChat = findViewById(MResource.getIdentifier(instance, "id", "a_sdk_nim_chart_room"));
        groupChat.bindActivity(instance);
        groupChat.setJoinGroupErrorListener(new NimJoinGroupView.JoinGroupListener() {
            @Override
            public void joinGroupSuccess() {
            }

            @Override
            public void joinGroupFail(@NotNull NimEnterChartBean data) {
                // On join failure the chat is hidden and the failure data goes to
                // window.imCallback as a JSON literal.
                groupChat.setVisibility(View.GONE);
                // 将加入失败的数据回传给前端
                String json = GsonUtils.Companion.toJson(data.getData());
                _evaluateJavascript("window.imCallback(" + json + ")");
            }
        });
        // 设置聊天输入栏距离左边的距离
        ViewGroup.LayoutParams layoutParams = groupChat.getLayoutParams();
        ((RelativeLayout.LayoutParams) layoutParams).setMarginStart(FloatManager.getH5SideTapWidth(instance));
    }

    /**
     * Watches the activity's content layout to tell when the soft keyboard opens or closes, and
     * passes that to the chat view. The listener added in the constructor stays until onReInit
     * removes it.
     */
    class AndroidBug5497Workaround {
        private View mChildOfContent;
        /**
         * Starts at 0, so the first layout pass always runs the check.
         */
        private int usableHeightPrevious;
        private FrameLayout.LayoutParams frameLayoutParams;
        private final ViewTreeObserver.OnGlobalLayoutListener layoutListener =
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        possiblyResizeChildOfContent();
                    }
                };

        private AndroidBug5497Workaround(Activity activity) {
            FrameLayout content = activity.findViewById(android.R.id.content);
            mChildOfContent = content.getChildAt(0);
            mChildOfContent
                    .getViewTreeObserver()
                    .addOnGlobalLayoutListener(layoutListener);
            frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        }

        private void possiblyResizeChildOfContent() {
            int usableHeightNow = computeUsableHeight();
            if (usableHeightNow != usableHeightPrevious) {
                int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
                int heightDifference = usableHeightSansKeyboard - usableHeightNow;
                // The keyboard counts as shown when it covers more than a quarter of the root
                // height. Example: a root of 2000 px with 1200 px visible gives 800 > 500, so
                // shown; 1950 px visible gives 50, so hidden.
                if (heightDifference > (usableHeightSansKeyboard / 4)) {
                    // 键盘已显示
                    if (groupChat != null) {
                        groupChat.onKeyBoardShow();
                    }
                } else {
                    // 键盘隐藏
                    if (groupChat != null) {
                        groupChat.onKeyBoardHide();
                    }
                }
                // Layout is requested and the height stored only when the height changed, so
                // steady layouts do nothing.
                mChildOfContent.requestLayout();
                usableHeightPrevious = usableHeightNow;
            }
        }

        private int computeUsableHeight() {
            Rect r = new Rect();
            mChildOfContent.getWindowVisibleDisplayFrame(r);
            // The visible frame height leaves out the area covered by the keyboard.
            return (r.bottom - r.top);
        }
    }

    /**
     * URL fragment that onStop uses to recognise the anti-addiction page.
     */
    private static final String ROUTER_ADDICTION = "/anti/addiction";
}
