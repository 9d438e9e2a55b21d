/* Part of the push SDK's small working replacement (outside code that can't be had here). */
package com.igexin.sdk.message;

/** The result of a receipt that the app sent for a message. */
public class FeedbackCmdMessage extends GTCmdMessage {

    private final String actionId;
    private final String result;
    private final long timeStamp;

    public FeedbackCmdMessage(String appid, String taskId, String actionId, String result, long timeStamp,
            String clientId) {
        super(10006, null, null, appid, taskId, clientId);
        this.actionId = actionId;
        this.result = result;
        this.timeStamp = timeStamp;
    }

    public String getActionId() {
        return actionId;
    }

    public String getResult() {
        return result;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
