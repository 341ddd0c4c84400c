/*
 * Callbacks a record-list screen implements so a presenter can deliver loaded items, delete and
 * track-download results, and loading-dialog requests.
 */
package com.melvivan.module.riding.presenter;

import com.melvivan.model.RecordListItem;
import com.melvivan.presenter.IView;

import java.util.List;

public interface IRecordListView extends IView {
    void dataFinishedLoading(List<RecordListItem> list);
    void deleteRecordSuccess(boolean isSuccess, RecordListItem item);
    void downloadSuccess(long recordId);
    void showLoadingDialog();
    void dismissLoadingDialog();
    void downloadFail();
}
