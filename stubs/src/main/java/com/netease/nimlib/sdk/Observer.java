// Stand-in for the NetEase NIM (Yunxin) SDK, which no registry serves (the real one is native): an event observer.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T event);
}
