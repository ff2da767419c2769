/*
 * Stand-in for the IM service SDK (no registry serves it): a small in-memory replacement with only
 * the members this project calls. Not the vendor's code.
 */
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

/**
 * An image sent as a local file; its URL is the file's URI until a server stores it.
 */
public class ImageAttachment implements MsgAttachment {
    private final String path;
    private final String displayName;

    public ImageAttachment(File file, String displayName) {
        this.path = file.getAbsolutePath();
        this.displayName = displayName;
    }

    public String getPath() {
        return path;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUrl() {
        return new File(path).toURI().toString();
    }

    public String getThumbUrl() {
        return getUrl();
    }

    @Override
    public String toJson(boolean send) {
        return "{\"path\":\"" + path.replace("\"", "\\\"") + "\"}";
    }
}
