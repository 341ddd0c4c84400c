package com.melvivan.utils.statemachine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A small hierarchical state machine run on its own HandlerThread. A message goes to the current
 * state, then to its parents until one handles it. transitionTo takes effect after the message has
 * been processed: states are exited up to the common ancestor and entered down to the target.
 */
public class StateMachine {
    private final String mName;
    private final Map<State, State> mParents = new HashMap<>();
    private State mInitialState;
    private State mCurrentState;
    private State mDestState;
    private HandlerThread mThread;
    private Handler mHandler;

    protected StateMachine(String name) {
        mName = name;
        mThread = new HandlerThread(name);
        mThread.start();
        mHandler = new Handler(mThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                processMsg(msg);
            }
        };
    }

    public String getName() {
        return mName;
    }

    protected final void addState(State state) {
        addState(state, null);
    }

    protected final void addState(State state, State parent) {
        if (parent != null && !mParents.containsKey(parent)) addState(parent, null);
        mParents.put(state, parent);
    }

    protected final void setInitialState(State initialState) {
        mInitialState = initialState;
    }

    /**
     * Makes the initial state current at once; its enter (and its parents', outermost first) runs
     * on the machine's thread before any message sent afterwards.
     */
    public void start() {
        if (mHandler == null || mCurrentState != null || mInitialState == null) return;
        mCurrentState = mInitialState;
        final List<State> path = pathToRoot(mInitialState);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = path.size() - 1; i >= 0; i--) path.get(i).enter();
            }
        });
    }

    public final IState getCurrentState() {
        return mCurrentState;
    }

    protected final void transitionTo(IState destState) {
        mDestState = (State) destState;
    }

    public final Handler getHandler() {
        return mHandler;
    }

    public final Message obtainMessage(int what) {
        return Message.obtain(mHandler, what);
    }

    public void sendMessage(int what) {
        if (mHandler != null) mHandler.sendMessage(obtainMessage(what));
    }

    public void sendMessage(Message msg) {
        if (mHandler == null) return;
        msg.setTarget(mHandler);
        mHandler.sendMessage(msg);
    }

    /** Stops the machine: the thread's looper quits after the messages already queued. */
    public final void quit() {
        if (mThread == null) return;
        mThread.quitSafely();
        mThread = null;
        mHandler = null;
    }

    private void processMsg(Message msg) {
        State state = mCurrentState;
        while (state != null && !state.processMessage(msg)) {
            state = mParents.get(state);
        }
        performTransitions();
    }

    private void performTransitions() {
        while (mDestState != null) {
            State dest = mDestState;
            mDestState = null;
            List<State> destPath = pathToRoot(dest);
            State s = mCurrentState;
            while (s != null && !destPath.contains(s)) {
                s.exit();
                s = mParents.get(s);
            }
            int common = s == null ? destPath.size() : destPath.indexOf(s);
            for (int i = common - 1; i >= 0; i--) destPath.get(i).enter();
            mCurrentState = dest;
        }
    }

    private List<State> pathToRoot(State state) {
        List<State> path = new ArrayList<>();
        for (State s = state; s != null; s = mParents.get(s)) path.add(s);
        return path;
    }
}
