/*
 * Holds one chapter's data as a plain bean: number, views, timing and text fields, position, coins
 * and size, filled either through the no-argument constructor plus setters or through a partial
 * constructor. Equality and hashing use only the chapter number and workChapter. Two instances
 * that differ in views, title or any other field therefore count as the same chapter in sets, maps
 * and list lookups.
 */
package com.cyvilix.mangawave.ui.mangainfo;

import java.util.Objects;

public class ChaptersModel {
    String publisher;
    int id;
    private float chapterNumber;
  private   Long views;

private String workNameChapter;
       private String    teamId;
    private String    containAds;
    private String    lockingTime;
    private int    position;

    int coins;

    private String postTime;
    private String workChapter;

    private int size;

    public ChaptersModel() {
    }

    /**
     * Only chapterNumber, views, postTime, workChapter and position are stored; the remaining
     * fields keep their defaults until a setter runs. CoinsNumber is not read.
     */
    public ChaptersModel(Long chapterNumber, Long views, String CoinsNumber, String postTime, String workChapter,int position) {
        // Unboxes the Long and then widens it to float, so a null chapterNumber throws
        // NullPointerException. Numbers above 2^24 (16,777,216) may round to the nearest
        // representable float.
        this.chapterNumber = (float) (long) chapterNumber;
        this.views = views;
        this.postTime=postTime;
        this.workChapter = workChapter;
        this.position=position;
    }

    public float getChapterNumber() {
        return chapterNumber;
    }

    /**
     * Narrows to float. A float argument binds to the float overload further down instead, and
     * both overloads end in the same stored value.
     */
    public void setChapterNumber(double chapterNumber) {
        this.chapterNumber = (float) chapterNumber;
    }

    public Long getViews() {
        return views;
    }

    public void setViews(Long views) {
        this.views = views;
    }

    public String getWorkNameChapter() {
        return workNameChapter;
    }

    public void setWorkNameChapter(String workNameChapter) {
        this.workNameChapter = workNameChapter;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }
    public String getContainAds() {
        return containAds;
    }

    public void setContainAds(String containAds) {
        this.containAds = containAds;
    }
    public String getLockingTime() {
        return lockingTime;
    }

    public void setLockingTime(String lockingTime) {
        this.lockingTime = lockingTime;
    }
    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getWorkChapter() {
        return workChapter;
    }

    public void setWorkChapter(String workChapter) {
        this.workChapter = workChapter;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    /**
     * Objects.equals boxes the floats and compares them with Float.equals, which compares bit
     * patterns. So NaN equals NaN, but 0.0 and -0.0 are different chapters.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChaptersModel that = (ChaptersModel) o;
        return Objects.equals(chapterNumber, that.chapterNumber) && Objects.equals(workChapter, that.workChapter);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal chapters always hash alike; keep the
        // two methods in step if either changes.
        return Objects.hash(chapterNumber, workChapter);
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }


    public void setChapterNumber(float chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public String getEpShot() {
        return epShot;
    }

    public void setEpShot(String epShot) {
        this.epShot = epShot;
    }

    private String epShot;
}
