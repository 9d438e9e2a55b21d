/*
 * Checks the Getui module end to end by playing the page and the push server against the
 * PushManager and PushService replacements. Each test gets a fresh webview and Getui. Page calls
 * go through GetuiExample.call and server messages through GetuiExample.push, and both run the
 * main looper before returning, so answers posted there are already in webView.answers. Answers
 * are matched back to their call by a unique call name, and one call can collect several answers
 * over time, as initialize's does with pushed events.
 */
package com.dorrobex.moduleGeTui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The page's calls and the server's messages, joined as the engine and the SDK join them. */
@RunWith(RobolectricTestRunner.class)
public class GetuiTest {

    private UZWebView webView;
    private Getui getui;
    /**
     * Counts calls across one test so that every call name is unique.
     */
    private int calls;

    @Before
    public void setUp() {
        webView = new UZWebView(RuntimeEnvironment.getApplication());
        getui = new Getui(webView);
    }

    /** The page calls jsmethod_METHOD with the JSON; returns the call's own name. */
    private String call(String method, String json) throws Exception {
        // The first call("initialize", "{}") is named "1 initialize {}", so repeating the same
        // method and JSON still gives a distinct key in webView.answers.
        String name = ++calls + " " + method + " " + json;
        // Passing the name as the context's call makes every success through this context land in
        // webView.answers under that name.
        GetuiExample.call(getui, new UZModuleContext(webView, name, new JSONObject(json)), method);
        return name;
    }

    /**
     * Gathers, in arrival order, every answer recorded under the call's name, parsing each JSON
     * text; an empty list means the call has not answered.
     */
    private List<JSONObject> answers(String call) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (String[] answer : webView.answers) {
            if (answer[0].equals(call)) {
                found.add(new JSONObject(answer[1]));
            }
        }
        return found;
    }

    private JSONObject only(String call) throws Exception {
        List<JSONObject> found = answers(call);
        // Fails on no answer and on more than one, so later answers sent through the same context
        // are caught too.
        assertEquals(1, found.size());
        return found.get(0);
    }

    /**
     * Must run before any push, because pushed events add answers to initialize's call and only
     * would then fail.
     */
    private String initialize() throws Exception {
        return only(call("initialize", "{}")).getString("cid");
    }

    private String resultOf(String method, String json) throws Exception {
        return only(call(method, json)).getString("result");
    }

    @Test
    public void initializeReportsTheClientId() throws Exception {
        // 32 lowercase hex digits is the form PushManager gives: a random UUID with its dashes
        // removed.
        assertTrue(initialize().matches("[0-9a-f]{32}"));
    }

    @Test
    public void fetchClientIdAnswersTheClientIdOnceInitialized() throws Exception {
        // Before initialize, PushManager.getClientid gives null, which the page must see as result
        // 0 and an empty cid.
        JSONObject before = only(call("fetchClientId", "{}"));
        assertEquals(0, before.getInt("result"));
        assertEquals("", before.getString("cid"));

        String cid = initialize();
        JSONObject after = only(call("fetchClientId", "{}"));
        assertEquals(1, after.getInt("result"));
        assertEquals(cid, after.getString("cid"));
    }

    @Test
    public void getkeyAnswersTheManifestValueAndAnEmptyValueForAMissingKey() throws Exception {
        assertEquals("SampleAppId", only(call("getkey", "{\"key\":\"PUSH_APPID\"}")).getString("value"));
        // A key absent from the manifest must answer an empty string rather than fail the call.
        assertEquals("", only(call("getkey", "{\"key\":\"NO_SUCH_KEY\"}")).getString("value"));
    }

    @Test
    public void bindAlias() throws Exception {
        initialize();
        assertEquals("绑定别名成功", resultOf("bindAlias", "{\"alias\":\"user1\"}"));
    }

    @Test
    public void unBindAlias() throws Exception {
        initialize();
        assertEquals("取消绑定别名成功", resultOf("unBindAlias", "{\"alias\":\"user1\"}"));
    }

    @Test
    public void setTag() throws Exception {
        initialize();
        assertEquals("接口调用成功", resultOf("setTag", "{\"tags\":\"a,b\"}"));
    }

    @Test
    public void commandErrorsAnswerTheirOwnFailureText() throws Exception {
        // Before initialize, aliasCode takes its no-client-id branch, and that failure text has to
        // reach the page.
        assertEquals("绑定别名失败，未获取到cid", resultOf("bindAlias", "{\"alias\":\"user1\"}"));
        initialize();
        // An empty alias passes the client id check but fails aliasCode's empty check.
        assertEquals("绑定别名失败，参数错误", resultOf("bindAlias", "{\"alias\":\"\"}"));
        // The repeated name in "a,a" is expected to reach tagCode's duplicate-name branch.
        assertEquals("设置标签失败, 标签重复", resultOf("setTag", "{\"tags\":\"a,a\"}"));
    }

    @Test
    public void aCommandResultAnswersTheMostRecentCaller() throws Exception {
        String initialize = call("initialize", "{}");
        String bindAlias = call("bindAlias", "{\"alias\":\"user1\"}");
        // The command result goes to bindAlias's own call, and initialize keeps only its client id
        // answer.
        assertEquals(1, answers(bindAlias).size());
        assertEquals(1, answers(initialize).size());
    }

    @Test
    public void sendFeedbackMessageAcceptsOnlyTheAppsActionIds() throws Exception {
        initialize();
        // 90001 is the lowest accepted action id, and 91000 is just past the top of the accepted
        // 90001 to 90999 range.
        assertEquals(1, only(call("sendFeedbackMessage",
                "{\"taskid\":\"t1\",\"messageid\":\"m1\",\"actionid\":90001}")).getInt("result"));
        assertEquals(0, only(call("sendFeedbackMessage",
                "{\"taskid\":\"t1\",\"messageid\":\"m1\",\"actionid\":91000}")).getInt("result"));
    }

    /** The server pushes a message of this kind; answers the initialize callback's last event. */
    private JSONObject pushed(String initialize, String message) throws Exception {
        // Pushed events arrive through initialize's context, so the newest entry under its name is
        // the event this push caused; the first entry is the client id answer.
        GetuiExample.push(new JSONObject(message));
        List<JSONObject> events = answers(initialize);
        return events.get(events.size() - 1);
    }

    @Test
    public void aTransparentMessageReachesInitializesCallback() throws Exception {
        String initialize = call("initialize", "{}");
        // PushService sends the payload as UTF-8 bytes, and the page must get the same text back.
        JSONObject event = pushed(initialize, "{\"kind\":\"message\",\"taskid\":\"t\",\"messageid\":\"m\",\"payload\":\"你好\"}");
        assertEquals("payload", event.getString("type"));
        assertEquals("你好", event.getString("payload"));
    }

    @Test
    public void theTestPayloadIsNumberedAndAMessageWithoutPayloadIsDropped() throws Exception {
        String initialize = call("initialize", "{}");
        String test = "{\"kind\":\"message\",\"taskid\":\"t\",\"messageid\":\"m\",\"payload\":\"收到一条透传测试消息\"}";
        assertEquals("收到一条透传测试消息-0", pushed(initialize, test).getString("payload"));
        assertEquals("收到一条透传测试消息-1", pushed(initialize, test).getString("payload"));
        GetuiExample.push(new JSONObject("{\"kind\":\"message\",\"taskid\":\"t\",\"messageid\":\"m\"}"));
        // Three answers means the client id and two payloads; the message without a payload added
        // none.
        assertEquals(3, answers(initialize).size());
    }

    @Test
    public void aNotificationArrives() throws Exception {
        JSONObject event = pushed(call("initialize", "{}"), "{\"kind\":\"notification\",\"title\":\"Hello\"}");
        assertEquals("onNotificationMessageArrived", event.getString("type"));
        // The text contains "title=Hello" because it is built by GTNotificationMessage.toString.
        assertTrue(event.getString("onNotificationMessageArrived").contains("title=Hello"));
    }

    @Test
    public void aNotificationIsClicked() throws Exception {
        JSONObject event = pushed(call("initialize", "{}"), "{\"kind\":\"click\",\"title\":\"Hello\"}");
        // The "click" kind makes PushService call onNotificationMessageClicked instead of
        // onNotificationMessageArrived.
        assertEquals("onNotificationMessageClicked", event.getString("type"));
    }

    @Test
    public void aDeviceTokenArrives() throws Exception {
        // Before any Getui exists, the push is dropped.
        Field handler = Getui.class.getDeclaredField("handler");
        handler.setAccessible(true);
        // Setting the field to null works only because it is static; setAccessible lets the write
        // pass whatever access the field has.
        handler.set(null, null);
        GetuiExample.push(new JSONObject("{\"kind\":\"token\",\"token\":\"vt0\"}"));
        getui = new Getui(webView);

        // Only the last event is checked, so it must carry vt1 and not the earlier, dropped vt0.
        JSONObject event = pushed(call("initialize", "{}"), "{\"kind\":\"token\",\"token\":\"vt1\"}");
        assertEquals("token", event.getString("type"));
        assertEquals("vt1", event.getString("token"));
    }
}
