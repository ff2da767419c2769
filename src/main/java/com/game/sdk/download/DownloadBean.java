/*
 * Tracks one download: its id and address are fixed at construction, while the progress text and
 * done flag change as it runs.
 */
package com.game.sdk.download;

/**
 * One download of DownloadM: its id, address, progress ("0.42") and whether it finished.
 */
public class DownloadBean {
    private final long downloadId;
    private final String downloadUrl;
    /**
     * Empty until the first progress value is set.
     */
    private String progress = "";
    private boolean done;

    public DownloadBean(long downloadId, String downloadUrl) {
        this.downloadId = downloadId;
        this.downloadUrl = downloadUrl;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public boolean isDone() {
        return done;
    }

    /**
     * One-way: nothing here clears done once it is set.
     */
    public void setDone() {
        done = true;
    }
}
