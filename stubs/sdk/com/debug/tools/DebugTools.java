// Stand-in for a debugging tool library (com.debug.tools) that can't be had here: installing it does nothing.
package com.debug.tools;

import android.app.Application;

public class DebugTools {
    public static void install(Application application) {
    }
}
