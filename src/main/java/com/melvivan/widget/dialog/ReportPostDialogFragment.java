/*
 * Lists report reasons from a string array in a RecyclerView, lets the user pick one, and on
 * confirm passes the chosen complaint type to an OnReportListener. bindViews pairs each array
 * entry, by position, with a ComplainEnum value. The inner adapter draws the rows and moves the
 * selection flag between them, and notifyConfirm looks up the selected entry. The adapter and the
 * confirm handler share the reportItems list owned by the fragment.
 */
package com.melvivan.widget.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.module.community.data.ReportPostData;
import com.melvivan.module.community.http.topic.model.ComplainEnum;

import java.util.ArrayList;
import java.util.List;

public class ReportPostDialogFragment extends CommAlertDialog {
  public OnReportListener reportListener;
  public RecyclerView recyclerView;
  public List<ReportPostData> reportItems;
  public ReportAdapter adapter;

  public static ReportPostDialogFragment newInstance() {
    return new ReportPostDialogFragment();
  }

  public void setListener(OnReportListener listener) {
    this.reportListener = listener;
  }

  @Override
  public void onDestroy() {
    // Clears the listener before the fragment finishes destroying, so a late confirm cannot report
    // to a stale caller.
    reportListener = null;
    super.onDestroy();
  }

  @Override
  public int getLayoutRes() {
    return R.layout.dialog_report_post;
  }

  @Override
  public void bindViews(View rootView) {
    super.bindViews(rootView);
    recyclerView = rootView.findViewById(R.id.report_post_rcv);
    String[] reportStr = getResources().getStringArray(R.array.report_post_arr);
    reportItems = new ArrayList<>(reportStr.length);
    for (int i = 0, length = reportStr.length; i < length; i++) {
      ReportPostData data = new ReportPostData();
      // The order of the string array must match this switch: entry 0 is ADV, through to entry 4,
      // which is PLAGIARISM. Any entry from index 5 on gets no type assigned here.
      switch (i) {
        case 0:
          data.mComplainType = ComplainEnum.ADV;
          break;
        case 1:
          data.mComplainType = ComplainEnum.PGY;
          break;
        case 2:
          data.mComplainType = ComplainEnum.ILLEGAL;
          break;
        case 3:
          data.mComplainType = ComplainEnum.MALICIOUS;
          break;
        case 4:
          data.mComplainType = ComplainEnum.PLAGIARISM;
          break;
      }
      data.content = reportStr[i];
      reportItems.add(data);
    }
    adapter = new ReportAdapter();
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void notifyCancel() {
    dismiss();
  }

  @Override
  public void notifyConfirm() {
    // Reports the first selected item's type. Nothing happens when there is no listener or nothing
    // is selected, and the dialog is not dismissed here.
    if (reportListener != null) {
      ReportPostData selectItem = null;
      for (ReportPostData item : reportItems) {
        if (item.selected) {
          selectItem = item;
          break;
        }
      }
      if (null != selectItem) {
        reportListener.onReport(selectItem.mComplainType);
      }
    }
  }

  public interface OnReportListener {
    void onReport(ComplainEnum complainType);
  }

  public final class ReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(getContext())
          .inflate(R.layout.item_report_post, parent, false);
      return new ReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      ReportViewHolder viewHolder = (ReportViewHolder) holder;
      ReportPostData data = reportItems.get(position);
      viewHolder.contentView.setText(data.content);
      viewHolder.selectedIcon.setVisibility(data.selected
          ? View.VISIBLE
          : View.GONE);
      // Each bind sets a fresh click handler that captures the data item at this position.
      viewHolder.itemView.setOnClickListener(v -> selectItem(data));
    }

    /**
     * Items are matched by complaint type, not by identity: every item sharing the tapped item's
     * type is selected and all others are cleared. Tapping a row that is already selected leaves
     * it selected, so there is no toggling off. notifyDataSetChanged then rebinds every row so
     * that only the matching rows show the check icon.
     */
    public final void selectItem(ReportPostData data) {
      for (ReportPostData item : reportItems) {
        if (item.mComplainType == data.mComplainType) {
          if (!item.selected) {
            item.selected = true;
          }
        } else {
          item.selected = false;
        }
      }
      adapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
      return reportItems.size();
    }
  }

  /**
   * Holds the row's text and check icon views, looked up once when the holder is created.
   */
  public static final class ReportViewHolder extends RecyclerView.ViewHolder {
    public TextView contentView;
    public ImageView selectedIcon;

    public ReportViewHolder(@NonNull View itemView) {
      super(itemView);
      contentView = itemView.findViewById(R.id.item_report_tv);
      selectedIcon = itemView.findViewById(R.id.item_report_iv);
    }
  }
}
