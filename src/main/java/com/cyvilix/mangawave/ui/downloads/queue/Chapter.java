/*
 * Mutable holder for one chapter's download data: six strings set by the constructor and exposed
 * both as public fields and through getter and setter pairs.
 */
package com.cyvilix.mangawave.ui.downloads.queue;

public class Chapter {
    /**
     * All six fields are public, so code can change them directly without going through the
     * setters.
     */
    public String chapterNumber;
    public String workChapter;
    public String imagesDb;
    /**
     * progress and progressMax are stored as String, so any comparison or arithmetic on them needs
     * parsing first.
     */
    public String progress;
    public String progressMax;
    public String statusDownloads;

    /**
     * Every parameter is a String, so swapping two arguments still compiles. The order
     * chapterNumber, workChapter, imagesDb, progress, progressMax, statusDownloads has to be
     * followed exactly.
     */
    public Chapter(String chapterNumber, String workChapter, String imagesDb, String progress, String progressMax, String statusDownloads) {
        this.chapterNumber = chapterNumber;
        this.workChapter = workChapter;
        this.imagesDb = imagesDb;
        this.progress = progress;
        this.progressMax = progressMax;
        this.statusDownloads = statusDownloads;
    }

    // Getter and Setter for chapterNumber
    public String getChapterNumber() {
        return chapterNumber;
    }

    public void setChapterNumber(String chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    // Getter and Setter for workChapter
    public String getWorkChapter() {
        return workChapter;
    }

    public void setWorkChapter(String workChapter) {
        this.workChapter = workChapter;
    }

    // Getter and Setter for imagesDb
    public String getImagesDb() {
        return imagesDb;
    }

    public void setImagesDb(String imagesDb) {
        this.imagesDb = imagesDb;
    }

    // Getter and Setter for progress
    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    // Getter and Setter for progressMax
    public String getProgressMax() {
        return progressMax;
    }

    public void setProgressMax(String progressMax) {
        this.progressMax = progressMax;
    }

    // Getter and Setter for statusDownloads
    public String getStatusDownloads() {
        return statusDownloads;
    }

    public void setStatusDownloads(String statusDownloads) {
        this.statusDownloads = statusDownloads;
    }
}
