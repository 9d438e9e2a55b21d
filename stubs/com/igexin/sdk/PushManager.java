/*
 * Small working replacement of the push SDK's device side (outside code that can't be had here).
 * It gives the app a client id and answers the app's commands through the GTIntentService that
 * the app's manifest declares, computing each answer from the call's input and its own state.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    /** The app's GTIntentService, created once. */
    private GTIntentService service;
    /** The app that initialize ran for, and the client id it was given. */
    private Context app;
    private String clientId;
    private IUserLoggerInterface logger;
    private int lastSn;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        app = context.getApplicationContext();
        SharedPreferences prefs = app.getSharedPreferences("push_sdk", Context.MODE_PRIVATE);
        clientId = prefs.getString("clientid", null);
        if (clientId == null) {
            // In this stub the client id is made on the device as a random UUID without dashes and
            // kept in SharedPreferences; the real SDK gets its client id from the push server.
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", clientId).apply();
        }
        log("initialize: clientid = " + clientId);
        GTIntentService receiver = service(app);
        receiver.onReceiveServicePid(app, Process.myPid());
        receiver.onReceiveClientId(app, clientId);
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        this.logger = logger;
    }

    /** The client id, or null while initialize has not run for this app. */
    public String getClientid(Context context) {
        return context.getApplicationContext() == app ? clientId : null;
    }

    public void bindAlias(Context context, String alias) {
        String code = aliasCode(context, alias);
        log("bindAlias " + alias + ": code = " + code);
        // In this stub the command result reaches the GTIntentService synchronously, inside this
        // call and on the caller's thread; the real SDK reports it later.
        service(context).onReceiveCommandResult(context, new BindAliasCmdMessage(nextSn(), code));
    }

    public void unBindAlias(Context context, String alias, boolean isSelf) {
        String code = aliasCode(context, alias);
        log("unBindAlias " + alias + ": code = " + code);
        service(context).onReceiveCommandResult(context, new UnBindAliasCmdMessage(nextSn(), code));
    }

    public void setTag(Context context, Tag[] tags, String sn) {
        String code = tagCode(context, tags);
        log("setTag sn = " + sn + ": code = " + code);
        service(context).onReceiveCommandResult(context, new SetTagCmdMessage(sn, code));
    }

    /** Sends a receipt for a message; action ids 90001 to 90999 are the app's own. */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        boolean sent = !TextUtils.isEmpty(taskid) && !TextUtils.isEmpty(messageid)
                && actionid >= 90001 && actionid <= 90999;
        log("sendFeedbackMessage " + taskid + " " + messageid + " " + actionid + ": " + sent);
        if (sent) {
            service(context).onReceiveCommandResult(context, new FeedbackCmdMessage(appId(context), taskid,
                    String.valueOf(actionid), "0", System.currentTimeMillis(), getClientid(context)));
        }
        return sent;
    }

    private String aliasCode(Context context, String alias) {
        if (getClientid(context) == null) {
            return "30005";
        }
        return TextUtils.isEmpty(alias) ? "30002" : "0";
    }

    private String tagCode(Context context, Tag[] tags) {
        if (getClientid(context) == null) {
            return "20004";
        }
        if (tags.length > 200) {
            return "20001";
        }
        Set<String> names = new HashSet<>();
        for (Tag tag : tags) {
            if (TextUtils.isEmpty(tag.getName())) {
                return "20006";
            }
            if (!names.add(tag.getName())) {
                return "20003";
            }
        }
        return "0";
    }

    private String nextSn() {
        return String.valueOf(++lastSn);
    }

    private void log(String text) {
        if (logger != null) {
            logger.log(text);
        }
    }

    /** The GTIntentService that the app's manifest declares, created on first use. */
    GTIntentService service(Context context) {
        if (service == null) {
            try {
                ServiceInfo[] declared = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
                for (ServiceInfo info : declared == null ? new ServiceInfo[0] : declared) {
                    Class<?> type = Class.forName(info.name, true, context.getClassLoader());
                    if (GTIntentService.class.isAssignableFrom(type)) {
                        service = (GTIntentService) type.getDeclaredConstructor().newInstance();
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("cannot create the app's GTIntentService", e);
            }
            if (service == null) {
                throw new IllegalStateException("the app's manifest declares no GTIntentService");
            }
        }
        return service;
    }

    /** The app id that the manifest's PUSH_APPID meta-data gives. */
    static String appId(Context context) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString("PUSH_APPID");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
