/*
 * Bridges a page-facing module to the push SDK: jsmethod_ calls start the SDK, bind or unbind
 * aliases, set tags, report feedback, and read the client id or a meta-data value, and some of
 * them answer at once through their own context. Events that the SDK raises later come in through
 * the static sendMessage, are queued on one shared GetuiHandle, and are turned into JSON on that
 * handler's thread. Payload, client-id, notification and token events go to the context saved by
 * initialize, so initialize must run before those events can reach the page. Command results go to
 * the context saved by the last alias or tag call. The handler and all contexts are static, so
 * every Getui instance shares them.
 */
package com.dorrobex.moduleGeTui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

public class Getui extends UZModule{

	/* 客户端初始化 */
	public static UZModuleContext SdkContext;
	/* Every jsmethod call overwrites this. */
	public static UZModuleContext appContext;
	/* 客户端id */
	public static String cid = "";

    /* 在主线程中处理个推SDK返回的数据 */
    private static GetuiHandle handler;
    public static PushManager push_manager;

    /**
     * Set by bindAlias, unBindAlias and setTag and read by the SHOW_TOAST case, so a newer command
     * call takes over the replies of an older one that is still pending.
     */
    public static UZModuleContext CmdContext;
    private UZModuleContext mJsCallback;

	/* 向handler发送消息 */
    public static void sendMessage(Message msg) {
        // The handler is only created in the constructor; before any Getui exists, no page can take
        // the event, so it is dropped.
        if (null != handler) {
            handler.sendMessage(msg);
        }
    }

    public Getui(UZWebView webView) {
        super(webView);
        // Handler() binds to the Looper of the thread running this constructor, and only the first
        // construction creates it, so all later modules share that one handler and its thread.
        if (null == handler) {
            handler = new GetuiHandle();
        }
    }

    /* 读取应用meta-data中指定key的值 */
    public void jsmethod_getkey(UZModuleContext moduleContext) {
        String sPackageName = moduleContext.getContext().getPackageName();
        PackageManager pm = moduleContext.getContext().getPackageManager();
        String key = moduleContext.optString("key");
        Log.v("key",key);
        // A key with no meta-data entry, or an app with no meta-data, answers an empty value.
        try {
            // The lookup is for this app's own package with GET_META_DATA so that metaData is
            // filled in; bd.get returns the raw typed value, so an integer entry 5 is answered as
            // {"value":"5"}.
            ApplicationInfo appInfo = pm.getApplicationInfo(sPackageName , PackageManager.GET_META_DATA);
            Bundle bd = appInfo.metaData;
            Log.v("bd",String.valueOf(bd));
            if(bd != null){
                Object value = bd.get(key);
                String s = value == null ? "" : value.toString();
                Log.v("value",s);
                moduleContext.success("{\"value\":\""+s+"\"}",true,true);
            } else {
                moduleContext.success("{\"value\":\"\"}",true,true);
            }
        } catch (Exception e){}
    }

    /* 客户端初始化 */
    public void jsmethod_initialize(UZModuleContext moduleContext) {
		// SdkContext is assigned only here, so every later payload, cid, notification and token
		// event is answered through this call's callback.
		SdkContext = moduleContext;
        appContext = moduleContext;
        PushManager.getInstance().initialize(appContext.getContext());
        // Forwards the SDK's debug log lines to logcat under the PUSH_LOG tag.
        PushManager.getInstance().setDebugLogger(appContext.getContext(), new IUserLoggerInterface() {
            @Override
            public void log(String s) {
                Log.i("PUSH_LOG", s);
            }
        });

    }
    /* 绑定别名 */
    public void jsmethod_bindAlias(UZModuleContext moduleContext) {
        appContext = moduleContext;
        CmdContext = moduleContext;
        // A missing alias becomes an empty string, and the outcome is not returned here; it
        // arrives later through onReceiveCommandResult and SHOW_TOAST, sent to the CmdContext this
        // call has just set.
        String alias = moduleContext.optString("alias", "");
        PushManager.getInstance().bindAlias(appContext.getContext(), alias);
    }
    /* 解绑别名 */
    public void jsmethod_unBindAlias(UZModuleContext moduleContext) {
        appContext = moduleContext;
        CmdContext = moduleContext;
        String alias = moduleContext.optString("alias", "");
        // As with bindAlias, the outcome comes back later as SHOW_TOAST text.
        PushManager.getInstance().unBindAlias(appContext.getContext(), alias, false);
    }

    /* 上报回执数据 */
    public void jsmethod_sendFeedbackMessage(UZModuleContext moduleContext) {
        appContext = moduleContext;
        String taskid = moduleContext.optString("taskid", "");
        String messageid = moduleContext.optString("messageid", "");
        // A missing actionid defaults to 0.
        int actionid = moduleContext.optInt("actionid", 0);
        // Unlike the alias and tag calls, this answers at once from the SDK's boolean as
        // {"result":1} or {"result":0}, and it leaves CmdContext unchanged.
        boolean isSendSuccess = PushManager.getInstance()
                .sendFeedbackMessage(appContext.getContext(),
                        taskid, messageid, actionid);
        if (isSendSuccess) {
            moduleContext.success("{\"result\":1}",true,true);
        } else {
            moduleContext.success("{\"result\":0}",true,true);
        }
    }

    /* 设置标签 */
    public void jsmethod_setTag(UZModuleContext moduleContext) {
        appContext = moduleContext;
        CmdContext = moduleContext;
        String tags = moduleContext.optString("tags");
        // Each piece becomes one Tag named exactly as written, spaces included, so "news, sport"
        // yields the tags "news" and " sport".
        String[] tagsArray = convertStrToArray(tags);
        Tag[] tag = new Tag[tagsArray.length];
        for (int i = 0; i < tagsArray.length; i++) {
            Tag mtag = new Tag();
            mtag.setName(tagsArray[i]);
            tag[i] = mtag;
        }
        // The current time in milliseconds serves as the serial number for this tag request.
        String sn = String.valueOf(System.currentTimeMillis());
        PushManager.getInstance().setTag(appContext.getContext(), tag, sn);
    }

    public static String[] convertStrToArray(String str){
        // split drops trailing empty strings, so "a,b," gives two elements, while "a,,b" keeps an
        // empty middle one and an empty input gives one empty string.
        return str.split(",");
    }
    /* 获得clientid */
    public void jsmethod_fetchClientId(UZModuleContext moduleContext) {

        appContext = moduleContext;
        // Asks the SDK each time instead of reading the cached cid field; a null or empty id is
        // answered as {"result":0,"cid":""}.
        String clientid = PushManager.getInstance().getClientid(
                appContext.getContext());
        JSONObject ret = new JSONObject();

        if (clientid == null || clientid.isEmpty()) {
            try {
                ret.put("result", 0);
                ret.put("cid", "");
            } catch (Exception e) {
            }
        } else {
            try {
                ret.put("result", 1);
                ret.put("cid", clientid);
            } catch (Exception e) {
            }
        }
        moduleContext.success(ret);
    }

    /**
     * 在主UI线程中处理返回的信息
     *
     */
    public static class GetuiHandle extends Handler {
        /* 信息处理的类型，包括SDK返回的透传信息、client id、在线状态、返回操作结果及通知消息 */
        public static final int RECEIVE_MESSAGE_DATA = 0;
        public static final int RECEIVE_CLIENT_ID = 1;
        public static final int RECEIVE_ONLINE_STATE = 2;
        public static final int SHOW_TOAST = 3;
        public static final int RECEIVE_ARRIVED = 4;
        public static final int RECEIVE_CLICKED = 5;
        public static final int RECEIVE_TOKEN = 6;
        /* 主UI线程中的返回信息处理 */
        @Override
        public void handleMessage(Message msg) {
            // Every event except SHOW_TOAST becomes {"result":1,"type":T,T:obj}, using the same T
            // as both type and key; for example, client id "abc" gives
            // {"result":1,"type":"cid","cid":"abc"}. Any what value with no case, such as
            // RECEIVE_ONLINE_STATE, falls through and is ignored.
            switch (msg.what) {
                case RECEIVE_MESSAGE_DATA: {
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("result",1);
                        ret.put("type","payload");
                        ret.put("payload",msg.obj);
                        // If initialize has not run, SdkContext is null, the call throws inside
                        // the try, and the event is dropped.
                        SdkContext.success(ret, false);
                    } catch (Exception e) {}
                    break;
                }

                case RECEIVE_CLIENT_ID: {
                    // The static cid is updated before the reply is built, so it holds the latest
                    // id even if the page callback throws.
                    cid = (String) msg.obj;
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("result",1);
                        ret.put("type","cid");
                        ret.put("cid",cid);
                        SdkContext.success(ret, false);
                    } catch (Exception e) {}
                    break;
                }

                case RECEIVE_ARRIVED: {
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("result",1);
                        ret.put("type","onNotificationMessageArrived");
                        ret.put("onNotificationMessageArrived",msg.obj);
                        SdkContext.success(ret, false);
                    } catch (Exception e) {}
                    break;
                }

                case RECEIVE_CLICKED : {
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("result",1);
                        ret.put("type","onNotificationMessageClicked");
                        ret.put("onNotificationMessageClicked",msg.obj);
                        SdkContext.success(ret, false);
                    } catch (Exception e) {}
                    break;
                }

                case RECEIVE_TOKEN : {
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("result",1);
                        ret.put("type","token");
                        ret.put("token",msg.obj);
                        SdkContext.success(ret, false);
                    } catch (Exception e) {}
                    break;
                }

                case SHOW_TOAST: { 
                    JSONObject ret = new JSONObject();
                    try {
                        // Here result holds the outcome text itself rather than 1.
                        ret.put("result", msg.obj);
                        // Command results go to the most recent bindAlias, unBindAlias or setTag
                        // caller, not to the initialize context.
                        CmdContext.success(ret);
                    } catch (Exception e) {}
                    break;
                }

            }

        }
    }
}
