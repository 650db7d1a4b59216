// Stand-in for PRDownloader's config (com.mindorks.android:prdownloader, not served): the timeouts it keeps.
package com.downloader;

public class PRDownloaderConfig {
    int readTimeout = 20000;
    int connectTimeout = 20000;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final PRDownloaderConfig config = new PRDownloaderConfig();

        public Builder setReadTimeout(int millis) {
            config.readTimeout = millis;
            return this;
        }

        public Builder setConnectTimeout(int millis) {
            config.connectTimeout = millis;
            return this;
        }

        /**
         * Ignored here; with the flag on, the library keeps download state in a database.
         */
        public Builder setDatabaseEnabled(boolean enabled) {
            return this;
        }

        public PRDownloaderConfig build() {
            return config;
        }
    }
}
