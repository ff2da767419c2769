/*
 * Shows a registration form whose account name comes from a server-fetched username and whose
 * password the user types, then registers that account. Each time the fragment becomes visible it
 * runs GetUserNameTask, and that task's callback fills the read-only account field. Text watchers
 * on both fields enable the submit button only while each trimmed value is longer than five
 * characters. Submitting checks the account and the agreement checkbox, shows a progress dialog
 * and runs UserRegisterTask. On success it starts a follow-up RegisterTask, opens
 * SubAccountActivity and finishes the host activity; on failure it re-enables the button and shows
 * the error.
 */
package com.game.sdk.ui.mainUI;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bytedance.applog.GameReportHelper;
import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.bean.GetUserNameBean;
import com.game.sdk.bean.UserRegisterBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.task.CollectData;
import com.game.sdk.task.GetUserNameTask;
import com.game.sdk.task.RegisterTask;
import com.game.sdk.task.UserRegisterTask;
import com.game.sdk.ui.helper.Settings;
import com.game.sdk.util.ContextManager;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.SpUtil;
import com.game.sdk.util.Tip;
import com.game.sdk.util.ToastUtils;
import com.game.sdk.util.Util;

import org.json.JSONObject;

public class LoginRegisterFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "LoginRegisterFragment";
    /**
     * Host context saved in onAttach; every resource lookup, toast and dialog in this fragment
     * uses it, so none of them work before attach.
     */
    private Context context;
    private EditText et_account, et_pwd;
    private Button btn_login;
    private ImageView iv_del;
    /**
     * Sets the username returned by GetUserNameTask into the account field, which fires the
     * account watcher and so recomputes the submit button state; a failure shows the error code as
     * a toast.
     */
    private IBaseCallBack<GetUserNameBean> getUserCallBack = new IBaseCallBack<GetUserNameBean>() {
        @Override
        public void onSuccess(GetUserNameBean getUserNameBean) {
            et_account.setText(getUserNameBean.getUsername());
        }

        @Override
        public void onFail(String errorcode) {
            DialogUtil.getInstance().toast(context, errorcode);
        }
    };
    private RelativeLayout mainLayout;
    private CheckBox mCheckBox;
    private TextView tv_protocol, tv_private;

    /**
     * Callback for the RegisterTask started after a successful account registration; it only logs
     * the outcome and never touches the UI.
     */
    private final IBaseCallBack<RegisterTask.RegisterCode> mRegisterCallback = new IBaseCallBack<RegisterTask.RegisterCode>() {
        @Override
        public void onSuccess(RegisterTask.RegisterCode registerCode) {
            LogUtil.getInstance("LoginRegisterFragment").e("用户名注册成功");
        }

        @Override
        public void onFail(String message) {
            LogUtil.getInstance("LoginRegisterFragment").e("注册失败");
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e(TAG, "onAttach: ");
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: ");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView: ");
        // The layout, and every view id below, is resolved by name through MResource, so these
        // names must exist as resources in the host package.
        View view = inflater.inflate(MResource.getLayoutID(context, "a_sdk_activity_login_register"), container, false);
        initView(view);
        return view;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The username is fetched every time the page becomes visible, not only once, so returning
        // to this page replaces the account text.
        if(isVisibleToUser){
            new GetUserNameTask(getUserCallBack).execute();
        }
    }

    /**
     * DESC: 初始化界面
     */
    private void initView(View view) {
        et_account = view.findViewById(MResource.getIdentifier(context, "id", "et_account"));
        // Disabling, unfocusing and removing the key listener together stop the user typing here,
        // so the account text comes only from the username fetch or from the clear icon.
        et_account.setEnabled(false);
        et_account.setFocusable(false);
        et_account.setKeyListener(null);
        et_pwd = view.findViewById(MResource.getIdentifier(context, "id", "et_pwd"));
        btn_login = view.findViewById(MResource.getIdentifier(context, "id", "btn_login"));
        iv_del = view.findViewById(MResource.getIdentifier(context, "id", "iv_del"));
        mainLayout = view.findViewById(MResource.getIdentifier(context, "id", "rl_login_register"));
        mCheckBox = view.findViewById(MResource.getIdentifier(context, "id", "permission_checkBox"));
        tv_protocol = view.findViewById(MResource.getIdentifier(context, "id", "tv_protocol"));
        // Both agreement labels are underlined with HTML so they read as links; their clicks are
        // handled in onClick.
        tv_protocol.setText(Html.fromHtml("<u>《示例手游平台用户服务协议》</u>"));
        tv_private = view.findViewById(MResource.getIdentifier(context, "id", "tv_private"));
        tv_private.setText(Html.fromHtml("<u>《隐私协议》</u>"));

        btn_login.setOnClickListener(this);
        iv_del.setOnClickListener(this);
        tv_protocol.setOnClickListener(this);
        tv_private.setOnClickListener(this);

        listenEditext();
    }

    /**
     * DESC: 监听账号,密码
     */
    private void listenEditext() {
        GameSDKApi.getInstance(getActivity()).focusEt(et_pwd);

        et_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon is shown only while the account field is focused and non-empty,
                // and it is hidden as soon as focus leaves.
                if (hasFocus) {
                    boolean isNull = "".equals(et_account.getText().toString().trim());
                    if (!isNull) {
                        iv_del.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv_del.setVisibility(View.INVISIBLE);
                }
            }
        });
        et_account.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Submit is enabled only when both trimmed values exceed five characters; e.g.
                // account "player1" (7) with password "12345" (5) stays disabled, and a sixth
                // password character enables it. Clearing the account hides the icon and disables
                // submit.
                if (!"".equals(s.toString())) {
                    if (et_account.isFocused())
                        iv_del.setVisibility(View.VISIBLE);
                    boolean s3 = "".equals(et_pwd.getText().toString().trim()) ? true : false;
                    // 用户名密码都要大于5位数
                    if (!s3 && et_pwd.getText().toString().trim().length() > 5 && s.toString().trim().length() > 5) {
                        btn_login.setEnabled(true);
                    } else {
                        btn_login.setEnabled(false);
                    }
                } else {
                    iv_del.setVisibility(View.INVISIBLE);
                    btn_login.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_pwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the account watcher so that editing either field re-evaluates the same
                // over-five-characters rule for both values.
                boolean s1 = "".equals(s.toString().trim()) ? true : false;
                boolean s2 = "".equals(et_account.getText().toString().trim()) ? true : false;
                // 用户名密码都要大于5位数
                if (!s1 && !s2 && s.toString().trim().length() > 5 && et_account.getText().toString().trim().length() > 5) {
                    btn_login.setEnabled(true);
                } else {
                    btn_login.setEnabled(false);
                }
                String pwd = et_pwd.getText().toString().trim();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {

        // View ids are compared against identifiers resolved at runtime, so each branch repeats a
        // name lookup. The clear icon empties both fields, and through the watchers this also
        // disables submit.
        if (v.getId() == MResource.getIdentifier(context, "id", "iv_del")) {
            et_account.setText("");
            et_pwd.setText("");
        } else if (v.getId() == MResource.getIdentifier(context, "id", "btn_login")) {
            String accountName = et_account.getText().toString().trim();
            // Checks run in this order: account present, then agreement ticked; each failure
            // toasts a tip and stops before any request.
            if (TextUtils.isEmpty(accountName)) {
                DialogUtil.getInstance().toast(context, Tip.USERNAME_EMPTY);
                et_account.requestFocus();
                return;
            }

            if (!mCheckBox.isChecked()) {
                DialogUtil.getInstance().toast(context, Tip.PLEASE_AGREE_PROT);
                return;
            }

            String pwd = et_pwd.getText().toString().trim();
            // When the password field is empty, its hint text is submitted as the password
            // instead.
            if (TextUtils.isEmpty(pwd)) {
                pwd = et_pwd.getHint().toString().trim();
            }

            // The button is disabled before the task starts so repeated taps cannot send duplicate
            // registrations; registerError re-enables it, while success finishes the activity.
            btn_login.setEnabled(false);
            DialogUtil.getInstance().showDialog(context, "正在注册中...");
            new UserRegisterTask(registerCallBack, accountName, pwd).execute(new JSONObject[0]);
        } else if (v.getId() == MResource.getIdentifier(context, "id", "tv_protocol")) {
            // Both agreement pages need the network, so without a connection only a tip is shown
            // and no page is opened.
            if (!NetworkImpl.isNetWorkConneted(context)) {
                DialogUtil.getInstance().toast(context, Tip.NET_WORSE);
                return;
            }
            Settings setting = Settings.create().isCenter("protocol");
            FloatWebActivity.jump(getActivity(), "http://hybrid.platform.example/#/potocol/yy", setting, true);
        } else if (v.getId() == MResource.getIdentifier(context, "id", "tv_private")) {
            if (!NetworkImpl.isNetWorkConneted(context)) {
                DialogUtil.getInstance().toast(context, Tip.NET_WORSE);
                return;
            }
            Settings setting = Settings.create().isCenter("protocol");
            FloatWebActivity.jump(getActivity(), "https://sdk.platform.example/protocol/privacy", setting, true);
        }
    }


    /**
     * Result of UserRegisterTask. Success reports the event, starts RegisterTask with the new user
     * id and the current game id, saves the YiYuan info when Util.hasYiYuanInfo() says it exists,
     * and collects data. It then dismisses the dialog, toasts, opens SubAccountActivity with the
     * returned name, token and game user list, and finishes the host.
     */
    private IBaseCallBack<UserRegisterBean> registerCallBack = new IBaseCallBack<UserRegisterBean>() {

        @Override
        public void onSuccess(UserRegisterBean t) {

            GameReportHelper.onEventRegister("registerAccount", true);
            new RegisterTask(mRegisterCallback, t.getUserId(), SDKAppService.gameid).execute();
            if (Util.hasYiYuanInfo()) {
                SpUtil.saveYiYuanInfo(context, SDKAppService.yiYuanInfo.getChannel(), SDKAppService.yiYuanInfo.getGuestId(), SDKAppService.yiYuanInfo.getSpreadChannel());
            }
            CollectData.getInstance().collect(CollectData.LOGIN, CollectData.LOGIN_REGISTER, null);
            DialogUtil.getInstance().dismissDialog();
            ToastUtils.showToast(ContextManager.getGlobalContext(), "注册成功");
            SubAccountActivity.jump(context, 1, t.getUserId(), t.getUserName(), t.getToken(),t.gameUserList);

            getActivity().finish();
        }

        @Override
        public void onFail(String errorcode) {

            registerError(errorcode);
        }
    };

    /**
     * 检查密码强度
     */
    public static String checkPasswordStrength(String pwd) {
        // Only passwords made of ASCII letters and digits with at least one lowercase letter, one
        // uppercase letter and one digit can pass. Ten to sixteen such characters rate strong, six
        // to sixteen medium, anything else weak; e.g. "Abc123" is medium, "Abcdef1234" strong, and
        // "abc123" or any password with a symbol weak.
        String regStrong = "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[a-zA-Z\\d]{10,16}$";
        String regMiddle = "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[a-zA-Z\\d]{6,16}$";

        if (pwd.matches(regStrong)) {
            return "强";
        } else if (pwd.matches(regMiddle)) {
            return "中";
        } else {
            return "弱";
        }
    }

    /**
     * 注册失败
     */
    private void registerError(String errorcode) {
        // Closes the progress dialog and re-enables the button disabled in onClick so the user
        // can retry, and shows the error code as a toast.
        DialogUtil.getInstance().dismissDialog();
        btn_login.setEnabled(true);
        DialogUtil.getInstance().toast(context, errorcode);
    }

    private void hideMainLayout() {
        mainLayout.setVisibility(View.INVISIBLE);
    }

}
