/*
 * Stand-in for the channel sign-in/billing SDK's role data.
 */
package com.yaoyue.release.model;

public class GameInfo {
    private String roleId, roleLevel, roleName, zoneId, serverId, zoneName, vipLevel, rolePower;

    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setZoneId(String zoneId) { this.zoneId = zoneId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setZoneName(String zoneName) { this.zoneName = zoneName; }
    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }
    public void setRolePower(String rolePower) { this.rolePower = rolePower; }

    @Override
    public String toString() {
        return "role=" + roleId + "/" + roleName + " level=" + roleLevel + " zone=" + zoneId + "/" + serverId
                + "/" + zoneName + " vip=" + vipLevel + " power=" + rolePower;
    }
}
