package com.gartevio.android.osangli.singleton;

/**
 * Receives the status code and body of a server reply.
 */
public interface ResponseHandler {
    void onResponseReceived(int code, String response);
}
