package com.game.sdk.bean;

/**
 * Channel, guest id and spread channel that the platform app left for this game.
 */
public class YiYuanInfo {
    private final String channel;
    private final String guestId;
    private final String spreadChannel;

    public YiYuanInfo(String channel, String guestId, String spreadChannel) {
        this.channel = channel;
        this.guestId = guestId;
        this.spreadChannel = spreadChannel;
    }

    public String getChannel() {
        return channel;
    }

    public String getGuestId() {
        return guestId;
    }

    public String getSpreadChannel() {
        return spreadChannel;
    }
}
