/*
 * Reads the context's display metrics on every call; nothing is cached, so the Context must stay
 * valid.
 */
package id.drariren.util;

import android.content.Context;

/**
 * The screen's size in raw pixels.
 */
public class ScreenSize {

    private Context context;

    public ScreenSize(Context context) {
        this.context = context;
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
