/*
 * Stand-in for the IM service SDK (no registry serves it): a small in-memory replacement with only
 * the members this project calls. Not the vendor's code.
 */
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;

import java.util.HashMap;
import java.util.Map;

public class TeamMember {
    private final String tid;
    private final String account;
    private final TeamMemberType type;
    private final String teamNick;
    private boolean mute;
    private Map<String, Object> extension = new HashMap<>();

    public TeamMember(String tid, String account, TeamMemberType type, String teamNick) {
        this.tid = tid;
        this.account = account;
        this.type = type;
        this.teamNick = teamNick;
    }

    public String getTid() {
        return tid;
    }

    public String getAccount() {
        return account;
    }

    public TeamMemberType getType() {
        return type;
    }

    public String getTeamNick() {
        return teamNick;
    }

    /**
     * What the team keeps about the member, e.g. "imTitle": the JSON list of its label icons.
     */
    public Map<String, Object> getExtension() {
        return extension;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }
}
