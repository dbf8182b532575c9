// Stand-in for the maker's application-context holder; the host gives it the context at start.
package com.lanlevia.youji.common;

import android.content.Context;

public class ContextProvider {
    private static Context context;

    public static void init(Context context) {
        ContextProvider.context = context.getApplicationContext();
    }

    public static Context get() {
        return context;
    }
}
