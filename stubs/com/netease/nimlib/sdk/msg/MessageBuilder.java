/*
 * Stand-in for the IM service SDK (no registry serves it): a small in-memory replacement with only
 * the members this project calls. Not the vendor's code.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NimClient;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.Map;
import java.util.UUID;

/**
 * Builds outgoing messages from the logged-in account (NimClient.account()).
 */
public class MessageBuilder {

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum type, String text) {
        return new Message(sessionId, type, NimClient.account(), NimClient.nick(), MsgTypeEnum.text, text, null);
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum type, File file, String displayName) {
        return new Message(sessionId, type, NimClient.account(), NimClient.nick(), MsgTypeEnum.image, "[图片]",
                new ImageAttachment(file, displayName));
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum type, MsgAttachment attachment) {
        return new Message(sessionId, type, NimClient.account(), NimClient.nick(), MsgTypeEnum.custom, "", attachment);
    }

    static class Message implements IMMessage {
        private final String uuid = UUID.randomUUID().toString();
        private final String sessionId;
        private final SessionTypeEnum sessionType;
        private final String fromAccount;
        private final String fromNick;
        private final MsgTypeEnum msgType;
        private final MsgAttachment attachment;
        private String content;
        long time = System.currentTimeMillis();
        private Map<String, Object> remoteExtension;

        Message(String sessionId, SessionTypeEnum sessionType, String fromAccount, String fromNick, MsgTypeEnum msgType,
                String content, MsgAttachment attachment) {
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.fromAccount = fromAccount;
            this.fromNick = fromNick;
            this.msgType = msgType;
            this.content = content;
            this.attachment = attachment;
        }

        public String getUuid() { return uuid; }

        public String getSessionId() { return sessionId; }

        public SessionTypeEnum getSessionType() { return sessionType; }

        public String getFromAccount() { return fromAccount; }

        public String getFromNick() { return fromNick; }

        public MsgTypeEnum getMsgType() { return msgType; }

        /**
         * The direction is worked out from whoever is logged in at the moment of the call, so in
         * this stub the same stored message reads Out for its sender and In once another account
         * logs in to the shared process, whereas the SDK's messages keep the direction they were
         * given when created or received.
         */
        public MsgDirectionEnum getDirect() {
            return fromAccount != null && fromAccount.equals(NimClient.account()) ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
        }

        public String getContent() { return content; }

        public void setContent(String content) { this.content = content; }

        public long getTime() { return time; }

        public MsgAttachment getAttachment() { return attachment; }

        public Map<String, Object> getRemoteExtension() { return remoteExtension; }

        public void setRemoteExtension(Map<String, Object> remoteExtension) { this.remoteExtension = remoteExtension; }
    }
}
