/*
 * First-in, first-out chapter download queue backed by a LinkedList. addToQueue appends at the
 * tail, and the package-private getter returns the queue itself rather than a copy.
 */
package com.cyvilix.mangawave.ui.mangainfo;

import java.util.LinkedList;
import java.util.Queue;

public class DownloadQueueModel {
    private Queue<ChaptersModel> queueChapters = new LinkedList<>();

    public void addToQueue(ChaptersModel chapterData) {
        queueChapters.add(chapterData);
    }

    Queue<ChaptersModel> getQueueChapters() {
        return queueChapters;
    }
}
