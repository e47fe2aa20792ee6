/*
 * Mutable data holder for one work, used by the gallery adapters to show its name, cover, rating,
 * genres and status. The six-argument constructor sets name, type, image, genres, rating and
 * chapter count. Every other field starts at its default and is set later through setters. status
 * is also a public field, and the flex adapter reads it directly.
 */
package com.cyvilix.mangawave.ui.gallery;

import androidx.annotation.NonNull;

import java.util.List;

public class ListMangaModel {
    private String workName;
    private String type; // e.g., "Manga", "Manhwa"
    private String postTime;
    private String workImage;
    /**
     * Defaults to 0 when never set; the flex adapter sends it as the "id" extra.
     */
    private int id;
    private List<String> genre; // e.g., ["Action", "Adventure"]
    private int chapterNumber;
    private String workStory;
    private String workRaw;
    private String anotherNames;
    private String writerRaw;
    private String artistRaw;
    /**
     * The flex adapter treats 0 as no rating and leaves its rating text empty.
     */
    private double rating;
    /**
     * Public so the flex adapter's switch can read it directly. There, 0, 1 and 2 map to the three
     * status labels, and any other value changes nothing.
     */
    public int status;

    /**
     * Leaves every field at its default: null for strings and the genre list, 0 for the numbers.
     */
    public ListMangaModel() {

    }

    // Constructor
    public ListMangaModel(String workName, String type, String workImage, List<String> genre, double rating, int chapterNumber) {
        this.workName = workName;
        this.type = type;
        this.workImage = workImage;
        // The caller's list reference is stored as is, so later changes to that list show up in
        // this object.
        this.genre = genre;
        this.rating = rating;
        this.chapterNumber = chapterNumber;
    }

    // Getters
    public double getRating() {
        return rating;
    }

    public List<String> getGenre() {
        return genre;
    }

    public String getWorkImage() {
        return workImage;
    }

    public String getWorkName() {
        return workName;
    }

    public String getType() {
        return type;
    }

    public int getChapterNumber() {
        return chapterNumber;
    }

    // Setters
    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setGenre(List<String> genre) {
        this.genre = genre;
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

    @NonNull
    @Override
    public String toString() {
        // Only the six constructor fields are included, so id, status, story and the raw fields do
        // not appear in the output.
        return "ListMangaModel{" +
                "workName='" + workName + '\'' +
                ", type='" + type + '\'' +
                ", workImage='" + workImage + '\'' +
                ", rating=" + rating +
                ", genre=" + genre +
                ", chapterNumber=" + chapterNumber +
                '}';
    }

    public void setChapterNumber(int chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public String getWorkStory() {
        return workStory;
    }

    public void setWorkStory(String workStory) {
        this.workStory = workStory;
    }

    public String getAnotherNames() {
        return anotherNames;
    }

    public void setAnotherNames(String anotherNames) {
        this.anotherNames = anotherNames;
    }

    public String getArtistRaw() {
        return artistRaw;
    }

    public void setArtistRaw(String artistRaw) {
        this.artistRaw = artistRaw;
    }

    public String getWriterRaw() {
        return writerRaw;
    }

    public void setWriterRaw(String writerRaw) {
        this.writerRaw = writerRaw;
    }

    public String getWorkRaw() {
        return workRaw;
    }

    public void setWorkRaw(String workRaw) {
        this.workRaw = workRaw;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
