/*
 * Receives the push SDK's GTIntentService callbacks and turns each one the page uses into a
 * Message that carries a GetuiHandle what code and a string obj, handed to Getui.sendMessage. The
 * client id, pass-through payload, notification arrival and click, and device token are forwarded
 * as text. Tag and alias command results are first mapped from their numeric code to a text.
 * Feedback results and the service pid are only logged, and online-state changes are ignored. Each
 * pass-through message also triggers a feedback report to the SDK before its payload is forwarded.
 */
package com.dorrobex.moduleGeTui;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.dorrobex.moduleGeTui.Getui.GetuiHandle;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 * 
 */
public class GetuiIntentService extends GTIntentService {
	private static final UZModuleContext moduleContext = new UZModuleContext();

	private static final String TAG = "GetuiPushSdk";
	/**
	 * Counts payloads equal to the test literal checked below; it is static, so every instance of
	 * the service in the process shares it.
	 */
	private static int cnt = 0;

	public GetuiIntentService() {

	}

	@Override
	public void onReceiveServicePid(Context context, int pid) {
        Log.d(TAG, "onReceiveServicePid -> " + pid);
	}

	@Override
	public void onReceiveClientId(Context context, String clientid) {
        Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
        // RECEIVE_CLIENT_ID also stores the id in Getui.cid.
        sendMessage(clientid, GetuiHandle.RECEIVE_CLIENT_ID);
	}

	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        Log.d(TAG,"call sendFeedbackMessage = " + (result ? "success" : "failed"));

        Log.d(TAG, "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid);

        // A null payload is logged, and nothing reaches the page.
        if (payload == null) {
			Log.e(TAG, "receiver payload = null");
		} else {
			// Decoded with the platform default charset, which is UTF-8 on Android.
			String data = new String(payload);
			Log.d(TAG, "receiver payload = " + data);
            // Only a payload equal to this literal gets a numbered suffix: the first becomes
            // "<text>-0", the next "<text>-1".
            if (data.equals("收到一条透传测试消息")) {
                data = data + "-" + cnt;
                cnt++;
            }
            // Reported through the initialize context.
            sendMessage(data, GetuiHandle.RECEIVE_MESSAGE_DATA);
		}
	}

	@Override
	public void onReceiveOnlineState(Context context, boolean online) {

	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
		Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);

		// The action code picks a result type, and the message is cast to it; any other code is
		// only logged above.
		int action = cmdMessage.getAction();

		if (action == 10009) {
			setTagResult((SetTagCmdMessage) cmdMessage);
		}

		if (action == 10010) {
			bindAliasResult((BindAliasCmdMessage) cmdMessage);
		}

		if (action == 10011) {
			unbindAliasResult((UnBindAliasCmdMessage) cmdMessage);
		}

		if(action == 10006){
			feedbackResult((FeedbackCmdMessage) cmdMessage);
		}
	}

	@Override
	public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        String title = msg.getTitle();
        String content = msg.getContent();

        Log.d(TAG, "onNotificationMessageArrived -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid +
                "\npkg = " + pkg + "\ncid = " + cid + "\ntitle = " + title + "\ncontent = " + content);
        // The whole message is forwarded in its toString() form, not as separate fields.
        sendMessage(msg.toString(), GetuiHandle.RECEIVE_ARRIVED);
	}

	@Override
	public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        String title = msg.getTitle();
        String content = msg.getContent();

        Log.d(TAG, "onNotificationMessageClicked -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid +
                "\npkg = " + pkg + "\ncid = " + cid + "\ntitle = " + title + "\ncontent = " + content);
        sendMessage(msg.toString(), GetuiHandle.RECEIVE_CLICKED);
	}

    @Override
    public void onReceiveDeviceToken(Context context, String token) {

        // The token is forwarded without logging and reaches the page as a token event.
        sendMessage(token, GetuiHandle.RECEIVE_TOKEN);
    }
	

	/**
	 * Every what value passed here needs a matching case in GetuiHandle, or the event is dropped.
	 * Before any Getui has been constructed, the event is dropped.
	 */
	private void sendMessage(String data, int what) {
        // Message.obtain takes a message from the shared pool, which is then handed over to the
        // handler.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = data;
        Getui.sendMessage(msg);
	}

	private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
		String sn = setTagCmdMsg.getSn();
		String code = setTagCmdMsg.getCode();
		// Codes with no case, such as 20007, keep this initial text.
		String text = "设置标签失败，未知异常";
		// code must be numeric text, since Integer.valueOf throws on anything else before any
		// result is sent.
		switch (Integer.valueOf(code)) {
		case 0:
			text = "接口调用成功";
			break;
		case 20001:
			text = "接口调用失败, tag数量过大, 最大不能超过200个";
			break;
		case 20002:
			text = "设置标签失败，超出频次限制";
			break;
		case 20003:
			text = "设置标签失败, 标签重复";
			break;
		case 20004:
			text = "设置标签失败, 服务未初始化成功";
			break;
		case 20005:
			text = "设置标签失败，未知异常";
			break;
		case 20006:
			text = "接口调用失败, tag 为空";
			break;
		case 20008:
			text = "还未登陆成功";
			break;
		case 20009:
			text = "该应用已经在黑名单中,请联系售后支持!";
			break;
		case 20010:
			text = "已存 tag 超过限制";
			break;
		case 20011:
			text = "TAG不合法，请检查！";
			break;
		default:
			break;
		}

		// SHOW_TOAST sends the text to the most recent command caller.
		sendMessage(text, GetuiHandle.SHOW_TOAST);
		// sn and code are only logged; the page receives just the text.
		Log.d(TAG, "settag result sn = " + sn + ", code = " + code + ", text = " + text);
	}

	private void bindAliasResult(BindAliasCmdMessage bindAliasCmdMessage) {
		String sn = bindAliasCmdMessage.getSn();
		String code = bindAliasCmdMessage.getCode();

		// Maps codes the same way as setTagResult, using the 3000x codes; 30004 and unlisted codes
		// keep this initial text.
		String text = "绑定别名失败，未知异常";
		switch (Integer.valueOf(code)) {
		case 0:
			text = "绑定别名成功";
			break;
		case 30001:
			text = "绑定别名失败，请求频次超限";
			break;
		case 30002:
			text = "绑定别名失败，参数错误";
			break;
		case 30003:
			text = "绑定别名失败，请求被过滤";
			break;
		case 30005:
			text = "绑定别名失败，未获取到cid";
			break;
		case 30006:
			text = "绑定别名失败，网络错误";
			break;
		case 30007:
			text = "绑定别名失败，别名无效";
			break;
		case 30008:
			text = "绑定别名失败，sn无效";
			break;
		}

		sendMessage(text, GetuiHandle.SHOW_TOAST);
		Log.d(TAG, "bindAlias result sn = " + sn + ", code = " + code + ", text = " + text);
	}

	private void unbindAliasResult(UnBindAliasCmdMessage unBindAliasCmdMessage) {
		String sn = unBindAliasCmdMessage.getSn();
		String code = unBindAliasCmdMessage.getCode();

		// Uses the same codes as bindAliasResult, with texts for unbinding.
		String text = "取消绑定别名失败，未知异常";
		switch (Integer.valueOf(code)) {
		case 0:
			text = "取消绑定别名成功";
			break;
		case 30001:
			text = "取消绑定别名失败，请求频次超限";
			break;
		case 30002:
			text = "取消绑定别名失败，参数错误";
			break;
		case 30003:
			text = "取消绑定别名失败，请求被过滤";
			break;
		case 30005:
			text = "取消绑定别名失败，未获取到cid";
			break;
		case 30006:
			text = "取消绑定别名失败，网络错误";
			break;
		case 30007:
			text = "取消绑定别名失败，别名无效";
			break;
		case 30008:
			text = "取消绑定别名失败，sn无效";
			break;
		}
		sendMessage(text, GetuiHandle.SHOW_TOAST);
		Log.d(TAG, "unbindAlias result sn = " + sn + ", code = " + code + ", text = " + text);
	}

	private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
		String appid = feedbackCmdMsg.getAppid();
		String taskid = feedbackCmdMsg.getTaskId();
		String actionid = feedbackCmdMsg.getActionId();
		String result = feedbackCmdMsg.getResult();
		long timestamp = feedbackCmdMsg.getTimeStamp();
		String cid = feedbackCmdMsg.getClientId();

		// Feedback results are only logged; nothing is sent to the page.
		Log.d(TAG, "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result
				+ "\ncid = " + cid + "\ntimestamp = " + timestamp);
	}

}
