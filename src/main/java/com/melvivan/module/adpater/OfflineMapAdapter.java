/*
 * Backs an expandable list of offline map downloads, with one group row per province and one child
 * row per map that can be downloaded. Groups at positions 0 to 2 list their cities as they are,
 * while each later group gets an extra first child that stands for the whole province, built by
 * getCity from the province's own fields. getChildView binds each row through a reused
 * ChildViewHolder, which shows size and download state and turns taps into calls on the shared map
 * manager. Long presses can open a delete dialog through the fragment manager.
 */
package com.melvivan.module.adpater;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.melvivan.R;
import com.melvivan.map.gaode.offlinemap.AMapExceptionWrapper;
import com.melvivan.map.gaode.offlinemap.OfflineMapCityWrapper;
import com.melvivan.map.gaode.offlinemap.OfflineMapManagerWrapper;
import com.melvivan.map.gaode.offlinemap.OfflineMapProvinceWrapper;
import com.melvivan.widget.CircleProgressView;
import com.melvivan.widget.dialog.CommAlertDialog;

import java.util.List;

/**
 * Desc: 离线地图适配器
 */
public class OfflineMapAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<OfflineMapProvinceWrapper> mLists;
    private OfflineMapManagerWrapper mOfflineMapManager;
    private FragmentManager mFragmentManager;

    public OfflineMapAdapter(Context context, List<OfflineMapProvinceWrapper> lists,
                             OfflineMapManagerWrapper offlineMapManager,
                             FragmentManager manager) {
        this.mContext = context;
        this.mLists = lists;
        this.mOfflineMapManager = offlineMapManager;
        this.mFragmentManager = manager;
    }

    @Override
    public int getGroupCount() {
        return mLists == null ? 0 : mLists.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (isNormalProvinceGroup(groupPosition)) {
            // Later groups report one more child than they have cities, for the province row. For
            // example, a group at position 3 with 5 cities reports 6 children.
            return mLists == null ? 0 : mLists.get(groupPosition).getCityList().size() + 1;
        }
        return mLists == null ? 0 : mLists.get(groupPosition).getCityList().size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return mLists != null && mLists.get(groupPosition) != null ? mLists.get(groupPosition).getProvinceName() : null;
    }

    @Override
    public OfflineMapCityWrapper getChild(int groupPosition, int childPosition) {
        // Indexes the city list directly, so it is only right for groups at positions 0 to 2.
        // Later groups offset the index by one in getChildView.
        return mLists == null ? null : mLists.get(groupPosition).getCityList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return super.getGroupType(groupPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group and child rows inflate the same layout. Each holder is kept in the view tag, so a
        // reused convertView skips findViewById.
        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_offline_map_layout, parent, false);
            holder = new GroupViewHolder(convertView, mOfflineMapManager);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.cityTv.setText(getGroup(groupPosition));
        // The shared layout has a divider, progress ring and status text that only child rows use,
        // so group rows hide them on every bind.
        holder.divide.setVisibility(View.GONE);
        holder.cpv.setVisibility(View.GONE);
        holder.downloadingState.setVisibility(View.GONE);
        if (isExpanded) {
            holder.indicatorIv.setImageResource(R.drawable.offline_map_expand_icon);
        } else {
            holder.indicatorIv.setImageResource(R.drawable.offline_map_shrink_icon);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_offline_map_layout, parent, false);
            holder = new ChildViewHolder(convertView, mOfflineMapManager, mContext, mFragmentManager);
            convertView.setBackgroundColor(Color.TRANSPARENT);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Holders are reused across rows, so the province flag and status text are reset before
        // each bind. Otherwise a city row could keep the province flag from an earlier row and
        // download the wrong area.
        holder.isProvince = false;
        holder.downloadingState.setVisibility(View.GONE);
        OfflineMapCityWrapper child = null;
        if (isNormalProvinceGroup(groupPosition)) {
            if (isProvinceItem(groupPosition, childPosition)) {
                //这一项是普通省份的第一项，展示整个省份的地图
                child = getCity(mLists.get(groupPosition));
                holder.isProvince = true;
            } else {
                //这一项是普通省份下的城市项，位置需减去省份项
                child = mLists.get(groupPosition).getCityList().get(childPosition - 1);
            }
        } else {
            //这一项不是普通省份分组，直接展示
            child = getChild(groupPosition, childPosition);
        }
        if (child != null) {
            holder.setCity(child);
        }
        // Hides the divider only under the last child, so groups stay visually separated.
        if (isLastChild) {
            holder.divide.setVisibility(View.GONE);
        } else {
            holder.divide.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private OfflineMapCityWrapper getCity(OfflineMapProvinceWrapper aMapProvince) {
        // Copies name, size, progress, state and url from the province, so setCity and
        // displayState can treat a whole province like a city row.
        OfflineMapCityWrapper city = new OfflineMapCityWrapper();
        city.setCity(aMapProvince.getProvinceName());
        city.setSize(aMapProvince.getSize());
        city.setCompleteCode(aMapProvince.getCompleteCode());
        city.setState(aMapProvince.getState());
        city.setUrl(aMapProvince.getUrl());
        return city;
    }

    //为普通省份的第一项
    private boolean isProvinceItem(int groupPosition, int childPosition) {
        return isNormalProvinceGroup(groupPosition) && childPosition == 0;
    }

    //普通省份分组的位置大于2
    private boolean isNormalProvinceGroup(int groupPosition) {
        // Positions 0, 1 and 2 are the groups without a province row. Every later position is
        // treated as a province with cities.
        return groupPosition > 2;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class GroupViewHolder {
        TextView cityTv;

        TextView mapSizeTv;

        ImageView indicatorIv;

        View divide;

        CircleProgressView cpv;

        TextView downloadingState;

        /**
         * The wrapper last bound by setCity. It is null until the first bind, which is why the
         * click handlers check it.
         */
        OfflineMapCityWrapper mapCity;

        OfflineMapManagerWrapper mapManager;

        /**
         * Chooses between a province download and a city download in startDownload. getChildView
         * sets it before every bind.
         */
        boolean isProvince;

        GroupViewHolder(View itemView, OfflineMapManagerWrapper offlineMapManager) {
            mapManager = offlineMapManager;
            cityTv = itemView.findViewById(R.id.item_city_tv);
            mapSizeTv = itemView.findViewById(R.id.item_offline_map_size_tv);
            indicatorIv = itemView.findViewById(R.id.item_offline_map_switch_iv);
            divide = itemView.findViewById(R.id.item_offline_map_divide);
            cpv = itemView.findViewById(R.id.item_offline_map_cpv);
            downloadingState = itemView.findViewById(R.id.item_offline_map_downloading_state_tv);
        }
    }

    private static class ChildViewHolder extends GroupViewHolder implements View.OnClickListener, View.OnLongClickListener, CommAlertDialog.ButtonListener {

        Context mContext;
        FragmentManager mFragmentManager;
        private CommAlertDialog mCommAlertDialog;

        ChildViewHolder(View itemView, OfflineMapManagerWrapper offlineMapManager, Context context, FragmentManager fragmentManager) {
            super(itemView, offlineMapManager);
            mContext = context;
            mFragmentManager = fragmentManager;
            // The holder is the click and long-click listener for its own row, so any later tap
            // acts on whichever city was bound most recently.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        void setCity(OfflineMapCityWrapper city) {
            if (city == null) return;
            this.mapCity = city;
            cityTv.setText(city.getCity());
            indicatorIv.setVisibility(View.GONE);
            // Clears any progress left on the ring from a reused row before displayState sets the
            // ring for the new city.
            cpv.resetProgress();
            cpv.setVisibility(View.VISIBLE);
            double size = city.getSize();
            // Bytes to megabytes, then truncated, not rounded, to two decimals. For example,
            // 1,500,000 bytes gives 1.4305…, then 143, so the text is "1.43 MB". 5,242,880 bytes
            // gives "5.0 MB".
            size /= (1024.0 * 1024.0);
            size = (int) (size * 100d) / 100d;
            String sizeStr = String.valueOf(size);
            //增加单位
            sizeStr = sizeStr + " MB";
            mapSizeTv.setText(sizeStr);
            displayState();
        }

        void displayState() {
            int state = mapCity.getState();
            int completeCode = mapCity.getCompleteCode();
            // Maps the wrapper's state code to one look. States not listed leave the row as
            // setCity left it, with the ring visible.
            switch (state) {
                case 2:
                    displayWaitingStatus();
                    break;
                case 4:
                    displaySuccessStatus();
                    break;
                case 0:
                    displayLoadingStatus(completeCode);
                    break;
                case 1:
                    displayUnZIPStatus();
                    break;
                case 3:
                    displayPauseStatus(completeCode);
                    break;
                case -1:
                case 101:
                case 102:
                case 103:
                    displayExceptionStatus();
                    break;
                case 7:
                    displayHasNewVersion();
                    break;
                case 6:
                    displayDefault();
                    break;
                default:
                    break;
            }
        }

        private void displayHasNewVersion() {
            cpv.setVisibility(View.GONE);
            downloadingState.setVisibility(View.VISIBLE);
            downloadingState.setText(R.string.new_version);
        }

        private void displayDefault() {
            cpv.setVisibility(View.VISIBLE);
            downloadingState.setVisibility(View.GONE);
            // Draws the ring with state 2, the same ring state displayPauseStatus uses.
            cpv.setState(2);
        }

        private void displayUnZIPStatus() {
            cpv.setVisibility(View.GONE);
            downloadingState.setVisibility(View.VISIBLE);
            downloadingState.setText(R.string.unzip);
        }

        private void displaySuccessStatus() {
            cpv.setVisibility(View.GONE);
            downloadingState.setVisibility(View.VISIBLE);
            downloadingState.setText(R.string.downloaded);
        }

        void displayLoadingStatus(int completeCode) {
            // Flips visibility only when the ring is hidden. Repeated progress updates then just
            // move the value.
            if (cpv.getVisibility() == View.GONE) {
                cpv.setVisibility(View.VISIBLE);
                downloadingState.setVisibility(View.GONE);
            }
            cpv.setProgressValue(completeCode);
            cpv.setState(1);
        }

        @Override
        public void onClick(View v) {
            if (mapCity == null) return;
            Log.e("onClick", "onClick==" + mapCity.getCity());
            clickEvent();
        }

        void clickEvent() {
            // State 0, which displayState draws as loading, pauses. States 1 and 4, shown as
            // unzipping and downloaded, ignore the tap. Any other state starts a download.
            int state = mapCity.getState();
            switch (state) {
                case 0:
                    pauseDownload();
                    // Redraws right away from the current completeCode rather than waiting for a
                    // new state from the manager.
                    displayPauseStatus(mapCity.getCompleteCode());
                    break;
                case 1:
                case 4:
                    break;
                default:
                    if (startDownload()) {
                        // A request that throws no exception is shown as waiting. A request that
                        // throws AMapExceptionWrapper is shown as a download error.
                        displayWaitingStatus();
                    } else {
                        displayExceptionStatus();
                    }
                    break;
            }
        }

        private void displayExceptionStatus() {
            downloadingState.setVisibility(View.VISIBLE);
            cpv.setVisibility(View.GONE);
            downloadingState.setText(R.string.download_error);
        }

        private void displayWaitingStatus() {
            downloadingState.setVisibility(View.VISIBLE);
            cpv.setVisibility(View.GONE);
            downloadingState.setText(R.string.waiting);
        }

        private void displayPauseStatus(int completeCode) {
            cpv.setVisibility(View.VISIBLE);
            cpv.setProgressValue(completeCode);
            downloadingState.setVisibility(View.GONE);
            cpv.setState(2);
        }

        /**
         * Synchronized on this holder, so it only orders calls made through the same row.
         */
        private synchronized void pauseDownload() {
            mapManager.pause();
            mapManager.restart();
        }

        private synchronized boolean startDownload() {
            try {
                // Province rows built by getCity carry the province name in the city field, so the
                // same getter serves both requests.
                if (isProvince) {
                    mapManager.downloadByProvinceName(mapCity.getCity());
                } else {
                    mapManager.downloadByCityName(mapCity.getCity());
                }
                return true;
            } catch (AMapExceptionWrapper e) {
                // Failures are printed and turned into false. The caller then shows the error
                // state rather than letting the exception escape.
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mapCity != null) {
                if (mapCity.getState() == 4) {
                    //只有已下载完成状态才会弹出删除提示框，点击删除
                    showAlertDialog();
                }
            }
            // Returning false leaves the long press unconsumed, so a click may follow. For a
            // downloaded row, clickEvent ignores that click.
            return false;
        }

        void showAlertDialog() {
            // The dialog is stored in a field so onConfirm and onCancel2 can dismiss it. A new
            // dialog replaces any earlier reference each time.
            mCommAlertDialog = CommAlertDialog.withArguments(null);
            mCommAlertDialog.setMessage(mContext.getString(R.string.del_offline_map_hint));
            mCommAlertDialog.setListener(this);
            mCommAlertDialog.show(mFragmentManager, "CommAlertDialog");
        }

        @Override
        public void onConfirm() {
            // Dismisses and drops the dialog before removing, so the reference is cleared even
            // though remove runs afterwards.
            mCommAlertDialog.dismiss();
            mCommAlertDialog = null;
            if (mapManager != null && mapCity != null) {
                // Removes by the bound name. For a province row, that is the province name taken
                // from getCity.
                mapManager.remove(mapCity.getCity());
            }
        }

        @Override
        public void onCancel2() {
            // Cancelling only closes the dialog. The map and the row state stay unchanged.
            mCommAlertDialog.dismiss();
            mCommAlertDialog = null;
        }
    }
}
