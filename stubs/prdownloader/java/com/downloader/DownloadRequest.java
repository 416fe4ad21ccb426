// Part of a small stand-in replacement for the PRDownloader library, written for this project
// (only the members the app calls).
package com.downloader;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download of url into dirPath/fileName. Bytes go to "fileName.part" first and are renamed at
 * the end, so the target exists only when complete. Work runs on a background thread; every
 * listener is called on the main thread. There is no cancel() (the app never cancels), so the
 * cancel listener is only kept.
 */
public class DownloadRequest {
    private static final int TIMEOUT_MS = 30000;
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final String url;
    private final String dirPath;
    private final String fileName;
    private OnStartOrResumeListener startOrResumeListener;
    private OnPauseListener pauseListener;
    private OnCancelListener cancelListener;
    private OnProgressListener progressListener;
    private OnDownloadListener downloadListener;

    private int id;
    private Status status = Status.QUEUED; // guarded by this
    private Attempt attempt;               // guarded by this; the transfer currently allowed to run
    private volatile long knownTotal = -1; // size reported by the server, if any
    private final Object fileLock = new Object(); // one transfer writes the .part file at a time

    /** One pass of the transfer; pause() stops it and resume() starts a new one. */
    private static final class Attempt {
        final boolean resume;
        volatile boolean stopped;

        Attempt(boolean resume) {
            this.resume = resume;
        }
    }

    private static final class Main {
        static final Handler HANDLER = new Handler(Looper.getMainLooper());
    }

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        startOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        pauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        cancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
        return this;
    }

    /** Starts the download (once) and returns its id for PRDownloader.getStatus/pause/resume. */
    public int start(OnDownloadListener listener) {
        final Attempt a;
        synchronized (this) {
            if (id != 0) return id;
            downloadListener = listener;
            id = PRDownloader.register(this);
            // RUNNING at once, so a second tap pauses this download instead of starting another.
            status = Status.RUNNING;
            a = attempt = new Attempt(false);
        }
        PRDownloader.EXECUTOR.execute(() -> transfer(a));
        return id;
    }

    synchronized Status getStatus() {
        return status;
    }

    void pause() {
        synchronized (this) {
            if (status != Status.RUNNING) return;
            status = Status.PAUSED;
            attempt.stopped = true;
        }
        Main.HANDLER.post(() -> {
            if (pauseListener != null) pauseListener.onPause();
        });
    }

    void resume() {
        final Attempt a;
        synchronized (this) {
            if (status != Status.PAUSED) return;
            status = Status.RUNNING;
            a = attempt = new Attempt(true);
        }
        PRDownloader.EXECUTOR.execute(() -> transfer(a));
    }

    private void transfer(Attempt a) {
        synchronized (fileLock) { // waits for a paused transfer that is still closing
            if (a.stopped) return;
            HttpURLConnection conn = null;
            InputStream in = null;
            OutputStream out = null;
            File part = null;
            try {
                File dir = new File(dirPath);
                if (!dir.isDirectory() && !dir.mkdirs() && !dir.isDirectory()) {
                    throw new IOException("Cannot create directory " + dirPath);
                }
                part = new File(dir, fileName + ".part");
                File target = new File(dir, fileName);
                if (!a.resume && part.exists() && !part.delete()) {
                    throw new IOException("Cannot delete " + part);
                }
                long offset = part.length();
                if (offset > 0 && offset == knownTotal) { // paused just after the last byte
                    finish(a, part, target, offset);
                    return;
                }
                int code;
                while (true) {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT_MS);
                    conn.setReadTimeout(TIMEOUT_MS);
                    conn.setRequestProperty("Accept-Encoding", "identity"); // real byte counts
                    if (offset > 0) conn.setRequestProperty("Range", "bytes=" + offset + "-");
                    code = conn.getResponseCode();
                    if (code == 416 && offset > 0) { // saved bytes no longer fit: start over
                        conn.disconnect();
                        part.delete();
                        offset = 0;
                        continue;
                    }
                    break;
                }
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    fail(a, part, new Error("HTTP " + code + " " + conn.getResponseMessage()));
                    return;
                }
                if (code == HttpURLConnection.HTTP_OK) offset = 0; // Range ignored: restart
                long length = parseLength(conn.getHeaderField("Content-Length"));
                final long total = length >= 0 ? offset + length : -1;
                if (total > 0) knownTotal = total;
                in = conn.getInputStream();
                out = new FileOutputStream(part, offset > 0);
                post(a, () -> {
                    if (startOrResumeListener != null) startOrResumeListener.onStartOrResume();
                });

                byte[] buffer = new byte[16 * 1024];
                long current = offset;
                long lastReport = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (a.stopped) return; // paused: keep the .part file for resume
                    out.write(buffer, 0, n);
                    current += n;
                    long now = SystemClock.uptimeMillis();
                    if (total > 0 && now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        reportProgress(a, current, total);
                    }
                }
                out.close();
                out = null;
                if (total > 0 && current < total) {
                    throw new IOException("Connection closed after " + current + " of " + total + " bytes");
                }
                finish(a, part, target, current);
            } catch (Exception e) {
                fail(a, part, new Error(String.valueOf(e.getMessage())));
            } finally {
                closeQuietly(out);
                closeQuietly(in);
                if (conn != null) conn.disconnect();
            }
        }
    }

    private void finish(Attempt a, File part, File target, long bytes) {
        synchronized (this) {
            if (a.stopped) return;
            if (target.exists()) target.delete();
            if (!part.renameTo(target)) {
                status = Status.FAILED;
                part.delete();
                postError(a, new Error("Cannot rename " + part + " to " + target));
                return;
            }
            status = Status.COMPLETED;
        }
        if (bytes > 0) reportProgress(a, bytes, bytes);
        post(a, () -> {
            if (downloadListener != null) downloadListener.onDownloadComplete();
        });
    }

    private void fail(Attempt a, File part, Error error) {
        synchronized (this) {
            if (a.stopped) return; // an error caused by pausing is not reported
            status = Status.FAILED;
        }
        if (part != null) part.delete();
        postError(a, error);
    }

    private void postError(Attempt a, Error error) {
        post(a, () -> {
            if (downloadListener != null) downloadListener.onError(error);
        });
    }

    private void reportProgress(Attempt a, long current, long total) {
        final Progress progress = new Progress(current, total);
        post(a, () -> {
            if (progressListener != null) progressListener.onProgress(progress);
        });
    }

    /** Runs r on the main thread unless its transfer was paused in the meantime. */
    private static void post(Attempt a, Runnable r) {
        Main.HANDLER.post(() -> {
            if (!a.stopped) r.run();
        });
    }

    private static long parseLength(String value) {
        try {
            return value == null ? -1 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
