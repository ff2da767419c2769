/*
 * Parses the popup reply into a popStatus flag and a list of DataBean entries, one per element of
 * the top-level data array, in array order. Each DataBean is fixed once built; only popStatus on
 * the outer bean can be changed later.
 */
package com.game.sdk.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the popup request: popStatus 0 shows the entries in data, 1 shows none.
 */
public class PushBean extends BaseBean {
    private int popStatus;
    /**
     * Public and never null: parse only adds to it, so an absent or empty array leaves it empty.
     */
    public List<DataBean> data = new ArrayList<>();

    public PushBean(int code, String message) {
        super(code, message);
    }

    public static PushBean parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        PushBean bean = new PushBean(object.optInt("code", 1), object.optString("message"));
        // A missing popStatus defaults to 1, which shows no popups, so a bare reply shows nothing.
        bean.popStatus = object.optInt("popStatus", 1);
        JSONArray array = object.optJSONArray("data");
        // The null check in the loop condition makes a missing data array read as zero entries.
        for (int i = 0; array != null && i < array.length(); i++) {
            // getJSONObject throws JSONException when an element is not an object, so one bad
            // entry fails the whole parse rather than being skipped.
            JSONObject item = array.getJSONObject(i);
            // Missing numbers become 0 and missing texts empty strings, through optInt and
            // optString.
            bean.data.add(new DataBean(item.optInt("id"), item.optInt("popType"), item.optInt("pushFrequency"),
                    item.optString("title"), item.optString("content"), item.optString("popImg"), item.optString("linkUrl")));
        }
        return bean;
    }

    public int getPopStatus() {
        return popStatus;
    }

    /**
     * Lets later code turn popups off for this reply, for example by setting 1.
     */
    public void setPopStatus(int popStatus) {
        this.popStatus = popStatus;
    }

    /**
     * One popup: popType 1 is a message, others are notices.
     */
    public static class DataBean {
        private final int id;
        private final int popType;
        private final int pushFrequency;
        private final String title;
        private final String content;
        private final String popImg;
        private final String linkUrl;

        public DataBean(int id, int popType, int pushFrequency, String title, String content, String popImg, String linkUrl) {
            this.id = id;
            this.popType = popType;
            this.pushFrequency = pushFrequency;
            this.title = title;
            this.content = content;
            this.popImg = popImg;
            this.linkUrl = linkUrl;
        }

        public int getId() {
            return id;
        }

        public int getPopType() {
            return popType;
        }

        public int getPushFrequency() {
            return pushFrequency;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPopImg() {
            return popImg;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
