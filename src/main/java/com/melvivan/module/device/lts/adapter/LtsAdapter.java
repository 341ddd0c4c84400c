/*
 * Builds the rows of a device settings list for an LTS21 earphone or a helmet, where each
 * LtsItem's integer type picks both the row layout and the setting it shows. Type 1 becomes a
 * connection row with left and right battery levels; every other type uses a shared row with a
 * name, an optional value, an arrow and a switch. Each bind reads live device state from the
 * DeviceManager singleton, not from the item, so a rebind is needed to show new device data. Row
 * taps send the item type to LtsAdapterListener.onFuncEvent, and taps on a disconnected status
 * send onReconnect. deviceType only changes the serial number and version rows, which read the
 * helmet device when it is not LTS21.
 */
package com.melvivan.module.device.lts.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elnetro.ble.DeviceTypeEnum;
import com.melvivan.R;
import com.melvivan.model.DeviceModel;
import com.melvivan.model.LTSModel;
import com.melvivan.model.LtsItem;
import com.melvivan.module.device.lts.viewholder.LtsCommViewHolder;
import com.melvivan.module.device.lts.viewholder.LtsConnectViewHolder;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceManager;
import unnamed.LtsAdapterListener;
import com.melvivan.utils.SafeOnClickListener;

public class LtsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used only to look up string resources while binding rows.
     */
    public final Context context;
    /**
     * Owned by the adapter and filled only through updateItems, which copies the caller's
     * elements, so later changes to the caller's list do not show up here.
     */
    public final List<LtsItem> items = new ArrayList<>();
    /**
     * Lets the row click handler find the current adapter position of a recycled holder's view at
     * tap time.
     */
    public final RecyclerView recyclerView;
    /**
     * May stay null; every callback checks it when the tap happens, so a listener set after
     * binding still receives events.
     */
    public LtsAdapterListener listener;
    /**
     * Defaults to LTS21; any other value makes the serial number, hardware and software version
     * rows (types 10, 12, 11) read from getHelmetDevice instead.
     */
    public DeviceTypeEnum deviceType = DeviceTypeEnum.LTS21;

    public LtsAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    /**
     * Only stores the value and does not notify, so rows already on screen keep their old text
     * until they are bound again, for example after updateItems.
     */
    public void setDeviceType(DeviceTypeEnum deviceTypeEnum) {
        deviceType = deviceTypeEnum;
    }

    /**
     * Replaces the whole list and redraws every row. Because the list is cleared before the copy,
     * passing this adapter's own items list would leave it empty.
     */
    public void updateItems(List<LtsItem> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows, including no connection row.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item type is also the view type, so any value other than 1 gets the shared row
        // layout; the same number is later passed to onFuncEvent.
        return items.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only type 1 gets the connection layout, and that holder gets no row click handler, so
        // tapping it never reaches onFuncEvent.
        if (viewType == 1) { //显示连接信息
            View commLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lts_connect, parent, false);
            return new LtsConnectViewHolder(commLayout);
        }
        View commLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lts_comm_layout, parent, false);
        LtsCommViewHolder holder = new LtsCommViewHolder(commLayout);
        // The handler is attached once when the holder is created, not on each bind, so it must
        // look up the position and item when the tap happens.
        holder.itemView.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                // The position is read at click time because a recycled holder may now show a
                // different row. NO_POSITION occurs while the row is being removed or the data is
                // changing, and the tap is then dropped.
                int pos = recyclerView.getChildAdapterPosition(holder.itemView);
                if (pos == RecyclerView.NO_POSITION) return;
                if (listener != null) {
                    LtsItem item = items.get(pos);
                    // The listener receives the item's type, not its position, so the same setting
                    // can appear anywhere in the list.
                    listener.onFuncEvent(item.type);
                }
            }
        });
        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LtsItem item = items.get(position);
        if (holder instanceof LtsCommViewHolder) {
            LtsCommViewHolder viewHolder = (LtsCommViewHolder) holder;
            // A recycled holder may still carry the previous row's state, so each bind starts with
            // the arrow shown, the switch hidden and unchecked, and the value hidden; each case
            // then changes only what it needs. A type with no case below keeps these defaults.
            viewHolder.arrowView.setVisibility(View.VISIBLE);
            viewHolder.switchView.setVisibility(View.GONE);
            viewHolder.switchView.setChecked(false);
            viewHolder.valueText.setVisibility(View.GONE);
            switch (item.type) {
                case 6:
                    viewHolder.nameText.setText(context.getString(R.string.elnetro_lts21_info));
                    break;
                case 9: //设备名称
                    // The device name row shows only as a label with no arrow; its value appears
                    // only when the LTS21 device is connected and has an LTSModel, and the name
                    // comes from DeviceModel.deviceName.
                    viewHolder.nameText.setText(context.getString(R.string.elnetro_lts21_device_name));
                    viewHolder.arrowView.setVisibility(View.GONE);
                    DeviceModel nameDevice = DeviceManager.getInstance().getLts21Device();
                    if (nameDevice != null && nameDevice.isConn) {
                        if (nameDevice.mLTSModel != null) {
                            viewHolder.valueText.setVisibility(View.VISIBLE);
                            viewHolder.valueText.setText(nameDevice.deviceName);
                        }
                    }
                    break;
                case 4: //通话
                    viewHolder.nameText.setText(context.getString(R.string.elnetro_lts21_answer));
                    DeviceModel answerDevice = DeviceManager.getInstance().getLts21Device();
                    if (answerDevice != null && answerDevice.isConn) {
                        LTSModel ltsModel = answerDevice.mLTSModel;
                        if (ltsModel != null) {
                            // -1 means no auto-answer value has been read yet, and the switch then
                            // stays unchecked from the reset above.
                            if (ltsModel.autoAnswer != -1) {
                                int autoAnswer = ltsModel.autoAnswer;
                                String text = "";
                                if (autoAnswer == 0) {
                                    text = context.getString(R.string.close);
                                    viewHolder.switchView.setChecked(false);
                                } else {
                                    // The stored value counts steps of ten seconds, so autoAnswer
                                    // 3 gives "30s" and 0 means off. The value text stays hidden,
                                    // so only the switch shows the state.
                                    text = ltsModel.autoAnswer * 10 + "s";
                                    viewHolder.switchView.setChecked(true);
                                }
                                viewHolder.valueText.setVisibility(View.GONE);
                                viewHolder.valueText.setText(text);
                            }
                        }
                    }
                    viewHolder.switchView.setVisibility(View.VISIBLE);
                    viewHolder.arrowView.setVisibility(View.GONE);
                    break;
                case 5://睡眠
                    viewHolder.nameText.setText(context.getString(R.string.elnetro_lts21_sleep));
                    DeviceModel sleepDevice = DeviceManager.getInstance().getLts21Device();
                    if (sleepDevice != null && sleepDevice.isConn) {
                        LTSModel ltsModel = sleepDevice.mLTSModel;
                        if (ltsModel != null) {
                            // As with auto-answer, -1 skips the update and leaves the switch
                            // unchecked.
                            if (ltsModel.autoClose != -1) {
                                viewHolder.valueText.setVisibility(View.GONE);
                                String text = "";
                                int autoClose = ltsModel.autoClose;
                                if (autoClose == 0) {
                                    text = context.getString(R.string.close);
                                    viewHolder.switchView.setChecked(false);
                                } else {
                                    // autoClose is in minutes as stored, so 15 gives "15" followed
                                    // by the minute string; 0 means off and unchecks the switch.
                                    text = autoClose + context.getString(R.string.minute);
                                    viewHolder.switchView.setChecked(true);
                                }
                                viewHolder.valueText.setText(text);
                            }
                        }
                    }
                    viewHolder.arrowView.setVisibility(View.GONE);
                    viewHolder.switchView.setVisibility(View.VISIBLE);
                    break;
                case 2: //语言
                    viewHolder.nameText.setText(context.getString(R.string.elnetro_lts21_switch_lng));
                    DeviceModel languageDevice = DeviceManager.getInstance().getLts21Device();
                    if (languageDevice != null && languageDevice.isConn) {
                        // The value is shown only when a language type has been read; the close
                        // type maps to the concise mode label rather than to a language.
                        if (languageDevice.mLTSModel != null && languageDevice.mLTSModel.mLanguageType != null) {
                            LTSModel.LanguageType languageType = languageDevice.mLTSModel.mLanguageType;
                            viewHolder.valueText.setVisibility(View.VISIBLE);
                            if (languageType == LTSModel.LanguageType.en) {
                                viewHolder.valueText.setText(context.getString(R.string.english));
                            } else if (languageType == LTSModel.LanguageType.zh) {
                                viewHolder.valueText.setText("中文");
                            } else if (languageType == LTSModel.LanguageType.fr) {
                                viewHolder.valueText.setText(context.getString(R.string.fr));
                            } else if (languageType == LTSModel.LanguageType.de) {
                                viewHolder.valueText.setText(context.getString(R.string.de));
                            } else if (languageType == LTSModel.LanguageType.it) {
                                viewHolder.valueText.setText(context.getString(R.string.ita));
                            } else if (languageType == LTSModel.LanguageType.es) {
                                viewHolder.valueText.setText(context.getString(R.string.es));
                            } else if (languageType == LTSModel.LanguageType.close) {
                                viewHolder.valueText.setText(context.getString(R.string.elnetro_lts_concise_mode));
                            }
                        }
                    }
                    break;
                case 3://模式
                    viewHolder.nameText.setText(context.getString(R.string.elnetro_lts21_switch_scenes));
                    DeviceModel sceneDevice = DeviceManager.getInstance().getLts21Device();
                    if (sceneDevice != null && sceneDevice.isConn) {
                        if (sceneDevice.mLTSModel != null) {
                            LTSModel.SceneType sceneType = sceneDevice.mLTSModel.mSceneType;
                            // A null scene type leaves the value hidden; each of the four scene
                            // types maps to its own mode string.
                            if (sceneType != null) {
                                viewHolder.valueText.setVisibility(View.VISIBLE);
                                if (sceneType == LTSModel.SceneType.MUSIC) {
                                    viewHolder.valueText.setText(context.getString(R.string.elnetro_lts21_senses_m_mode));
                                } else if (sceneType == LTSModel.SceneType.SPORTS) {
                                    viewHolder.valueText.setText(context.getString(R.string.elnetro_lts21_senses_s_mode));
                                } else if (sceneType == LTSModel.SceneType.GAME) {
                                    viewHolder.valueText.setText(context.getString(R.string.elnetro_lts21_senses_g_mode));
                                } else if (sceneType == LTSModel.SceneType.BUSINESS) {
                                    viewHolder.valueText.setText(context.getString(R.string.elnetro_lts21_senses_b_mode));
                                }
                            }
                        }
                    }
                    break;
                case 8:
                    viewHolder.nameText.setText(context.getString(R.string.elnetro_lts21_device_ota));
                    break;
                case 7: //找耳机
                    viewHolder.nameText.setText(context.getString(R.string.elnetro_lts21_find_earphone));
                    break;
                case 10: //设备序列号
                    viewHolder.nameText.setText(context.getString(R.string.elnetro_lts21_device_seri));
                    viewHolder.arrowView.setVisibility(View.GONE);
                    // For LTS21 the final text is "LIV" followed by the MAC address with its
                    // colons removed, so "AA:BB:CC:DD:EE:FF" becomes "LIVAABBCCDDEEFF".
                    if (deviceType == DeviceTypeEnum.LTS21) {
                        DeviceModel ltsDevice = DeviceManager.getInstance().getLts21Device();
                        if (ltsDevice != null && ltsDevice.isConn) {
                            if (ltsDevice.mLTSModel != null) {
                                viewHolder.valueText.setVisibility(View.VISIBLE);
                                viewHolder.valueText.setText(ltsDevice.mLTSModel.snCode);
                                String sn = ltsDevice.macAddress;
                                String text = "LIV" + sn.replaceAll(":", "");
                                viewHolder.valueText.setText(text);
                            }
                        }
                    } else {
                        DeviceModel helmetDevice = DeviceManager.getInstance().getHelmetDevice();
                        if (helmetDevice != null && helmetDevice.isConn) {
                            viewHolder.valueText.setVisibility(View.VISIBLE);
                            // The helmet serial is the device date and product code joined with no
                            // separator.
                            String text = helmetDevice.date+helmetDevice.productCode; //日期+产品编号
                            viewHolder.valueText.setText(text);
                        }
                    }
                    break;
                case 12: //硬件版本
                    viewHolder.arrowView.setVisibility(View.GONE);
                    viewHolder.nameText.setText(context.getString(R.string.elnetro_lts21_device_hardware));
                    if (deviceType == DeviceTypeEnum.LTS21) {
                        DeviceModel ltsDevice = DeviceManager.getInstance().getLts21Device();
                        if (ltsDevice != null && ltsDevice.isConn) {
                            if (ltsDevice.mLTSModel != null) {
                                viewHolder.valueText.setVisibility(View.VISIBLE);
                                // Both earphones are shown on one line; with lHv "10" and rHv "11"
                                // the text is "L:  V1.0  R:  V1.1", and a side with no version
                                // shows "--".
                                String text = "L:  " + formatVersion(ltsDevice.mLTSModel.lHv) + "  R:  " + formatVersion(ltsDevice.mLTSModel.rHv);
                                viewHolder.valueText.setText(text);
                            }
                        }
                    } else {
                        DeviceModel helmetDevice = DeviceManager.getInstance().getHelmetDevice();
                        if (helmetDevice != null && helmetDevice.isConn) {
                            viewHolder.valueText.setVisibility(View.VISIBLE);
                            // The helmet has one hardware version, formatted the same way as each
                            // earphone side.
                            String text = formatVersion(helmetDevice.hardwareV);
                            viewHolder.valueText.setText(text);
                        }
                    }
                    break;
                case 11: //软件版本
                    viewHolder.arrowView.setVisibility(View.GONE);
                    viewHolder.nameText.setText(context.getString(R.string.elnetro_lts21_device_software));
                    if (deviceType == DeviceTypeEnum.LTS21) {
                        DeviceModel ltsDevice = DeviceManager.getInstance().getLts21Device();
                        if (ltsDevice != null && ltsDevice.isConn) {
                            if (ltsDevice.mLTSModel != null) {
                                viewHolder.valueText.setVisibility(View.VISIBLE);
                                // Follows the hardware row's layout but uses the software versions
                                // lSv and rSv.
                                String text = "L:  " + formatVersion(ltsDevice.mLTSModel.lSv) + "  R:  " + formatVersion(ltsDevice.mLTSModel.rSv);
                                viewHolder.valueText.setText(text);
                            }
                        }
                    } else {
                        DeviceModel helmetDevice = DeviceManager.getInstance().getHelmetDevice();
                        if (helmetDevice != null && helmetDevice.isConn) {
                            viewHolder.valueText.setVisibility(View.VISIBLE);
                            // A helmet software version "123" is shown as "V1.2.3".
                            String text = formatVersion(helmetDevice.softwareV);
                            viewHolder.valueText.setText(text);
                        }
                    }
                    break;
                case 14:
                    viewHolder.nameText.setText(context.getString(R.string.fq));
                    break;
                case 13://设备帮助
                    viewHolder.nameText.setText(context.getString(R.string.elnetro_lts21_device_intro));
                    break;
            }
        } else if (item.type == 1) {
            // The instanceof check guards against a type 1 item being bound to a shared-row
            // holder.
            if (holder instanceof LtsConnectViewHolder) {
                LtsConnectViewHolder viewHolder = (LtsConnectViewHolder) holder;
                //连接状态
                int lBatteryVal = -1, rBatteryVal = -1;
                DeviceModel ltsDevice = DeviceManager.getInstance().getLts21Device();
                // These resets run before the connected and disconnected branches, so the
                // reconnect click handler, selected state and background set by
                // bindDisconnectedState do not stay on a recycled holder once the device is
                // connected.
                viewHolder.leftBatteryText.setVisibility(View.GONE);
                viewHolder.rightBatteryText.setVisibility(View.GONE);
                viewHolder.leftLabel.setVisibility(View.GONE);
                viewHolder.rightLabel.setVisibility(View.GONE);
                viewHolder.statusText.setSelected(false);
                viewHolder.statusText.setBackground(null);
                viewHolder.statusText.setOnClickListener(null);
                // A null device and a known but disconnected device are shown the same way.
                if (ltsDevice != null) {
                    if (ltsDevice.isConn) { //设备已连接
                        if (ltsDevice.mLTSModel != null) {
                            lBatteryVal = ltsDevice.mLTSModel.lBatteryVal; //左
                            // A side whose level is -1 stays hidden, so a connected device with no
                            // LTSModel shows only the connected status.
                            if (lBatteryVal != -1) {
                                viewHolder.leftBatteryText.setVisibility(View.VISIBLE);
                                viewHolder.leftLabel.setVisibility(View.VISIBLE);
                                // Levels above 0 and up to 100 print as a percentage; 0 prints as
                                // "---" like an unknown level.
                                String lvv = formatPercent(lBatteryVal);
                                viewHolder.leftBatteryText.setText(lvv);
                            }
                            rBatteryVal = ltsDevice.mLTSModel.rBatteryVal; //右
                            if (rBatteryVal != -1) {
                                String rvv = formatPercent(rBatteryVal);
                                viewHolder.rightBatteryText.setVisibility(View.VISIBLE);
                                viewHolder.rightLabel.setVisibility(View.VISIBLE);
                                viewHolder.rightBatteryText.setText(rvv);
                            }
                        }
                        // The status text is set even when no battery data has arrived yet.
                        viewHolder.statusText.setText(context.getString(R.string.device_connected));
                    } else { //断开连接
                        bindDisconnectedState(viewHolder);
                    }
                } else {
                    bindDisconnectedState(viewHolder);
                }
            }
        }
    }

    public final String formatVersion(String version) {
        // null, an empty string and the "--" placeholder all return "--", so the version rows show
        // the same mark for any missing value.
        if (TextUtils.isEmpty(version) || "--".equals(version)) return "--";
        StringBuilder sb = new StringBuilder();
        sb.append("V");
        int length = version.length();
        // Each character becomes its own dotted part, so "123" gives "V1.2.3" and "10" gives
        // "V1.0"; a multi-digit part such as "1.10" cannot be written this way.
        for (int index = 0; index < length; index++) {
            sb.append(version.charAt(index));
            if (index != length - 1) {
                sb.append(".");
            }
        }
        return sb.toString();
    }

    /**
     * Shows "---" for both sides and turns the status text into a tap target that reports
     * onReconnect. The connected branch must clear these settings again.
     */
    public final void bindDisconnectedState(LtsConnectViewHolder vh) {
        String left;
        String right;
        // formatPercent(-1) falls in the out-of-range branch, so it always returns the dashes.
        right = formatPercent(-1);
        vh.rightBatteryText.setVisibility(View.VISIBLE);
        vh.rightLabel.setVisibility(View.VISIBLE);
        vh.rightBatteryText.setText(right);
        left = formatPercent(-1);
        vh.leftBatteryText.setVisibility(View.VISIBLE);
        vh.leftLabel.setVisibility(View.VISIBLE);
        vh.leftBatteryText.setText(left);
        // Replaces any earlier handler on the status text; onBindViewHolder sets it to null before
        // each bind so a connected row does not keep it.
        vh.statusText.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View view) {
                // The listener is read when the tap happens, and with no listener the tap does
                // nothing.
                if (listener != null) {
                    listener.onReconnect();
                }
            }
        });
        // onBindViewHolder undoes the selected state and background with setSelected(false) and
        // setBackground(null) before the next bind.
        vh.statusText.setSelected(true);
        vh.statusText.setBackgroundResource(R.drawable.device_disconnect_state_bg);
        vh.statusText.setText(context.getString(R.string.device_not_connected));
    }

    public final String formatPercent(int value) {
        // The range is 1 to 100 inclusive: 100 gives "100%", while 0, -1 and 101 all give "---".
        if (value <= 0 || value > 100) return "---";
        return value + "%";
    }

    public void setListener(LtsAdapterListener listener) {
        // Can be called before or after binding, because each click handler reads this field when
        // the tap happens.
        this.listener = listener;
    }
}
