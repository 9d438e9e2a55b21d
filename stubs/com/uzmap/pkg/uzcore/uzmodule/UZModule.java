/*
 * Stand-in for the hybrid-app engine's module base class (a host program, not rebuilt here): the
 * engine creates a module with the page's webview and calls its jsmethod_ methods by name.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {

    public UZModule(UZWebView webView) {
    }
}
