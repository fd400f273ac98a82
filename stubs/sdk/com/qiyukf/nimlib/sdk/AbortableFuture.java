package com.qiyukf.nimlib.sdk;

/** Stand-in for NIM's AbortableFuture: a pending operation that can be cancelled. */
public interface AbortableFuture<T> {
    boolean abort();
}
