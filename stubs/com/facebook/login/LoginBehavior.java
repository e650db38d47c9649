// Stand-in for the Facebook login behaviour.
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_ONLY
}
