/*
 * Holds one static, argument-less method, getWorkData, whose body is empty.
 */
package com.cyvilix.mangawave.ui.downloads.functions;

public class DownloadDataFunctions {

    public static void getWorkData() {
    }

}
