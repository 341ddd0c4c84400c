/*
 * Callbacks through which a screen receives a list of record item data and one total entry.
 */
package com.melvivan.module.riding.presenter;

import com.melvivan.model.RecordItemData;
import com.melvivan.presenter.IView;

import java.util.List;

public interface IRecordView extends IView {
    void displayData(List<RecordItemData> list);
    void displayTotalData(RecordItemData data);
}
