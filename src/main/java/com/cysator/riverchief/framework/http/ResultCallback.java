package com.cysator.riverchief.framework.http;

/**
 * Result of a callback-style request (the file upload). Called on the worker thread that ran it.
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(HttpError error);
}
