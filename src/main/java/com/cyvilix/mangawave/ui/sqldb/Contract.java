/*
 * Holds the table and column name constants for the local SQLite store, so code that creates and
 * queries the tables shares one set of names. The private constructor blocks instantiation,
 * leaving only the static nested constants.
 */
package com.cyvilix.mangawave.ui.sqldb;

import android.provider.BaseColumns;

public final class Contract {
    private Contract() {}
    /**
     * Implementing BaseColumns adds the inherited _ID and _COUNT names beside the custom id
     * column. Names for two tables, saved works and downloaded chapters, live together in this one
     * class.
     */
    public static class MyTable implements BaseColumns {
        public static final String TABLE_NAME = "saved_works";
        public static final String TABLE_CHAPTER = "downloaded_chapters";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_IS_WATCHED = "isWatched";
        public static final String COLUMN_CONTINUE_READING = "continueReading";
        public static final String COLUMN_RATING = "rating";
        public static final String COLUMN_STORY = "story";
        public static final String COLUMN_QUEUE_ORDER = "queue_order";
        public static final String COLUMN_WORK_GENRES = "genres";
        public static final String COLUMN_WORK_YEAR = "workYear";
        public static final String COLUMN_WORK_TYPE = "type";
        public static final String COLUMN_WORK_STATUS = "status";
        public static final String COLUMN_NAME_TITLE = "workname";
        public static final String COLUMN_WORK_CHAPTER_TITLE = "workChapter";
        public static final String COLUMN_NAME_IMAGE_URI = "image";
        public static final String COLUMN_CHAPTER_IMAGES = "chapterImages";
        public static final String COLUMN_CHAPTER_NUMBER = "chapterNumber";
        public static final String CL_CH_FINAL_IMAGES = "finalImages";
        public static final String COLUMN_DOWNLOAD_KEY = "keyChapter";
        /**
         * Same string as COLUMN_WORK_STATUS, so both constants resolve to the column name
         * "status".
         */
        public static final String COLUMN_DOWNLOAD_STATUS = "status";
        public static final String COLUMN_DOWNLOAD_PROGRESS_CH = "progress";
        public static final String COLUMN_DOWNLOAD_PROGRESS_CH_MAX = "progressMax";
    }
}
