package com.cyvilix.mangawave.ui.profile;

/**
 * One team of a profile. Rating and member count are objects because the adapter shows them with
 * toString.
 */
public class TeamsInProfileModel {
    private String teamId;
    private String teamName;
    private Double teamRating;
    private Integer numberOfMembers;

    public TeamsInProfileModel() {
    }

    public TeamsInProfileModel(String teamId, String teamName, Double teamRating, Integer numberOfMembers) {
        this.teamId = teamId;
        this.teamName = teamName;
        this.teamRating = teamRating;
        this.numberOfMembers = numberOfMembers;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public Double getTeamRating() {
        return teamRating;
    }

    public Integer getNumberOfMembers() {
        return numberOfMembers;
    }
}
