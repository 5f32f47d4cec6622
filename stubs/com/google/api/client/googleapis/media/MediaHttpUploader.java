// Stand-in for the Google API client (talks to Google's servers): writes an upload of the stand-in Drive to a local file.
package com.google.api.client.googleapis.media;

import com.google.api.client.http.InputStreamContent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class MediaHttpUploader {
    public static final int MINIMUM_CHUNK_SIZE = 256 * 1024;

    /**
     * The real enum also has INITIATION_STARTED and INITIATION_COMPLETE; this stub never reports
     * them, going from NOT_STARTED through MEDIA_IN_PROGRESS after each chunk to MEDIA_COMPLETE.
     */
    public enum UploadState {
        NOT_STARTED, MEDIA_IN_PROGRESS, MEDIA_COMPLETE
    }

    private final InputStreamContent content;
    private boolean directUploadEnabled;
    private int chunkSize = 40 * MINIMUM_CHUNK_SIZE;
    private MediaHttpUploaderProgressListener progressListener;
    private UploadState uploadState = UploadState.NOT_STARTED;
    private long numBytesUploaded;

    public MediaHttpUploader(InputStreamContent content) {
        this.content = content;
    }

    public boolean isDirectUploadEnabled() {
        return directUploadEnabled;
    }

    public void setDirectUploadEnabled(boolean directUploadEnabled) {
        this.directUploadEnabled = directUploadEnabled;
    }

    public int getChunkSize() {
        return chunkSize;
    }

    /**
     * Setters return void here, whereas the real uploader's setters return the uploader for
     * chaining.
     */
    public void setChunkSize(int chunkSize) {
        if (chunkSize <= 0 || chunkSize % MINIMUM_CHUNK_SIZE != 0)
            throw new IllegalArgumentException("chunkSize must be a positive multiple of " + MINIMUM_CHUNK_SIZE);
        this.chunkSize = chunkSize;
    }

    public MediaHttpUploaderProgressListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(MediaHttpUploaderProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public UploadState getUploadState() {
        return uploadState;
    }

    public long getNumBytesUploaded() {
        return numBytesUploaded;
    }

    /** Stand-in only: copies the content to target, in chunks unless direct upload is enabled. */
    public void upload(File target) throws IOException {
        InputStream in = content.getInputStream();
        byte[] chunk = new byte[directUploadEnabled ? 64 * 1024 : chunkSize];
        try (OutputStream out = new FileOutputStream(target)) {
            int n;
            while ((n = in.readNBytes(chunk, 0, chunk.length)) > 0) {
                out.write(chunk, 0, n);
                numBytesUploaded += n;
                if (!directUploadEnabled) progress(UploadState.MEDIA_IN_PROGRESS);
            }
        }
        progress(UploadState.MEDIA_COMPLETE);
    }

    private void progress(UploadState state) throws IOException {
        uploadState = state;
        if (progressListener != null) progressListener.progressChanged(this);
    }
}
