/*
 * Part of the push SDK's small working replacement (outside code that can't be had here): the app's
 * end of the push server's connection. What the server sends arrives as an Intent whose extras hold
 * its kind ("message", "notification", "click" or "token") and fields, and goes on to the app's
 * GTIntentService. The push server itself is not rebuilt.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.StandardCharsets;

public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Context app = getApplicationContext();
        PushManager push = PushManager.getInstance();
        GTIntentService receiver = push.service(app);
        String appid = PushManager.appId(app);
        String cid = push.getClientid(app);
        String taskid = intent.getStringExtra("taskid");
        String messageid = intent.getStringExtra("messageid");
        String kind = String.valueOf(intent.getStringExtra("kind"));
        switch (kind) {
            case "message": {
                String payload = intent.getStringExtra("payload");
                receiver.onReceiveMessageData(app, new GTTransmitMessage(appid, taskid, messageid, getPackageName(),
                        cid, payload == null ? null : payload.getBytes(StandardCharsets.UTF_8)));
                break;
            }
            case "notification":
            case "click": {
                GTNotificationMessage msg = new GTNotificationMessage(appid, taskid, messageid, getPackageName(),
                        cid, intent.getStringExtra("title"), intent.getStringExtra("content"));
                if (kind.equals("click")) {
                    receiver.onNotificationMessageClicked(app, msg);
                } else {
                    receiver.onNotificationMessageArrived(app, msg);
                }
                break;
            }
            case "token":
                receiver.onReceiveDeviceToken(app, intent.getStringExtra("token"));
                break;
            default:
                break;
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
