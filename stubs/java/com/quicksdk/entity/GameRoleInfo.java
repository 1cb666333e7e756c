package com.quicksdk.entity;

/** Stand-in for QuickSDK's role data, reported on role creation, entry and level up. */
public class GameRoleInfo {
    private String serverID, serverName, gameRoleName, gameRoleID, gameUserLevel, vipLevel,
            gameBalance, partyName, roleCreateTime, gameRolePower;

    public void setServerID(String serverID) { this.serverID = serverID; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setGameRoleName(String gameRoleName) { this.gameRoleName = gameRoleName; }
    public void setGameRoleID(String gameRoleID) { this.gameRoleID = gameRoleID; }
    public void setGameUserLevel(String gameUserLevel) { this.gameUserLevel = gameUserLevel; }
    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }
    public void setGameBalance(String gameBalance) { this.gameBalance = gameBalance; }
    public void setPartyName(String partyName) { this.partyName = partyName; }
    public void setRoleCreateTime(String roleCreateTime) { this.roleCreateTime = roleCreateTime; }
    public void setGameRolePower(String gameRolePower) { this.gameRolePower = gameRolePower; }

    @Override
    public String toString() {
        return "GameRoleInfo{serverID=" + serverID + ", serverName=" + serverName + ", gameRoleName=" + gameRoleName
                + ", gameRoleID=" + gameRoleID + ", gameUserLevel=" + gameUserLevel + ", vipLevel=" + vipLevel
                + ", gameBalance=" + gameBalance + ", partyName=" + partyName + ", roleCreateTime=" + roleCreateTime
                + ", gameRolePower=" + gameRolePower + "}";
    }
}
