// Stand-in for the Google API client (talks to Google's servers): the stand-in Drive needs no JSON.
package com.google.api.client.json.jackson2;

public class JacksonFactory {
    private static final JacksonFactory INSTANCE = new JacksonFactory();

    public static JacksonFactory getDefaultInstance() {
        return INSTANCE;
    }
}
