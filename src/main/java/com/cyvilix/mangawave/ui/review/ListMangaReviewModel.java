/*
 * Holds one work awaiting review: its title, cover path, numeric id, receiving team's name and id,
 * submitting user's id and post time, all set through setters. In ListMangaReviewAdapter the team
 * id and the title together pick the row to remove after a decision. The user id leads to the
 * email lookup, and the id opens the work.
 */
package com.cyvilix.mangawave.ui.review;

public class ListMangaReviewModel {
    private String workImage;
    String name;

    private String workName;
    private String type;
    /**
     * Stays 0 unless setId is called, and that value is what the row click sends as the id extra.
     */
    private int id;
    private String teamIdentification;
    private String userIdentification;

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    /**
     * Raw time string handed to FunctionsFirst.getDateFormated; a null value leaves the row's time
     * blank.
     */
    private String postTime;

    public String getWorkImage() {
        return workImage;
    }

    public String getWorkName() {
        return workName;
    }

    public String getType() {
        return type;
    }

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWorkImage(String workImage) {
        this.workImage = workImage;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTeamIdentification() {
        return teamIdentification;
    }

    public void setTeamIdentification(String teamIdentification) {
        this.teamIdentification = teamIdentification;
    }

    public String getUserIdentification() {
        return userIdentification;
    }

    public void setUserIdentification(String userIdentification) {
        this.userIdentification = userIdentification;
    }
}
