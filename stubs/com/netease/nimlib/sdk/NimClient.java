/*
 * Stand-in for the IM service SDK (no registry serves it): a small in-memory replacement with only
 * the members this project calls. Not the vendor's code.
 */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The in-memory IM service of this process: accounts and their user info, teams with members
 * and roles, each session's messages in order, and observers told of every new message. All
 * clients of the process share it, so two accounts logged in one after the other talk to each
 * other.
 */
public class NimClient {
    public interface Observer {
        void onReceive(List<IMMessage> messages);
    }

    private static String account;
    private static final Map<String, NimUserInfo> users = new HashMap<>();
    private static final Map<String, Map<String, TeamMember>> teams = new HashMap<>();
    private static final Map<String, List<IMMessage>> sessions = new HashMap<>();
    private static final List<Observer> observers = new CopyOnWriteArrayList<>();
    private static MsgAttachmentParser attachmentParser;
    private static final java.util.Set<String> mutedTeams = new java.util.HashSet<>();

    public static synchronized void login(String account, String name, String avatar) {
        NimClient.account = account;
        users.put(account, new NimUserInfo(account, name, avatar));
    }

    public static synchronized void logout() {
        account = null;
        observers.clear();
    }

    public static String account() {
        return account;
    }

    public static String nick() {
        NimUserInfo info = account == null ? null : users.get(account);
        return info == null ? null : info.getName();
    }

    public static void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        attachmentParser = parser;
    }

    public static synchronized void addMember(String tid, String account, TeamMemberType type, String teamNick, String name) {
        Map<String, TeamMember> team = teams.get(tid);
        if (team == null) {
            team = new LinkedHashMap<>();
            teams.put(tid, team);
        }
        team.put(account, new TeamMember(tid, account, type, teamNick));
        if (!users.containsKey(account)) users.put(account, new NimUserInfo(account, name, ""));
    }

    public static synchronized List<TeamMember> queryMembers(String tid) {
        Map<String, TeamMember> team = teams.get(tid);
        return team == null ? new ArrayList<TeamMember>() : new ArrayList<>(team.values());
    }

    public static synchronized TeamMember queryMember(String tid, String account) {
        Map<String, TeamMember> team = teams.get(tid);
        return team == null ? null : team.get(account);
    }

    public static synchronized void setMute(String tid, String account, boolean mute) {
        TeamMember member = queryMember(tid, account);
        if (member != null) member.setMute(mute);
    }

    /**
     * Mutes or unmutes the whole team; then only its owner and managers may send.
     */
    public static synchronized void setTeamMute(String tid, boolean mute) {
        if (mute) mutedTeams.add(tid);
        else mutedTeams.remove(tid);
    }

    public static synchronized boolean isTeamMute(String tid) {
        return mutedTeams.contains(tid);
    }

    public static synchronized NimUserInfo getUserInfo(String account) {
        return users.get(account);
    }

    public static synchronized Map<String, NimUserInfo> getUsers() {
        return new HashMap<>(users);
    }

    /**
     * Keeps the message in its session and tells the observers; only members of the team may send.
     */
    public static void sendMessage(IMMessage message, RequestCallback<Void> callback) {
        List<IMMessage> received;
        synchronized (NimClient.class) {
            TeamMember member = queryMember(message.getSessionId(), message.getFromAccount());
            boolean teamMuted = isTeamMute(message.getSessionId()) && member != null && member.getType() == TeamMemberType.Normal;
            if (member == null || member.isMute() || teamMuted) {
                if (callback != null) callback.onFailed(member == null ? 404 : 806);
                return;
            }
            List<IMMessage> list = sessions.get(message.getSessionId());
            if (list == null) {
                list = new ArrayList<>();
                sessions.put(message.getSessionId(), list);
            }
            list.add(message);
            received = Collections.singletonList(message);
        }
        if (callback != null) callback.onSuccess(null);
        for (Observer observer : observers) observer.onReceive(received);
    }

    /**
     * The last limit messages of the session, oldest first.
     */
    public static synchronized List<IMMessage> queryHistory(String sessionId, int limit) {
        List<IMMessage> list = sessions.get(sessionId);
        if (list == null) return new ArrayList<>();
        return new ArrayList<>(list.subList(Math.max(0, list.size() - limit), list.size()));
    }

    public static void observeReceiveMessage(Observer observer, boolean register) {
        if (register) observers.add(observer);
        else observers.remove(observer);
    }
}
