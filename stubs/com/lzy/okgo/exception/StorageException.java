/*
 * Stand-in for OkGo 3 (com.lzy.okgo), not served here: written from the callers' use, real HTTP
 * through OkHttp.
 */
package com.lzy.okgo.exception;

/** A download could not be written to its folder. */
public class StorageException extends Exception {
    public StorageException(String message) {
        super(message);
    }
}
