/*
 * Stand-in for the IM service SDK (no registry serves it): a small in-memory replacement with only
 * the members this project calls. Not the vendor's code.
 */
package com.netease.nimlib.sdk.uinfo.model;

public class NimUserInfo {
    private final String account;
    private final String name;
    private final String avatar;
    private final java.util.Map<String, Object> extensionMap = new java.util.HashMap<>();

    public NimUserInfo(String account, String name, String avatar) {
        this.account = account;
        this.name = name;
        this.avatar = avatar;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    /**
     * Extra profile fields, e.g. "type"/"image" (official badge), "frameImg"/"valEndTime".
     */
    public java.util.Map<String, Object> getExtensionMap() {
        return extensionMap;
    }

    public String getAvatar() {
        return avatar;
    }
}
