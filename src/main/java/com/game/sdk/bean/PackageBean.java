package com.game.sdk.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the package list request: the package names the platform app is published under.
 */
public class PackageBean extends BaseBean {
    private final List<String> packages = new ArrayList<>();

    public PackageBean(int code, String message) {
        super(code, message);
    }

    public static PackageBean parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        PackageBean bean = new PackageBean(object.optInt("code", 1), object.optString("message"));
        bean.packages.addAll(toList(object.optJSONArray("data")));
        return bean;
    }

    /**
     * The strings of a JSON array; null gives an empty list.
     */
    public static List<String> toList(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public List<String> getPackages() {
        return packages;
    }
}
