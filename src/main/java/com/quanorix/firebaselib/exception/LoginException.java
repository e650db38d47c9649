/*
 * Checked exception that carries only a message and is handed to PlatformActionListener.onError.
 */
package com.quanorix.firebaselib.exception;

public class LoginException extends Exception {
    public LoginException(String message) {
        super(message);
    }
}
