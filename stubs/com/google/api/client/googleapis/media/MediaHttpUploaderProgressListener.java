// Stand-in for the Google API client (talks to Google's servers): told after each chunk of a stand-in Drive upload.
package com.google.api.client.googleapis.media;

import java.io.IOException;

public interface MediaHttpUploaderProgressListener {
    void progressChanged(MediaHttpUploader uploader) throws IOException;
}
