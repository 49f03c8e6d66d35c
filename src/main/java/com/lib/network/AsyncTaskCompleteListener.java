/*
 * Declares the callback that receives a finished request's reply and its code.
 */
package com.lib.network;

/**
 * Receives the result of a GetDataFromServer request on the main thread.
 */
public interface AsyncTaskCompleteListener<T> {
    void onTaskComplete(T result, int requestCode);
}
