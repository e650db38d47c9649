/*
 * Outcome of a share: success, cancel or error, with no details.
 */
package com.quanorix.firebaselib.listener;

public interface ShareListener {
    void onSuccess();

    void onCancel();

    void onError();
}
