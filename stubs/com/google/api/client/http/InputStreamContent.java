// Stand-in for the Google API client (talks to Google's servers): the content of a stand-in Drive upload.
package com.google.api.client.http;

import java.io.InputStream;

public class InputStreamContent {
    private final InputStream inputStream;

    public InputStreamContent(String type, InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public InputStream getInputStream() {
        return inputStream;
    }
}
