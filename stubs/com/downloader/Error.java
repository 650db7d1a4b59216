// Stand-in for PRDownloader's download error (see PRDownloader.java).
package com.downloader;

public class Error {
}
