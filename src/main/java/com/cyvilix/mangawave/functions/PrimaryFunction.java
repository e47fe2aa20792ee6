/*
 * Holds one public host string, read by getHostName, written by setHosting.
 */
package com.cyvilix.mangawave.functions;

public class PrimaryFunction {
    public String hosting;
    public String getHostName() {

        return hosting;


    }

    public void setHosting(String hosting) {
        this.hosting = hosting;
    }
}
