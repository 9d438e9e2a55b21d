package com.dorrobex.moduleGeTui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

/**
 * Does the engine's part, under Robolectric: reads the file that -Dcalls names, one line at a time.
 * "METHOD {json}" is the page's call of jsmethod_METHOD on the one Getui; "push {json}" is the push
 * server's part, starting GetuiService with an Intent that holds the JSON's kind and fields. After
 * each line the main looper runs, and every answer that reached the page since is printed with the
 * call it answered.
 */
@RunWith(RobolectricTestRunner.class)
public class GetuiExample {

    @Test
    public void run() throws Exception {
        UZWebView webView = new UZWebView(RuntimeEnvironment.getApplication());
        Getui getui = new Getui(webView);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            int seen = webView.answers.size();
            String[] parts = line.split(" ", 2);
            JSONObject json = new JSONObject(parts.length > 1 ? parts[1] : "{}");
            if (parts[0].equals("push")) {
                push(json);
            } else {
                call(getui, new UZModuleContext(webView, line, json), parts[0]);
            }
            for (String[] answer : webView.answers.subList(seen, webView.answers.size())) {
                System.out.println("    " + answer[0] + "  <-  " + answer[1]);
            }
        }
    }

    /** The page calls jsmethod_METHOD, as the engine does by name; then the main looper runs. */
    static void call(Getui getui, UZModuleContext context, String method) throws Exception {
        Getui.class.getMethod("jsmethod_" + method, UZModuleContext.class).invoke(getui, context);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The push server sends the message that the JSON's kind and fields give; then the main looper runs. */
    static void push(JSONObject json) throws Exception {
        Intent intent = new Intent();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            intent.putExtra(key, json.getString(key));
        }
        Robolectric.buildService(GetuiService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
