package com.bradedex.track;

/**
 * The listeners that the game's bridge gives JKSdk.
 */
public class Listener {

    public interface LoaderListener {
        void onSuccess();

        void onFail();
    }

    public interface LoginListener {
        void onSuccess(int code, String message);

        void onFail(int code, String message);

        void onLogout(int code, String message);
    }

    // The SDK's own pay listener: its results reach the game unchanged.
    public interface PayListener extends com.evlato.sdk.PayListener {
    }
}
