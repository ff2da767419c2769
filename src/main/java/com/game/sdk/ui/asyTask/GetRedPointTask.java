/*
 * Asks for the unread notice count with no request data of its own. While parsing, it writes the
 * count into SDKAppService.redNoticesCount, where FloatManager.showRedPointView reads it. The
 * no-argument constructor passes a null callback.
 */
package com.game.sdk.ui.asyTask;

import com.game.sdk.SDKAppService;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.task.BaseNetTask;
import com.game.sdk.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches how many unread notices the float ball's red point shows and keeps the count in
 * SDKAppService.redNoticesCount.
 */
public class GetRedPointTask extends BaseNetTask<Void, Void, ResultCode> {

    public GetRedPointTask() {
        this(null);
    }

    public GetRedPointTask(IBaseCallBack<ResultCode> call) {
        super(call, true, true);
    }

    @Override
    public String getUrl() {
        return Constants.RED_POINT;
    }

    @Override
    public String getParams() {
        return null;
    }

    @Override
    public ResultCode parse(String s) throws JSONException {
        ResultCode code = new ResultCode();
        code.getRedPoint(new JSONObject(s));
        // Only code 0 changes the count; any other code leaves the old value in place. A status
        // that is not an integer, such as null, empty or text, resets the count to 0, and the
        // float ball then falls back to the red point text or hides the point.
        if (code.code == 0) {
            try {
                SDKAppService.redNoticesCount = Integer.parseInt(code.status);
            } catch (NumberFormatException e) {
                SDKAppService.redNoticesCount = 0;
            }
        }
        return code;
    }
}
