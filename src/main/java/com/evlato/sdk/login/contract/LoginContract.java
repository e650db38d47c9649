/*
 * Declares the two halves of the login screen. LoginView takes Activity lifecycle calls, activity
 * results, permission results and messages, and moves between steps. View lets the presenter show
 * or hide loading and the keyboard, close itself, and switch to the main view. It also sets the
 * visibility of the three steps, the tip, and the back and close buttons.
 */
package com.evlato.sdk.login.contract;

import android.content.Intent;
import android.os.Bundle;

/**
 * The stepped login, help and logout screen: its presenter (LoginView) and its view (View).
 */
public interface LoginContract {

    interface LoginView {
        void onStart();

        void onDestroy();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        /**
         * what selects the kind of message; content carries its data.
         */
        void handleMessage(int what, Bundle content);

        void onResume();

        void onPause();

        void onStop();

        /**
         * Moves forward or back among the three steps that the three set*StepVisibility methods
         * show.
         */
        void showNextStep();

        void showPreviousStep();

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    interface View {
        void showLoading();

        void hideLoading();

        void hideKeyboard();

        void finishView();

        void showMainView();

        void setFirstStepVisibility(int visibility);

        void setSecondStepVisibility(int visibility);

        void setThirdStepVisibility(int visibility);

        void setTipVisibility(int visibility);

        void setBackButtonVisibility(int visibility);

        void setCloseButtonVisibility(int visibility);
    }
}
