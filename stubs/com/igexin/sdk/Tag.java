/* Part of the push SDK's small working replacement (outside code that can't be had here). */
package com.igexin.sdk;

/** A tag that the app sets on its client. */
public class Tag {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
