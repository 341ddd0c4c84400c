/*
 * Shows the helmet's light modes as a list and sends the chosen mode's commands to the helmet.
 * initData starts a background HandlerThread and restores the current selection. For Mh15l and MC1
 * helmets it also installs a fixed project list. Except for Mh15l, it then posts loadLightProjects
 * to that thread, which reads projects from the database, trims them by BLE connection state and
 * hands the result to refreshAdapter on the UI thread. onItemClick updates the selection and sends
 * the project's JSON command array over SPP when BLE is not connected, or over BLE otherwise,
 * delaying later commands through the same handler. lightProjects is shared by the loader, the
 * adapter and the click handler.
 */
package com.melvivan.module.device;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elnetro.ble.DeviceTypeEnum;
import com.elnetro.ble.data.HelmetLightMode;
import com.elnetro.ble.data.MC1AllSettings;
import com.melvivan.R;
import com.melvivan.entities.LightBean;
import com.melvivan.model.DeviceModel;
import com.melvivan.model.LightProject;
import com.melvivan.module.adpater.HelmetLightAdapter;
import com.melvivan.module.base.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.AppLogger;
import unnamed.BleClient;
import com.elnetro.ble.utils.BleUtils;
import unnamed.HelmetSppManager;
import unnamed.PreferenceUtils;
import unnamed.DeviceManager;
import unnamed.DatabaseManager;
import com.melvivan.utils.ToastUtils;

public class DeviceLightSettingActivity extends BaseActivity implements HelmetLightAdapter.OnItemClickListener{

    public RecyclerView recyclerView;
    public HelmetLightAdapter adapter;
    public AppLogger logger = new AppLogger("DeviceLightSettingActivity");
    /**
     * Read through the field each time: loadLightProjects can reassign it to a subList view, and
     * the adapter is handed the new object in refreshAdapter.
     */
    public List<LightProject> lightProjects = new ArrayList<>();
    /**
     * Bound to mHandlerThread's looper. It is created in startLightThread and set to null in
     * onDestroy, which is why the delayed sends in onItemClick check it for null first.
     */
    public Handler mHandler;
    public HandlerThread mHandlerThread;

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_device_light_setting;
    }

    @Override
    public String getPageName0() {
        return "device_light_settings_page";
    }

    @Override
    public void initData() {
        super.initData();
        //首先开启一个后台线程loadLightProjects
        startLightThread();
        DeviceModel device = DeviceManager.getInstance().getHelmetDevice();
        if(null != device) {
            //先回显之前选中的灯光
            syncLightMode(device);
            if (device.isMh15l()){
                if (adapter != null) {
                    initMh15lProjects();
                    adapter.setItems(lightProjects);
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            if (device.isMC1()){
                // MC1 needs its own project list so that positions 0–4 line up with the positions
                // syncLightMode chooses for each headlight effect.
                initMc1Projects();
                syncLightMode(device);
            }
            // BH60_NEO is excluded even when it reports isBH51Series.
            adapter.setBh51Series(device.isBH51Series && device.typeEnum != DeviceTypeEnum.BH60_NEO);
            adapter.setBh51Flag(device.isEVO21()||device.isMC1());
            if (device.isEVO21()){
                // EVO21 maps the device's lightMode to a list position: 0→2, 1→3, 2→0, 3→1, 4→4.
                // Other values leave the selection unchanged.
                switch (device.lightMode){
                    case 0:
                        adapter.updateSelectedPosition(2);
                        break;
                    case 1:
                        adapter.updateSelectedPosition(3);
                        break;
                    case 2:
                        adapter.updateSelectedPosition(0);
                        break;
                    case 3:
                        adapter.updateSelectedPosition(1);
                        break;
                    case 4:
                        adapter.updateSelectedPosition(4);
                    default:
                        break;
                }
            }
        }
        //当前代码可能会执行耗时操作
        mHandler.post(() -> loadLightProjects(device));
    }

    @Override
    public void initView() {
        super.initView();
        isTriggerExitAnim = true;
        TextView title = (TextView) customFindViewById(R.id.top_bar_title_tv);
        title.setText(getString(R.string.device_light));
        ImageView ivLeft = (ImageView) customFindViewById(R.id.top_bar_left_iv);
        ivLeft.setImageResource(R.drawable.left_back_icon);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = (RecyclerView) customFindViewById(R.id.act_device_light_setting_rcv);
        initRecycler();
    }

    /**
     * For MC1, the device's headlightModeEffect string is compared with each HelmetLightMode's
     * real value, and the first match selects a position: CLOSE 0, SINGLE_FLASH 1, FLOWING 2,
     * DOUBLE_FLASH 3, ALWAYS_LIGHT 4. An empty effect, no match, or a mode outside those five
     * leaves the selection unchanged. Other device types are not touched.
     */
    public final void syncLightMode(DeviceModel device) {
        if (device.isMC1()){
            MC1AllSettings mC1AllSet = device.mMC1AllSettings;
            if (mC1AllSet!=null){
                final String effect = mC1AllSet.headlightModeEffect;
                if (!TextUtils.isEmpty(effect)){
                    HelmetLightMode[] hlms = HelmetLightMode.values();
                    for (HelmetLightMode hlm : hlms) {
                        if (hlm.getRealVal().equals(effect)) {
                            switch (hlm) {
                                case CLOSE:
                                    adapter.setSelectedPosition(0);
                                    break;
                                case SINGLE_FLASH:
                                    adapter.setSelectedPosition(1);
                                    break;
                                case FLOWING:
                                    adapter.setSelectedPosition(2);
                                    break;
                                case DOUBLE_FLASH:
                                    adapter.setSelectedPosition(3);
                                    break;
                                case ALWAYS_LIGHT:
                                    adapter.setSelectedPosition(4);
                                    break;
                            }
                            // Stops at the first enum value whose real value matches, even when
                            // that value has no case above.
                            break;
                        }
                    }
                }
            }
        }else if (device.isMh15l()){
            // Reads the position that applyLightMode saved for Mh15l, or 3 when nothing has been
            // saved yet.
            int lightPostion = readIgnoredVersion(3);
            adapter.setSelectedPosition(lightPostion);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (null != mHandlerThread) {
            mHandlerThread.quitSafely();
            mHandlerThread = null;
        }
    }

    public final void startLightThread() {
        mHandlerThread = new HandlerThread("LightThread");
        mHandlerThread.start();
        // The looper only exists once the thread has started, so start must come before this line.
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    public final void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with the same list object. Later lists reach it through setItems.
        adapter = new HelmetLightAdapter(this, lightProjects);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Runs on the light thread. A null or empty database list closes the page on the UI thread.
     * For a null or non-MC1 device, the list is rebuilt from the database. With nine or more
     * entries, state 1 keeps the first five and state 2 keeps the entries from index 5 on. Fewer
     * than nine entries are all kept, and states other than 1 or 2 are only logged.
     */
    public final void loadLightProjects(DeviceModel device) {
        List<LightBean> lightbeans = DatabaseManager.getInstance().getLights();
        if (null == lightbeans || lightbeans.size() <= 0) {
            runOnUiThread(()->exitActivity());
            return;
        }

        if(null == device || !device.isMC1()){
            lightProjects.clear();
            for (LightBean lightBean : lightbeans) {
                lightProjects.add(new LightProject(lightBean.getIndex(), lightBean.getName(), lightBean.getContent()));
            }
            if (lightProjects.size() >= 9) {

                if (BleClient.getInstance().getConnectionState() == 1) {

                    // subList returns a view of the first five entries, which now replaces the
                    // field.
                    lightProjects = lightProjects.subList(0, 5);
                    logger.debug("initData lightProjects size is 5 MODEL_HELMET_1 ,mList size=" + lightProjects.size());
                } else if (BleClient.getInstance().getConnectionState() == 2) {
                    lightProjects = lightProjects.subList(5, lightProjects.size());
                    DeviceModel deviceModel = DeviceManager.getInstance().getHelmetDevice();
                    // For BH51-series devices other than EVO21, the first and last entries swap
                    // ends. For example, [A,B,C,D] loses A and D, giving [B,C]. A is then appended
                    // and D is put in front, giving [D,B,C,A].
                    if (deviceModel != null && deviceModel.isBH51Series && deviceModel.typeEnum != DeviceTypeEnum.EVO21) {
                        final LinkedList<LightProject> tmpLightProjects = new LinkedList<>(lightProjects);
                        LightProject frontLightProject = tmpLightProjects.removeFirst();
                        // Guards against a single entry: once it has been removed as the front
                        // there is nothing left, so rear stays null and the result is just that
                        // entry.
                        LightProject rearLightProject = tmpLightProjects.size() > 0 ? tmpLightProjects.removeLast() : null;
                        if (frontLightProject != null) {
                            tmpLightProjects.addLast(frontLightProject);
                        }
                        if (rearLightProject != null) {
                            tmpLightProjects.addFirst(rearLightProject);
                        }
                        // The reordered entries are written back into the same list object rather
                        // than into a new one.
                        lightProjects.clear();
                        lightProjects.addAll(tmpLightProjects);
                    }
                    logger.debug("initData lightProjects size is 4 MODEL_HELMET_2 ,mList size=" + lightProjects.size());
                } else {
                    logger.debug("initData lightProjects getHelmetModel is not know");
                }

            } else {
                logger.debug("initData lightProjects size is ==" + lightProjects.size());
            }
        }
        // Adapter changes must happen on the UI thread, so the refresh is posted there after the
        // list is final.
        runOnUiThread(()->refreshAdapter());
    }

    public final void exitActivity() {
        finish();
    }

    public final void refreshAdapter() {
        if (null!=adapter){
            adapter.setItems(lightProjects);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns a project's content, a JSON array string, into one command per element using
     * optString. For example, ["55AA1001010802"] gives a one-element array. If the JSON is
     * invalid, the stack trace is printed and null is returned.
     */
    public final String[] parseCommands(String content) {
        JSONArray jsonArray;
        String[] commands = null;
        try {
            jsonArray = new JSONArray(content);
            int len = jsonArray.length();
            commands = new String[len];
            for (int i = 0; i < len; i++) {
                commands[i] = jsonArray.optString(i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return commands;
    }

    @Override
    public void onItemClick(View view, int position, String helmetLightName) {
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
        showAlwaysLightTips(position);
        //更新当前设备信息
        DeviceModel device = DeviceManager.getInstance().getHelmetDevice();
        if(null != device && ! TextUtils.isEmpty(helmetLightName)) {
            device.helmetLightName = helmetLightName;
        }
        if (null != device && device.isMh15l()){
            device.lightMode = position;
            applyLightMode(position);
            return;
        }
        String[] commands = null;
        int idx = position;
        // Holds the project's name. The names "101", "102" and "104" select fixed command arrays
        // below.
        String version = lightProjects.get(idx).getName();
        // 如果哦当前灯光没有连接，优先使用spp设置
        if (!BleClient.getInstance().isBleConnected()) {
            commands = parseCommands(lightProjects.get(idx).getContent());
            // A project named "104" sent over SPP uses these two fixed commands instead of its
            // stored content.
            if ("104".equals(version)){
                commands = new String[]{"55AA120D010403E803E803E80808FFFF000002","55AA130B0103023F01F401F4FFFF000002"};
            }
            // Each command is formatted for SPP first. Only the command at index 1 is delayed, by
            // 300 ms; every other index is sent at once.
            for (int i = 0; i < commands.length; i++) {
                String command = commands[i];
                command = BleUtils.formatSppCommand(command);
                logger.debug("灯光配置指令=" + command);
                if (1 == i) {
                    if (mHandler != null) {
                        String finalCommand = command;
                        mHandler.postDelayed(() -> HelmetSppManager.getInstance().sendCommand(finalCommand, true), 300);
                    }
                } else {
                    HelmetSppManager.getInstance().sendCommand(command, true);
                }
            }
        } else {
            // In state 1 the whole parsed array goes out in one sendCommands call. In state 2 the
            // commands are sent one at a time. Any other state sends nothing.
            if (BleClient.getInstance().getConnectionState() == 1) {
                commands = parseCommands(lightProjects.get(idx).getContent());
                BleClient.getInstance().sendCommands(commands);
            } else if (BleClient.getInstance().getConnectionState() == 2) {
                commands = parseCommands(lightProjects.get(idx).getContent());
                switch (version) {
                    case "102":
                        commands = new String[] {"55AA120D01050001000104E8007FFFFF000002"};
                        break;
                    case "101":
                        commands = new String[] {"55AA120D01050264026402E8007FFFFF000002"};
                        break;
                    case "104":
                        commands = new String[]{"55AA120D010403E803E803E80808FFFF000002","55AA130B0103023F01F401F4FFFF000002", "55AA820601090AFF00001F02"};
                        break;
                }
                for (int i = 0; i < commands.length; i++) {
                    String command = commands[i];
                    logger.debug("灯光配置指令=" + command);
                    // The first command is sent now, and command i follows after i*10+200 ms. For
                    // "104", that gives sends at 0, 210 and 220 ms.
                    if (i > 0) {
                        if (mHandler != null) {
                            String finalCommand = command;
                            mHandler.postDelayed(() -> BleClient.getInstance().sendCommands(new String[]{finalCommand}), i * 10 + 200);
                        }
                    } else {
                        BleClient.getInstance().sendCommands(new String[]{command});
                    }
                }
            }
        }
    }

    /**
     * Stores the Mh15l light position under this preference key, read by syncLightMode and written
     * by applyLightMode.
     */
    public final int readIgnoredVersion(int defVal) {
        return PreferenceUtils.getInt(this, "KEY_IGNORE_CURR_NEW_APP_VERSION", defVal);
    }
    public final void saveIgnoredVersion(int version) {
        PreferenceUtils.putInt(this, "KEY_IGNORE_CURR_NEW_APP_VERSION", version);
    }

    /**
     * Sends the project at this position over BLE, then saves the position so syncLightMode can
     * restore the selection next time.
     */
    public final void applyLightMode(int position){
        String[] commands = parseCommands(lightProjects.get(position).getContent());
        BleClient.getInstance().sendCommands(commands);
        saveIgnoredVersion(position);
    }

    /**
     * Builds four fixed projects named "3", "104", "2" and "1" at positions 0–3, each holding one
     * command. Their content is stored as a JSON array string so that parseCommands can read it
     * back.
     */
    public final void initMh15lProjects() {
        lightProjects.clear();
        LightProject offLight = new LightProject();
        LightProject nTrLight = new LightProject();
        LightProject aLight = new LightProject();
        LightProject eLight = new LightProject();
        offLight.setName("3");
        JSONArray offP = new JSONArray();
        offP.put("55AA1001010802");
        offLight.setContent(offP.toString());

        nTrLight.setName("104");
        JSONArray nP = new JSONArray();
        nP.put("55AA1301010102");
        nTrLight.setContent(nP.toString());

        aLight.setName("2");
        JSONArray aP = new JSONArray();
        aP.put("55AA120201000002");
        aLight.setContent(aP.toString());

        eLight.setName("1");
        JSONArray eP = new JSONArray();
        eP.put("55AA120201000202");
        eLight.setContent(eP.toString());

        lightProjects.add(offLight);
        lightProjects.add(nTrLight);
        lightProjects.add(aLight);
        lightProjects.add(eLight);
    }

    /**
     * Builds five fixed projects named "3", "101", "104", "2" and "6" at positions 0–4, matching
     * the positions syncLightMode selects. In BLE state 2, onItemClick replaces the commands of
     * the entries named "101" and "104" with its own fixed arrays.
     */
    public final void initMc1Projects() {
        lightProjects.clear();
        LightProject offLight = new LightProject();
        LightProject nTrLight = new LightProject();
        LightProject aLight = new LightProject();
        LightProject eLight = new LightProject();
        LightProject remindLight = new LightProject();
        offLight.setName("3");
        JSONArray offP = new JSONArray();
        offP.put("55AA100201081002");
        offLight.setContent(offP.toString());

        eLight.setName("101");
        JSONArray eP = new JSONArray();
        eP.put("55AA120D010403E803E803E80808FFFF000002");
        eLight.setContent(eP.toString());

        nTrLight.setName("104");
        JSONArray nP = new JSONArray();
        nP.put("55AA120D01050264026402E8007FFFFF000002");
        nTrLight.setContent(nP.toString());

        aLight.setName("2");
        JSONArray aP = new JSONArray();
        aP.put("55AA120D01050001000104E8007FFFFF000002");
        aLight.setContent(aP.toString());

        remindLight.setName("6");
        JSONArray rP = new JSONArray();
        rP.put("55aaFc000102");
        remindLight.setContent(rP.toString());

        lightProjects.add(offLight);
        lightProjects.add(eLight);
        lightProjects.add(nTrLight);
        lightProjects.add(aLight);
        lightProjects.add(remindLight);
    }
    /**
     * Position 4 is the one syncLightMode picks for ALWAYS_LIGHT on MC1, so the tip only shows for
     * that choice.
     */
    public final void showAlwaysLightTips(int position) {
        DeviceModel deviceModel = DeviceManager.getInstance().getHelmetDevice();
        if (deviceModel != null && deviceModel.isMC1() && position == 4) {
            ToastUtils.toast(this, R.string.always_light_on_tips);
        }
    }
}
