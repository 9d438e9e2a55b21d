/*
 * Stand-in for the hybrid-app engine's call context (a host program, not rebuilt here): it holds
 * one page call's parameters as JSON, and each success hands its JSON text to the page's webview.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import com.uzmap.pkg.uzcore.UZWebView;

import org.json.JSONObject;

public class UZModuleContext {

    private final UZWebView webView;
    private final String call;
    private final JSONObject params;

    /** A context that belongs to no page: its answers reach nothing. */
    public UZModuleContext() {
        this(null, "", new JSONObject());
    }

    /** The page's call named by call, with its parameters. */
    public UZModuleContext(UZWebView webView, String call, JSONObject params) {
        this.webView = webView;
        this.call = call;
        this.params = params;
    }

    public Context getContext() {
        return webView == null ? null : webView.getContext();
    }

    public String optString(String key) {
        return params.optString(key);
    }

    public String optString(String key, String fallback) {
        return params.optString(key, fallback);
    }

    public int optInt(String key, int fallback) {
        return params.optInt(key, fallback);
    }

    public void success(String json, boolean isJson, boolean delete) {
        if (webView != null) {
            webView.answers.add(new String[] {call, json});
        }
    }

    public void success(JSONObject json) {
        success(json, true);
    }

    public void success(JSONObject json, boolean delete) {
        success(json.toString(), true, delete);
    }
}
