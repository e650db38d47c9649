// Stand-in for LitePal (not served by a registry): initialize only records the context.
package org.litepal;

import android.content.Context;
import android.util.Log;

public class LitePal {
    public static void initialize(Context context) {
        Log.i("LitePal", "initialize " + context.getPackageName());
    }
}
