// Stand-in for PRDownloader's configuration (com.downloader.PRDownloaderConfig): with the database
// enabled, a download left unfinished resumes from the bytes already on disk.
package com.downloader;

public class PRDownloaderConfig {
    private final boolean databaseEnabled;

    private PRDownloaderConfig(Builder builder) {
        databaseEnabled = builder.databaseEnabled;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public boolean isDatabaseEnabled() {
        return databaseEnabled;
    }

    public static class Builder {
        private boolean databaseEnabled;

        public Builder setDatabaseEnabled(boolean databaseEnabled) {
            this.databaseEnabled = databaseEnabled;
            return this;
        }

        public PRDownloaderConfig build() {
            return new PRDownloaderConfig(this);
        }
    }
}
