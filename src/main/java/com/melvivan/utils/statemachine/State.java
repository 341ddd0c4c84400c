package com.melvivan.utils.statemachine;

import android.os.Message;

/** Base state: does nothing on enter/exit, handles no message, named after its class. */
public class State implements IState {
    @Override
    public void enter() {
    }

    @Override
    public void exit() {
    }

    @Override
    public boolean processMessage(Message msg) {
        return false;
    }

    @Override
    public String getName() {
        String name = getClass().getName();
        return name.substring(name.lastIndexOf('$') + 1);
    }
}
