/*
 * Callbacks that end one sign-in attempt: completed, failed with a LoginException, or cancelled,
 * each with its Platform.
 */
package com.quanorix.firebaselib.listener;

import com.quanorix.firebaselib.data.bean.Platform;
import com.quanorix.firebaselib.exception.LoginException;

public interface PlatformActionListener {
    void OnComplete(Platform platform);

    void onError(Platform platform, LoginException exception);

    void onCancel(Platform platform);
}
