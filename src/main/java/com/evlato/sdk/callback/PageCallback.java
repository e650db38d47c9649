/*
 * Receives an action code and a Bundle of its parameters from a page.
 */
package com.evlato.sdk.callback;

import android.os.Bundle;

public interface PageCallback {
    void onAction(int action, Bundle params);
}
