// Stand-in for the Google API client (talks to Google's servers): the stand-in Drive needs no transport.
package com.google.api.client.http.javanet;

public class NetHttpTransport {
}
