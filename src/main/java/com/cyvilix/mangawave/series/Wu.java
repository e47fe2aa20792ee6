/*
 * Process-wide holder for a token, a rating and two string lists, reached through getInstance and
 * reset by clear.
 */
package com.cyvilix.mangawave.series;

import java.util.ArrayList;
import java.util.List;

public class Wu {
    private String dToken = null;
    private List<String> list = new ArrayList<>();

    private String URating = null;

    private List<String> savedChapters = new ArrayList<>();

    /**
     * The holder defers creating the instance until getInstance first runs, and class
     * initialization makes that creation happen only once across threads.
     */
    private static class Holder {
        private static final Wu INSTANCE = new Wu();
    }

    public static Wu getInstance() {
        return Wu.Holder.INSTANCE;
    }
    /**
     * Swaps in new lists rather than emptying the old ones, so a list a caller got earlier keeps
     * its contents.
     */
    public void clear() {
        this.dToken = null;
        this.list = new ArrayList<>();
        this.URating = null;
        this.savedChapters = new ArrayList<>();
    }

    public String getdToken() {
        return dToken;
    }

    public void setdToken(String dToken) {
        this.dToken = dToken;
    }

    /**
     * Getters hand out the live list and setters store the given list as is, so changes made
     * outside alter this shared state.
     */
    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public String getURating() {
        return URating;
    }

    public void setURating(String URating) {
        this.URating = URating;
    }

    public List<String> getSavedChapters() {
        return savedChapters;
    }
    public void setSavedChapters(List<String> savedChapters) {
        this.savedChapters = savedChapters;
    }
}
