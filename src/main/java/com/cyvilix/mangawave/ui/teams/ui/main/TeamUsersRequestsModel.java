package com.cyvilix.mangawave.ui.teams.ui.main;

/**
 * One user asking to join a team: the user's id, avatar URL and name.
 */
public class TeamUsersRequestsModel {
    private String id;
    private String avatar;
    private String username;

    public TeamUsersRequestsModel() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
