package unnamed;

import com.melvivan.model.RecordListItem;

import java.util.List;

/** The ride history list as RecordListPresenter fills it: the records, a delete's result and a record's download. */
public interface RecordListView {
    void onDataLoaded(List<RecordListItem> items);

    void onDeleteResult(boolean state, RecordListItem item);

    void onDownloadSuccess(long pathId);

    void onDownloadFailed();
}
