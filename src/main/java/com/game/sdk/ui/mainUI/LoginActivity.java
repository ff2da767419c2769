/*
 * Shows the login screen as a three-page ViewPager with a row of tab titles above it. When the
 * stored first-open flag is set, the tab titles and the adapter's fragments are both reordered so
 * that registration comes first. onCreate reads that flag before building the views and adapter,
 * because the nested adapter reads the same static field when it creates pages. jump chooses the
 * starting page from the last login type, and switchLastLoginPage applies it. A quick-login
 * button, shown only when allowed, records an event and hands off to another activity.
 */
package com.game.sdk.ui.mainUI;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.applog.AppLog;
import com.game.sdk.GameSDKApi;
import com.game.sdk.task.CollectData;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.LoginTopBar;
import com.game.sdk.util.MResource;
import com.game.sdk.util.SpUtil;
import com.game.sdk.util.TokenKit;
import com.game.sdk.util.Util;

public class LoginActivity extends FragmentActivity implements View.OnClickListener, ILoginOperate {
    private static final String TAG = "LoginActivity";
    public static final String KEY_TYPE = "type";
    private View indicate;
    private ViewPager viewPager;
    private TextView quickLogin;
    private View layout;
    private TextView phoneTitle;
    private TextView accountTitle;
    private TextView registerTitle;
    private View phoneIndicate;
    private View accountIndicate;
    private View registerIndicate;
    /**
     * Static so the static nested LoginAdapter can read it; it is refreshed from preferences in
     * every onCreate before the adapter is created.
     */
    private static boolean isFirstOpen = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameSDKApi.setOrientation(this);
        setContentView(MResource.getLayoutID(this, "a_sdk_activity_login"));
        // Must run before initData and setViewData, which both branch on this flag.
        isFirstOpen = SpUtil.getUserLoginStatus(this, "isFirstOpen");
        initView();
        initData();
        setViewData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // AppLog is called by reflection, so a missing or failing method is logged instead of
            // crashing the activity; onPause does the same.
            AppLog.class.getMethod("onResume", Context.class).invoke(null, LoginActivity.this);
        } catch (Exception e) {
            LogUtil.getInstance(TAG).e(e.getMessage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            AppLog.class.getMethod("onPause", Context.class).invoke(null, LoginActivity.this);
        } catch (Exception e) {
            LogUtil.getInstance(TAG).e(e.getMessage());
        }
    }

    private void initView() {
        findView();
        if (!Util.canQuickLogin(this)) {
            quickLogin.setVisibility(View.GONE);
            // With the quick-login row gone, the tab bar gets extra padding to fill the space:
            // 14dp more on top and 8dp more at the bottom.
            indicate.setPadding(indicate.getPaddingLeft(), indicate.getPaddingTop() + DimensionUtil.dip2px(this, 14), indicate.getPaddingRight(), indicate.getPaddingBottom() + DimensionUtil.dip2px(this, 8));
        }
    }

    private void findView() {
        indicate = (findViewById(MResource.getIdentifier(LoginActivity.this, "id", "top_bar")));
        viewPager = (ViewPager) findViewById(MResource.getIdentifier(LoginActivity.this, "id", "content"));
        quickLogin = (TextView) findViewById(MResource.getIdentifier(LoginActivity.this, "id", "quick"));

        layout = findViewById(MResource.getIdentifier(LoginActivity.this, "id", "layout"));

        phoneTitle = (TextView) findViewById(MResource.getIdentifier(this, "id", "login_topbar_tv1"));
        accountTitle = (TextView) findViewById(MResource.getIdentifier(this, "id", "login_topbar_tv2"));
        registerTitle = (TextView) findViewById(MResource.getIdentifier(this, "id", "login_topbar_tv3"));
        phoneIndicate = findViewById(MResource.getIdentifier(this, "id", "login_topbar_v1"));
        accountIndicate = findViewById(MResource.getIdentifier(this, "id", "login_topbar_v2"));
        registerIndicate = findViewById(MResource.getIdentifier(this, "id", "login_topbar_v3"));
        // Each returned tab view sends its clicks to onClick, which matches it by id.
        View[] top_bar = LoginTopBar.top_bar(this, 1);
        for (View view : top_bar) {
            view.setOnClickListener(this);
        }

        quickLogin.setOnClickListener(this);

        // Keeps the title styling in step when the user swipes between pages.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switchTitleState(position);
            }
        });
    }

    private void initData() {

        // Titles must match the order of LoginAdapter's arrays, so the first-open order here
        // mirrors firstLoginFragment.
        if (isFirstOpen) {
            //把注册导航设置在第一个
            phoneTitle.setText(MResource.getIdentifier(this, "string", "a_sdk_string_pwd_quick_register"));
            accountTitle.setText(MResource.getIdentifier(this, "string", "a_sdk_string_login_phone"));
            registerTitle.setText(MResource.getIdentifier(this, "string", "a_sdk_string_login_pwd"));
        } else {
            //设置正常导航
            phoneTitle.setText(MResource.getIdentifier(this, "string", "a_sdk_string_login_phone"));
            accountTitle.setText(MResource.getIdentifier(this, "string", "a_sdk_string_login_pwd"));
            registerTitle.setText(MResource.getIdentifier(this, "string", "a_sdk_string_pwd_quick_register"));
        }
    }

    private void setViewData() {
        viewPager.setAdapter(new LoginAdapter(getSupportFragmentManager()));
        switchLastLoginPage(); //切换到上次登录的模式 (三个里面上次登陆一个)
    }

    /**
     * The position indexes both arrays, so it must be 0 to 2. For example, position 1 makes the
     * second title bold at 16sp in black with its indicator visible, while titles 0 and 2 become
     * normal 14sp gray with hidden indicators.
     */
    private void switchTitleState(int position) {
        TextView[] textViews = new TextView[]{phoneTitle, accountTitle, registerTitle};
        View[] indicate = new View[]{phoneIndicate, accountIndicate, registerIndicate};

        indicate[position].setVisibility(View.VISIBLE);
        textViews[position].setTextColor(MResource.getColorInt(LoginActivity.this, "yiyuan_sdk_font_black"));

        textViews[position].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textViews[position].setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        for (int i = 0; i < textViews.length; i++) {
            if (i != position) {
                indicate[i].setVisibility(View.INVISIBLE);
                textViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textViews[i].setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                textViews[i].setTextColor(MResource.getColorInt(LoginActivity.this, "yxf_sdk_gray_result"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MResource.getIdentifier(this, "id", "login_topbar_ll1")) {
            viewPager.setCurrentItem(0, true);

        } else if (v.getId() == MResource.getIdentifier(this, "id", "login_topbar_ll2")) {
            viewPager.setCurrentItem(1, true);

        } else if (v.getId() == MResource.getIdentifier(this, "id", "login_topbar_ll3")) {
            viewPager.setCurrentItem(2, true);

        } else if (v == quickLogin) {
            // Records the page the user was on (0 to 2) when leaving for quick login.
            CollectData.getInstance().collect(CollectData.LOGIN, CollectData.LOGIN_QUICK, String.valueOf(viewPager.getCurrentItem()));
            LoginQuickActivity.jump(this);
            // Finished so that the quick-login activity replaces this screen.
            finish();
        }
    }

    public static void jump(Context context) {
        // A value of -1 is mapped to page 0. The log treats 1 as the username/password type and
        // every other value as phone.
        int type = TokenKit.getLastType(context);
        if (type == -1) {
            type = 0;
        }
        LogUtil.getInstance(TAG).business("启动页面类型 = " + (type == 1 ? "用户名密码" : "手机号"));
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }

    private void switchLastLoginPage() {
        int index = getIntent().getIntExtra(KEY_TYPE, 0);
        // Type 3 has no page of its own and falls back to the first page.
        if (index == 3) {
            index = 0;
        }
        //切换到上次登录的模式 (三个里面上次登陆一个)
        switchTitleState(index);
        viewPager.setCurrentItem(index);
    }

    @Override
    public void setLayoutVisible(boolean visible) {
        // INVISIBLE rather than GONE, so the layout keeps its space while hidden.
        layout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Both arrays create their fragments when the adapter is built. getItem picks an array by the
     * current static flag each time it is called.
     */
    static class LoginAdapter extends FragmentPagerAdapter {
        private Fragment[] fragments = new Fragment[]{
                new LoginPhoneFragment(),
                new LoginPwdFragment(),
                new LoginRegisterFragment()
        };
        private Fragment[] firstLoginFragment = new Fragment[]{
                new LoginRegisterFragment(),
                new LoginPhoneFragment(),
                new LoginPwdFragment()
        };

        public LoginAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (isFirstOpen) {
                return firstLoginFragment[position];
            } else {
                return fragments[position];
            }
        }

        @Override
        public int getCount() {
            // Both arrays hold three fragments, so the count is 3 in either mode.
            return fragments.length;
        }
    }

}
