package com.cyvilix.mangawave.ui.teams.ui.main;

/**
 * One team member: the member's wId, name and avatar URL (loaded as it is).
 */
public class MembersTeamModel {
    private String wId;
    private String username;
    private String avatar;

    public MembersTeamModel() {

    }

    public String getwId() {
        return wId;
    }

    public void setwId(String wId) {
        this.wId = wId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
