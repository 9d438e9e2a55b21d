/* Part of the push SDK's small working replacement (outside code that can't be had here). */
package com.igexin.sdk.message;

/** A transparent message: its payload goes to the app as it was sent. */
public class GTTransmitMessage extends GTBaseMessage {

    private final byte[] payload;

    public GTTransmitMessage(String appid, String taskId, String messageId, String pkgName, String clientId,
            byte[] payload) {
        super(appid, taskId, messageId, pkgName, clientId);
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
