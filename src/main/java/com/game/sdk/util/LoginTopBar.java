/*
 * Sets up a three-tab login top bar. It finds the containers, labels and indicator views by
 * resource name through MResource. The right tip view is shown and wired to open
 * SDKAppService.tipLink only when that link is non-empty. All tabs are first reset to the
 * gray_result color with hidden indicators, then the tab numbered by tag is highlighted. The three
 * containers are returned in order.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.SDKAppService;
import com.game.sdk.ui.helper.Settings;
import com.game.sdk.ui.mainUI.FloatWebActivity;

public class LoginTopBar {

    public static View[] top_bar(Activity activity, int tag){

        // Index i of the returned array holds the container for tag i + 1.
        View[] bar = new View[]{
                activity.findViewById(MResource.getIdentifier(activity,"id","login_topbar_ll1")),
                activity.findViewById(MResource.getIdentifier(activity,"id","login_topbar_ll2")),
                activity.findViewById(MResource.getIdentifier(activity,"id","login_topbar_ll3"))
        };

        TextView tv1 = activity.findViewById(MResource.getIdentifier(activity,"id","login_topbar_tv1"));
        TextView tv2 = activity.findViewById(MResource.getIdentifier(activity,"id","login_topbar_tv2"));
        TextView tv3 = activity.findViewById(MResource.getIdentifier(activity,"id","login_topbar_tv3"));

        View v1 = activity.findViewById(MResource.getIdentifier(activity,"id","login_topbar_v1"));
        View v2 = activity.findViewById(MResource.getIdentifier(activity,"id","login_topbar_v2"));
        View v3 = activity.findViewById(MResource.getIdentifier(activity,"id","login_topbar_v3"));

        View tipView = activity.findViewById(MResource.getIdentifier(activity,"id","login_topbar_right_tip"));
        // The click handler reads tipLink again when tapped, so it opens whatever value the field
        // holds at that moment.
        if(!TextUtils.isEmpty(SDKAppService.tipLink)){
            tipView.setVisibility(View.VISIBLE);
            tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Settings settings = Settings
                            .create().orientation("s").isCenter("false");
                    FloatWebActivity.jump(activity, "" + SDKAppService.tipLink, settings,false);
                }
            });
        }else{
            tipView.setVisibility(View.GONE);
        }

        //默认颜色
        v1.setVisibility(View.INVISIBLE);
        v2.setVisibility(View.INVISIBLE);
        v3.setVisibility(View.INVISIBLE);

        tv1.setTextColor(MResource.getColorInt(activity,"yxf_sdk_gray_result"));
        tv2.setTextColor(MResource.getColorInt(activity,"yxf_sdk_gray_result"));
        tv3.setTextColor(MResource.getColorInt(activity,"yxf_sdk_gray_result"));

        // A tag outside 1–3 leaves every tab unhighlighted. For tag 2, only v2 becomes visible and
        // only tv2 takes the gray_title color.
        switch (tag){
            case 1:
                v1.setVisibility(View.VISIBLE);
                tv1.setTextColor(MResource.getColorInt(activity,"yxf_sdk_gray_title"));
                break;
            case 2:
                v2.setVisibility(View.VISIBLE);
                tv2.setTextColor(MResource.getColorInt(activity,"yxf_sdk_gray_title"));
                break;
            case 3:
                v3.setVisibility(View.VISIBLE);
                tv3.setTextColor(MResource.getColorInt(activity,"yxf_sdk_gray_title"));
                break;
            default:
                break;
        }
        return bar;
    }

}
