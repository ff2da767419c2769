/*
 * Fetches the package name list with no request data of its own. Both base flags are passed as
 * true, getParams returns null, and PackageBean.parse builds the result for the caller's callback.
 */
package com.game.sdk.task;

import com.game.sdk.bean.PackageBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.util.Constants;

import org.json.JSONException;

/**
 * Fetches the package names the platform app is published under.
 */
public class PackagesTask extends BaseNetTask<Void, Void, PackageBean> {

    public PackagesTask(IBaseCallBack<PackageBean> call) {
        super(call, true, true);
    }

    @Override
    public String getUrl() {
        return Constants.GET_PACKAGES;
    }

    @Override
    public String getParams() {
        return null;
    }

    @Override
    public PackageBean parse(String s) throws JSONException {
        return PackageBean.parse(s);
    }
}
