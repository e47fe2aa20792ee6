/*
 * Plain mutable holder that is filled through setters after the no-argument constructor. Rating is
 * a primitive double and member count a primitive int, so an unset value reads as 0.0 or 0 rather
 * than null. The string fields stay null until they are set.
 */
package com.cyvilix.mangawave.ui.teams;

/**
 * One team row of the teams list. teamImage is a path that AllTeamsAdapter turns into a link.
 */
public class AllTeamsModel {
    private String teamId;
    private String teamName;
    private String teamImage;
    private double teamRating;
    private int numberOfMembers;

    public AllTeamsModel() {

    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamImage() {
        return teamImage;
    }

    public void setTeamImage(String teamImage) {
        this.teamImage = teamImage;
    }

    public double getTeamRating() {
        return teamRating;
    }

    public void setTeamRating(double teamRating) {
        this.teamRating = teamRating;
    }

    public int getNumberOfMembers() {
        return numberOfMembers;
    }

    public void setNumberOfMembers(int numberOfMembers) {
        this.numberOfMembers = numberOfMembers;
    }
}
