/* Part of the push SDK's small working replacement (outside code that can't be had here). */
package com.igexin.sdk.message;

/** The result of a command: its action code, and for alias and tag commands their sn and result code. */
public class GTCmdMessage extends GTBaseMessage {

    private final int action;
    private final String sn;
    private final String code;

    protected GTCmdMessage(int action, String sn, String code) {
        this(action, sn, code, null, null, null);
    }

    protected GTCmdMessage(int action, String sn, String code, String appid, String taskId, String clientId) {
        super(appid, taskId, null, null, clientId);
        this.action = action;
        this.sn = sn;
        this.code = code;
    }

    public int getAction() {
        return action;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
