/*
 * Mutable holder that is set field by field after the empty constructor. The strings start null
 * and chapterNumber starts at 0.
 */
package com.cyvilix.mangawave.ui.teams.ui.main;

/**
 * One chapter in a team's latest chapters. workImage is a path for FunctionsFirst.handleImages and
 * postTime the text FunctionsFirst.getDateFormated reads.
 */
public class TeamLastChaptersModel {
    private String workName;
    private String workImage;
    /**
     * A float, so a fractional chapter number such as 12.5 can be stored. An unset value reads as
     * 0.0.
     */
    private float chapterNumber;
    private String postTime;

    public TeamLastChaptersModel() {

    }

    public String getWorkName() {
        return workName;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public String getWorkImage() {
        return workImage;
    }

    public void setWorkImage(String workImage) {
        this.workImage = workImage;
    }

    public float getChapterNumber() {
        return chapterNumber;
    }

    public void setChapterNumber(float chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }
}
