package com.melvivan.utils.statemachine;

import android.os.Message;

/** A state of a {@link StateMachine}. */
public interface IState {
    void enter();

    void exit();

    /** @return true if the message was handled; false passes it to the parent state */
    boolean processMessage(Message msg);

    String getName();
}
