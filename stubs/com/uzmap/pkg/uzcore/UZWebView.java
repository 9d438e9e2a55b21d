/*
 * Stand-in for the hybrid-app engine's page view (a host program, not rebuilt here): it holds the
 * app's Context and keeps, in order, every answer that the module hands to the page.
 */
package com.uzmap.pkg.uzcore;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class UZWebView {

    private final Context context;
    /** The answers that reached the page, in order: each the call it answered and its JSON text. */
    public final List<String[]> answers = new ArrayList<>();

    public UZWebView(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
