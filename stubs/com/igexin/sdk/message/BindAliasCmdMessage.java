/* Part of the push SDK's small working replacement (outside code that can't be had here). */
package com.igexin.sdk.message;

public class BindAliasCmdMessage extends GTCmdMessage {

    public BindAliasCmdMessage(String sn, String code) {
        super(10010, sn, code);
    }
}
