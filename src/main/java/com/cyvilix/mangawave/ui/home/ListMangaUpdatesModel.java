/*
 * A mutable holder with no logic. Each field keeps Java's default (0 for the numbers, null for the
 * strings and the genre list) until its setter runs, and the getters return the stored references
 * unchanged.
 */
package com.cyvilix.mangawave.ui.home;

import java.util.List;

/**
 * One latest-chapter row: the work, its cover path, the chapter number and when it was posted.
 */
public class ListMangaUpdatesModel {
    private int id;
    private String workName;
    private String workImage;
    private String postTime;
    private List<String> genre;
    /**
     * This is an int, so the chapter number is held as a whole number: 12 fits, but 12.5 cannot be
     * stored.
     */
    private int chapterNumber;

    public ListMangaUpdatesModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public List<String> getGenre() {
        return genre;
    }

    public void setGenre(List<String> genre) {
        this.genre = genre;
    }

    public int getChapterNumber() {
        return chapterNumber;
    }

    public void setChapterNumber(int chapterNumber) {
        this.chapterNumber = chapterNumber;
    }
}
