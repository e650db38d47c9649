package com.evlato.sdk.auth.base.login;

import android.content.Intent;
import android.os.Bundle;

/**
 * The user centre's presenter, as its page sees it.
 */
public interface AuthPresenter {
    void onStart();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void handleMessage(int what, Bundle content);
}
