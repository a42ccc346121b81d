/*
 * A caller builds a DownloadRequest, sets its unzip options, then calls download on
 * FileDownloader.getInstance(request, listener). The worker thread writes the response body to
 * localFile. If requiresUnzip is set, it then extracts the file into unzipAtFilePath or the zip's
 * own folder, deleting the zip when deleteZipAfterExtract is also set. Any IOException or
 * RuntimeException on that thread deletes localFile and ends in onDownloadFailed; otherwise
 * onDownloadCompleted follows.
 */
package com.bridatia.iconchanger.launcher.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads one file over HTTP on a worker thread and, when asked, unzips it into a folder.
 * A plain class (not an android Service), so it needs no manifest entry. Every listener callback
 * arrives on the main thread.
 */
public class FileDownloadService {

    public interface OnDownloadStatusListener {
        void onDownloadStarted();

        void onDownloadCompleted();

        void onDownloadFailed();

        /**
         * percent 0..100; only sent when the server gives the length of the body.
         */
        void onDownloadProgress(int percent);
    }

    /**
     * Both flags start false and unzipAtFilePath null; deleteZipAfterExtract only acts when
     * requiresUnzip is true.
     */
    public static class DownloadRequest {
        private final String url;
        private final String localFile;
        private boolean requiresUnzip;
        private boolean deleteZipAfterExtract;
        private String unzipAtFilePath;

        public DownloadRequest(String url, String localFile) {
            this.url = url;
            this.localFile = localFile;
        }

        public void setRequiresUnzip(boolean requiresUnzip) {
            this.requiresUnzip = requiresUnzip;
        }

        public void setDeleteZipAfterExtract(boolean deleteZipAfterExtract) {
            this.deleteZipAfterExtract = deleteZipAfterExtract;
        }

        /**
         * Folder the zip entries land in; entries at the zip root go directly into it. Without
         * it the zip unzips beside itself.
         */
        public void setUnzipAtFilePath(String unzipAtFilePath) {
            this.unzipAtFilePath = unzipAtFilePath;
        }
    }

    public static class FileDownloader {
        private final DownloadRequest request;
        private final OnDownloadStatusListener listener;
        /**
         * Callbacks posted to one Handler run in posting order, so onDownloadStarted, posted
         * before the thread starts, comes ahead of any progress or result.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        private FileDownloader(DownloadRequest request, OnDownloadStatusListener listener) {
            this.request = request;
            this.listener = listener;
        }

        public static FileDownloader getInstance(DownloadRequest request, OnDownloadStatusListener listener) {
            return new FileDownloader(request, listener);
        }

        public void download(Context context) {
            handler.post(listener::onDownloadStarted);
            new Thread(() -> {
                File file = new File(request.localFile);
                try {
                    fetch(file);
                    if (request.requiresUnzip) {
                        File dir = request.unzipAtFilePath != null ? new File(request.unzipAtFilePath) : file.getParentFile();
                        unzip(file, dir);
                        if (request.deleteZipAfterExtract) {
                            file.delete();
                        }
                    }
                    handler.post(listener::onDownloadCompleted);
                } catch (IOException | RuntimeException e) {
                    // Only localFile is removed; entries already extracted before a failing unzip
                    // stay on disk.
                    file.delete();
                    handler.post(listener::onDownloadFailed);
                }
            }).start();
        }

        private void fetch(File file) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            // Connect waits up to 15 s and each read up to 30 s; a timeout throws an IOException
            // and so reports failure.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            try {
                int code = connection.getResponseCode();
                // The output file is not opened yet, but the catch in download still deletes any
                // file already at localFile.
                if (code < 200 || code >= 300) {
                    throw new IOException("HTTP " + code);
                }
                // -1 when the server sends no length, which is why progress needs length > 0.
                long length = connection.getContentLengthLong();
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (InputStream in = new BufferedInputStream(connection.getInputStream());
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastPercent = -1;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (length > 0) {
                            // The product is a long, so large bodies do not overflow; e.g. 8192
                            // bytes of 50000 gives 819200 / 50000 = 16.
                            int percent = (int) (done * 100 / length);
                            // At most one post per whole percent, not one per read.
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                handler.post(() -> listener.onDownloadProgress(percent));
                            }
                        }
                    }
                }
            } finally {
                // Runs even when the status check throws, so the connection is always released.
                connection.disconnect();
            }
        }
    }

    /**
     * Unzips zip into dir, keeping the entries' relative paths. An entry whose path would leave
     * dir (a ".." name) fails the unzip.
     */
    static void unzip(File zip, File dir) throws IOException {
        dir.mkdirs();
        // The trailing separator stops a sibling from passing the prefix test: with base
        // "/a/out/", the entry "../out2/x" resolves to "/a/out2/x" and is rejected.
        String base = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zip)))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                // Canonical paths resolve ".." and symbolic links before the comparison.
                if (!out.getCanonicalPath().startsWith(base)) {
                    throw new IOException("Entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Needed when the zip lists a file before its folder entry, or has no folder
                // entries.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    // read returns -1 at the end of the current entry, not of the archive, so this
                    // copies one entry; an existing file at that path is overwritten.
                    while ((n = in.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
