/* Part of the push SDK's small working replacement (outside code that can't be had here). */
package com.igexin.sdk.message;

/** A notification shown to the user, with its title and content. */
public class GTNotificationMessage extends GTBaseMessage {

    private final String title;
    private final String content;

    public GTNotificationMessage(String appid, String taskId, String messageId, String pkgName, String clientId,
            String title, String content) {
        super(appid, taskId, messageId, pkgName, clientId);
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "GTNotificationMessage{appid=" + getAppid() + ", taskId=" + getTaskId() + ", messageId="
                + getMessageId() + ", pkgName=" + getPkgName() + ", clientId=" + getClientId() + ", title=" + title
                + ", content=" + content + "}";
    }
}
