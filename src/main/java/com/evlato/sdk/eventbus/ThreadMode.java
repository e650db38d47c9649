package com.evlato.sdk.eventbus;

public enum ThreadMode {
    // On the thread that posts.
    POSTING,
    // On the main thread: at once when posted there, else posted to the main looper.
    MAIN
}
