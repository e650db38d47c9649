// Stand-in for the Facebook sharer.
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
