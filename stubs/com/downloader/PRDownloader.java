// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served): a real HTTP download to a file on a
// background thread, with the listener called on the main thread.
package com.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class PRDownloader {
    public static ExecutorService executor = Executors.newSingleThreadExecutor();
    private static PRDownloaderConfig config = new PRDownloaderConfig();
    private static final AtomicInteger ids = new AtomicInteger();

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }

    public static Request download(String url, String dirPath, String fileName) {
        return new Request(url, dirPath, fileName);
    }

    public static class Request {
        private final String url;
        private final File file;

        Request(String url, String dirPath, String fileName) {
            this.url = url;
            this.file = new File(dirPath, fileName);
        }

        public Request build() {
            return this;
        }

        public int start(OnDownloadListener listener) {
            Handler main = new Handler(Looper.getMainLooper());
            executor.execute(() -> {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(config.connectTimeout);
                    connection.setReadTimeout(config.readTimeout);
                    if (connection.getResponseCode() / 100 != 2) {
                        throw new java.io.IOException("HTTP " + connection.getResponseCode());
                    }
                    file.getParentFile().mkdirs();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    }
                    main.post(listener::onDownloadComplete);
                } catch (Exception e) {
                    // Always an empty Error here; the library's Error reports whether the failure
                    // was a server or a connection error.
                    main.post(() -> listener.onError(new Error()));
                }
            });
            // A running counter here, while the library derives the id from the URL, folder and
            // file name.
            return ids.incrementAndGet();
        }
    }
}
