/*
 * Callback contract that receives the id of a riding record left unfinished.
 */
package com.melvivan.engine.riding.caculator;

public interface IUnfinishedCallback {
    /**
     * @param recordId 未完成的记录id
     */
    void onUnfinishedCallback(long recordId);
}
