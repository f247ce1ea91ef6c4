package com.cysator.riverchief.framework.http;

/**
 * A failed request, reported through ResultCallback.onError; the message is shown or logged by
 * the caller.
 */
public class HttpError extends Exception {

    public HttpError(String message) {
        super(message);
    }
}
