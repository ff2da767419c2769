/*
 * Holds the six role fields the game passes in, set once through the constructor and read back
 * through getters; none has a setter, so a changed role needs a new object.
 */
package com.game.sdk.domain;

/**
 * The game's role, reported by getRoleInfo.
 */
public class RoleInfo {
    private String roleID;
    private String roleName;
    private String serverID;
    private String serverName;
    /**
     * Level and VIP are strings like the rest; no number check is made here.
     */
    private String roleLevel;
    private String roleVIP;

    /**
     * The arguments are positional and all strings, so swapping serverID and serverName, for
     * example, would compile without any error.
     */
    public RoleInfo(String roleID, String roleName, String serverID, String serverName, String roleLevel, String roleVIP) {
        this.roleID = roleID;
        this.roleName = roleName;
        this.serverID = serverID;
        this.serverName = serverName;
        this.roleLevel = roleLevel;
        this.roleVIP = roleVIP;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleVIP() {
        return roleVIP;
    }

    @Override
    public String toString() {
        return "RoleInfo{roleID='" + roleID + "', roleName='" + roleName + "', serverID='" + serverID
                + "', serverName='" + serverName + "', roleLevel='" + roleLevel + "', roleVIP='" + roleVIP + "'}";
    }
}
