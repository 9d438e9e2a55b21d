/* Part of the push SDK's small working replacement (outside code that can't be had here). */
package com.igexin.sdk;

/** Receives the SDK's log lines. */
public interface IUserLoggerInterface {

    void log(String s);
}
