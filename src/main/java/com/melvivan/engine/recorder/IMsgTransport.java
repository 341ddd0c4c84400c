/*
 * Outlet for recorder messages: markers and audio go through sendMsg, and the final audio batch
 * goes through sendEndMsg.
 */
package com.melvivan.engine.recorder;

public interface IMsgTransport {
    void sendMsg(final String msg);
    void sendEndMsg(final String endStr);
}
