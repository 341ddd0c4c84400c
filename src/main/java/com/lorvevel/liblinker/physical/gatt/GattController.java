/*
 * Manages one BLE GATT connection over the Android Bluetooth API and runs its requests strictly
 * one at a time. open() connects directly, and the public request methods wrap each operation in a
 * GattTask and queue it under mFlowLock. runNextTask starts the next task, and each
 * BluetoothGattCallback completion posts runNextTask again to the main looper. When a callback
 * reports failure, the running task is retried until its limit; the failure then goes to
 * GattListenerMgr and closeGatt drops the client and the queue. A separate scan path watches for
 * the target by address or scan record and, after a delay, tells listeners it can reconnect, while
 * GattInitThread locates the Tx/Rx characteristics after discovery and queues Rx notifications.
 */
package com.lorvevel.liblinker.physical.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorvevel.liblinker.constant.UuidTable;
import com.lorvevel.liblinker.model.GattLinkParam;
import com.lorvevel.liblinker.model.LinkParam;
import com.lorvevel.liblinker.physical.AbstractPhysical;
import com.lorvevel.libutils.Converter;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

public class GattController extends AbstractPhysical{
	private static final String TAG = "LorvevelGATT";

	/**
	 * Passed to connectGatt and used once in the constructor to obtain the BluetoothManager.
	 */
	Context mContext;
	/**
	 * Assigned by open(); the scan callback, GattInitThread and most "not connected" log lines
	 * read it.
	 */
	GattLinkParam mGattLinkParam;
	
	BluetoothAdapter mBluetoothAdapter;
	BluetoothManager mBluetoothManager;
	/**
	 * The single active client: set by doConnect and nulled only by closeGatt, so a later open()
	 * builds a new one.
	 */
	BluetoothGatt mGatt;
	
	/**
	 * Written only by onConnectionStateChange (true on CONNECTED, false on DISCONNECTED or a
	 * failed transition); isOpened() returns it.
	 */
	volatile boolean mIsConnected = false;
	/**
	 * Set before the delayed scan actually starts, so a stop arriving within that delay cancels
	 * the pending start.
	 */
	volatile boolean mIsScaning = false;
	
	/**
	 * Guards the task queue, mRunningTask, both task-timer fields and the scan state, because
	 * binder callbacks, Timer threads and the main looper all touch them.
	 */
	private Object mFlowLock = new Object();
	/**
	 * runNextTask is posted here so that the next request starts after the current callback has
	 * returned, not nested inside it.
	 */
	private Handler mMainHandler = new Handler(Looper.getMainLooper());
	
	private GattListenerMgr mGattListenerMgr = new GattListenerMgr();
	private ConcurrentLinkedQueue<GattTask> mTaskQueue = new ConcurrentLinkedQueue<GattTask>();
	/**
	 * Non-null while a request awaits its callback; null means idle, which is the condition
	 * addTask checks before kicking the queue.
	 */
	private GattTask mRunningTask = null;
	/**
	 * Holds the timeout for the running task only; it is recreated on every execTask and cancelled
	 * whenever the queue advances or the client closes.
	 */
	private Timer mTaskTimer = null;
	private TimerTask mTaskTimerTask = null;
	
	private Timer mScanTimer = null;
	private TimerTask mScanTimerTask = null;
	
	/**
	 * Scan duration in ms; setReconnectParam replaces it with periodMS * maxLoopCount, e.g. 60000
	 * * 4 = 240000.
	 */
	private int TIMEOUT_MS_OF_BLE_SCAN = 240000;
	/**
	 * Delay in ms between finding the target in a scan and calling onGattReadyToReconnect.
	 */
	private int DELAY_MS_TO_NOTIFY_CONNECTABLE = 2000;
	
	/**
	 * Both stay null until GattInitThread finds them; write() sends through mTxCharacteristic.
	 */
	BluetoothGattCharacteristic mTxCharacteristic = null;
	BluetoothGattCharacteristic mRxCharacteristic = null;

	/**
	 * Only stores the context and manager; the adapter is fetched later, in open().
	 */
	public GattController(Context mContext){
		this.mContext = mContext;
		mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
    }
	
	/**
	 * Enqueues then starts the queue only when idle; when a task is already running, the new one
	 * waits for that task's callback to post runNextTask.
	 */
	private void addTask(GattTask task) {
		
		synchronized (mFlowLock) {
			mTaskQueue.offer(task);
			
			if(mRunningTask == null){
				runNextTask();
			}
		}
	}
	
	/**
	 * Cancels the task timeout, disconnects and closes the client, and discards the running and
	 * all pending tasks, so no callback can advance a stale queue afterwards.
	 */
	private void closeGatt() {
		gLogger.d(TAG, "closeGatt()");
		synchronized (mFlowLock) {
			if(this.mTaskTimer != null){
				this.mTaskTimer.cancel();
				this.mTaskTimer = null;
			}
			
			if(this.mTaskTimerTask != null){
				this.mTaskTimerTask.cancel();
				this.mTaskTimerTask = null;
			}
			
			if (mGatt != null) {
				mGatt.disconnect();
				mGatt.close();
				mGatt = null;
			}
			this.mRunningTask = null;
			this.mTaskQueue.clear();
		}
	}
	
	/**
	 * Issues the connection request only; 0 means the stack accepted it, and the outcome arrives
	 * in onConnectionStateChange. 3001 means connectGatt returned null.
	 */
	private int doConnect(ConnectParam param) {
		
		gLogger.d(TAG, "Trying to connect gatt: " + param.getTargetBtDevice().getAddress());
		// Scanning is stopped first so no scan runs alongside the connection attempt.
		stopCheckConnectable();
		// autoConnect false asks for a direct connection attempt; the last argument is the
		// transport selector.
		mGatt = param.getTargetBtDevice().connectGatt(this.mContext, false, mGattCallback, 2);
		if (mGatt == null) {
			gLogger.e(TAG, "connectGatt return null");
			return 3001;
		}
		
		return 0;
	}
	
	/**
	 * Only requests the disconnect; closing the client happens when onConnectionStateChange
	 * reports STATE_DISCONNECTED and calls closeGatt.
	 */
	private int doDisconnect(BluetoothGatt gatt) {
		gLogger.d(TAG, "Trying to disconnect gatt: " + gatt.getDevice().getAddress());
		gatt.disconnect();
		
		return 0;
	}
	
	/**
	 * Returns 3002 when there is no client or no connection and 3011 when the stack refuses; the
	 * result arrives in onServicesDiscovered.
	 */
	private int doDiscoverServices() {
		gLogger.d(TAG, "doDiscoverServices()");
		if(mGatt == null){
			gLogger.e(TAG, "gatt is null");
			return 3002;
		}
		
		if(!isOpened()){
			gLogger.e(TAG, "gatt is not connected");
			return 3002;
		}
		
		gLogger.d(TAG, "discoverServices: " + mGatt.getDevice().getAddress());
		// Call discoverServices()
		if(mGatt.discoverServices() == false){
			// Call discoverServices() failed
			return 3011;
		}
		return 0;
	}
	
	/**
	 * True only means the read was accepted; completion arrives in onCharacteristicRead, which
	 * advances the queue.
	 */
	private boolean doReadCharacteristic(ReadCharacteristicParam param) {
		boolean status = true;
		gLogger.d(TAG, "doReadCharacteristic()");
			
		if(!isOpened()){
			gLogger.e(TAG, "GATT is not connected");
			return false;
		}
		
		// readCharacteristic
		BluetoothGattCharacteristic characteristic = param.getTargetCharacteristic();
		status = mGatt.readCharacteristic(characteristic);
		return status;
	}
	
	/**
	 * Returns true whenever connected and, unlike the other operations, advances the queue itself
	 * because no callback follows.
	 */
	private boolean doSetConnectionPriority(ConnectionPriorityParam param) {
		
		gLogger.d(TAG, "doSetConnectionPriority()");
			
		if(!isOpened()){
			gLogger.e(TAG, "GATT is not connected");
			return false;
		}
		
		// mGATT setConnectionPriority
		mGatt.requestConnectionPriority(param.getTargetConnectionPriority());
		// No completion callback follows this request, so the queue moves on from here.
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				runNextTask();
			}
		});
		return true;
	}
	
	/**
	 * Returns true once the request is issued on a connected client; the queue advances from
	 * onMtuChanged.
	 */
	private boolean doSetMTU(MtuParam param) {
		
		gLogger.d(TAG, "doSetMTU()");
			
		if(!isOpened()){
			gLogger.e(TAG, "GATT is not connected");
			return false;
		}
		
		mGatt.requestMtu(param.getTargetMTU());
		return true;
	}
	
	/**
	 * Two steps are needed: setCharacteristicNotification enables local delivery, then the
	 * standard configuration descriptor is written so the remote side starts or stops sending;
	 * completion comes in onDescriptorWrite.
	 */
	private boolean doSetNotification(NotificationParam param) {
		
		gLogger.d(TAG, "doSetNotification()");
		
		if(!isOpened()){
			gLogger.e(TAG, "GATT is not connected");
			return false;
		}
		
		// setCharacteristicNotification
		if(mGatt.setCharacteristicNotification(
				param.getTargetCharacteristic(), 
				param.getTargetState()) == false) {
			gLogger.e(TAG, "setCharacteristicNotification return false");
			return false;
		}
		
		// getDescriptor
		BluetoothGattDescriptor descriptor = param.getTargetCharacteristic().getDescriptor(UuidTable.SPEC_GATT_DESCRIPTOR_UUID);
		if(descriptor == null){
			gLogger.e(TAG, "getDescriptor return null");
			return false;
		}
		// setValue
		descriptor.setValue(param.getTargetState() ?
				BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE :
				BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
		// The descriptor write is done with the default (acknowledged) write type, and the
		// characteristic's own write type is restored on both the failure and success paths.
		BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
		int originalWriteType = characteristic.getWriteType();
		characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
		
		// writeDescriptor
		if(mGatt.writeDescriptor(descriptor) == false) {
			gLogger.e(TAG, "writeDescriptor return false");
			characteristic.setWriteType(originalWriteType);
			return false;
		}
		
		// setWriteType
		characteristic.setWriteType(originalWriteType);
		return true;
	}
	
	private boolean doWriteCharacteristic(WriteCharacteristicParam param) {
		boolean status = true;
		gLogger.d(TAG, "doWriteCharacteristic()");
			
		if(!isOpened()){
			gLogger.e(TAG, "GATT is not connected");
			return false;
		}
		
		BluetoothGattCharacteristic characteristic = param.getTargetCharacteristic();
		// setValue
		if(characteristic.setValue(param.getTargetData()) == false) {
			gLogger.e(TAG, "characteristic.setValue return false");
			return false;
		}
		
		// writeCharacteristic
		status = mGatt.writeCharacteristic(characteristic);
		return status;
	}
	
	/**
	 * Writes the descriptor with the given UUID and then issues a write of its characteristic; the
	 * returned value is that second request's result.
	 */
	private boolean doWriteDescriptor(WriteDescriptorParam param) {
		
		gLogger.d(TAG, "doWriteDescriptor()");
			
		if(!isOpened()){
			gLogger.e(TAG, "GATT is not connected");
			return false;
		}
		
		// getDescriptor
		BluetoothGattDescriptor descriptor = param.getTargetCharacteristic().getDescriptor(param.getTargetUuid());
		if(descriptor == null){
			gLogger.e(TAG, "getDescriptor return null");
			return false;
		}
		// setValue
		descriptor.setValue(param.getTargetValue());
		BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
		int originalWriteType = characteristic.getWriteType();
		characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
		
		// writeDescriptor
		if(mGatt.writeDescriptor(descriptor) == false) {
			gLogger.e(TAG, "writeDescriptor return false");
			return false;
		}
		
		// setWriteType
		characteristic.setWriteType(originalWriteType);
		// writeCharacteristic
		return mGatt.writeCharacteristic(param.getTargetCharacteristic());
	}
	
	/**
	 * Arms a fresh timeout for the task, then dispatches by type; true means the stack accepted
	 * the request (int helpers map 0 to true). Any exception reports a disconnect and closes the
	 * client, which also clears mRunningTask.
	 */
	private boolean execTask(GattTask task) {
		try{
			if(this.mTaskTimer != null){
				this.mTaskTimer.cancel();
				this.mTaskTimer = null;
			}
			if(this.mTaskTimerTask != null){
				this.mTaskTimerTask.cancel();
				this.mTaskTimerTask = null;
			}
			
			this.mTaskTimer = new Timer();
			this.mTaskTimerTask = new GattTimeoutTask();
			// GattTimeoutTask only reports the timeout to listeners; it neither retries nor
			// advances the queue.
			this.mTaskTimer.schedule(this.mTaskTimerTask, task.getTimeoutMs());
			
			switch (task.getType()) {
				case CONNECT:
					return this.doConnect(task.getConnectParam()) == 0 ? true:false;
				case DISCONNECT:
					return this.doDisconnect(task.getGatt()) == 0 ? true:false;
				case DISCOVER_SERVICES:
					return this.doDiscoverServices() == 0 ? true:false;
				case SET_MTU:
					return this.doSetMTU(task.getMtuParam());
				case SET_CONNECTION_PRIORITY:
					return this.doSetConnectionPriority(task.getConnectionPriorityParam());
				case SET_NOTIFICATION:
					return this.doSetNotification(task.getNotificationParam());
				case WRITE_CHARACTERISTIC:
					return this.doWriteCharacteristic(task.getWriteCharacteristicParam());
				case READ_CHARACTERISTIC:
					return this.doReadCharacteristic(task.getReadCharacteristicParam());
				case WRITE_DESCRIPTOR:
					return this.doWriteDescriptor(task.getWriteDescriptorParam());
				default:
					return false;
			}
		} catch (Exception e){
			gLogger.e(TAG, e.getMessage());
			mGattListenerMgr.onGattDisconnected(mGatt);
			closeGatt();
			return false;
		}
	}
	
	/**
	 * Called when the previous task has finished: cancels its timeout and polls the next one. An
	 * empty queue leaves mRunningTask null, marking the controller idle.
	 */
	private void runNextTask() {
		
		synchronized (mFlowLock) {
			if(this.mTaskTimer != null){
				this.mTaskTimer.cancel();
				this.mTaskTimer = null;
			}
			
			if(this.mTaskTimerTask != null){
				this.mTaskTimerTask.cancel();
				this.mTaskTimerTask = null;
			}
			
			mRunningTask = mTaskQueue.poll();
			
			if(mRunningTask != null){
				// A request the stack rejects gets no callback, so it is reported and the queue moves on.
				if(!execTask(mRunningTask) && mRunningTask != null){
					mGattListenerMgr.onGattFailed(
							mRunningTask.getGatt(),
							mRunningTask.getType().toString(),
							BluetoothGatt.GATT_FAILURE);
					// Posting rather than calling directly avoids recursion through a chain of
					// rejected tasks and releases mFlowLock first.
					mMainHandler.post(new Runnable() {
						@Override
						public void run() {
							runNextTask();
						}
					});
				}
			}
		}
	}
	
	/**
	 * Re-executes the running task while its retry count differs from its maximum. Otherwise, or
	 * when nothing is running, it cancels the timeout and returns false so the caller reports
	 * failure and closes the client.
	 */
	private boolean runTaskRetry(){
		synchronized (mFlowLock) {
			if(this.mRunningTask != null
					&& this.mRunningTask.getRetryCount() != this.mRunningTask.getMaxRetryCount()){
				return execTask(this.mRunningTask);
			}else{
				if(this.mTaskTimer != null){
					this.mTaskTimer.cancel();
					this.mTaskTimer = null;
				}
				
				if(this.mTaskTimerTask != null){
					this.mTaskTimerTask.cancel();
					this.mTaskTimerTask = null;
				}
				return false;
			}
		}
	}
	
	public void addGattStateListener(String key, GattListener listener) {
		mGattListenerMgr.addListener(key, listener);
	}
	
	/**
	 * When not connected, local state is torn down at once and 3002 returned. Otherwise a
	 * disconnect task is queued behind pending work, and cleanup completes in
	 * onConnectionStateChange.
	 */
	@Override
	public int close() {
		gLogger.d(TAG, "close()");
		if (!isOpened()) {
			gLogger.d(TAG, mGattLinkParam.getLinkAddress() + " is not connected!");
			closeGatt();
			return 3002;
		}
		addTask(GattTask.createDisconnectTask(mGatt));
		return 0;
	}
	
	/**
	 * Listeners are cleared before close(), so the disconnect events it triggers reach no
	 * listener.
	 */
	@Override
	public void destroy(){
		gLogger.d(TAG, "destroy()");
		mGattListenerMgr.clearListener();
		stopCheckConnectable();
		
		close();
	}
	
	/**
	 * Starts discovery directly, bypassing the task queue, and synchronizes on this rather than
	 * mFlowLock.
	 */
	public boolean discoverServices() {
		synchronized (this) {
			gLogger.d(TAG, "discoverServices()");
			if (!isOpened()) {
				gLogger.e(TAG, mGattLinkParam.getLinkAddress() + " is not connected!");
				return false;
			}
			gLogger.d(TAG, "Attempting to start service discovery");
			return mGatt.discoverServices();
		}
	}
	
	/**
	 * The service UUID is compared case-insensitively as text; if several services match, the last
	 * one wins. Returns null when not connected or the service is absent; a malformed charUUID
	 * makes UUID.fromString throw.
	 */
	public synchronized BluetoothGattCharacteristic getCharacteristic(String serviceUUID, String charUUID) {
		gLogger.d(TAG, "getCharacteristic, serviceUUID= " + serviceUUID + ", charUUID= " + charUUID);
		if (!isOpened()) {
			gLogger.e(TAG, mGattLinkParam.getLinkAddress() + " is not connected!");
			return null;
		}
		
		BluetoothGattService targetService = null;
		List<BluetoothGattService> services = mGatt.getServices();
		for (BluetoothGattService service : services) {
			if(service != null
					&& service.getUuid() != null) {
				if(serviceUUID.equalsIgnoreCase(service.getUuid().toString())) {
					targetService = service;
				}
			}
		}
		
		if(targetService == null) {
			gLogger.e(TAG, "targetService is null");
			return null;
		}
		
		BluetoothGattCharacteristic targetCharacteristic = targetService.getCharacteristic(UUID.fromString(charUUID));

		return targetCharacteristic;
	}
	
	/**
	 * Returns null when not connected; otherwise the client's current service list.
	 */
	public synchronized List<BluetoothGattService> getSupportedGattServices() {
		gLogger.d(TAG, "getSupportedGattServices()");
		if (!isOpened()) {
			gLogger.e(TAG, mGattLinkParam.getLinkAddress() + " is not connected!");
			return null;
		}
		
		return mGatt.getServices();
	}
	
	/**
	 * Runs discovery immediately, outside the queue, returning doDiscoverServices' codes (0, 3002
	 * or 3011).
	 */
	@Override
	public int init() {
		return this.doDiscoverServices();
	}
	
	/**
	 * Needs a live client with services already discovered; the Tx/Rx lookup runs on a new thread
	 * over this snapshot of the services.
	 */
	public synchronized void initTxRx(){
		new GattInitThread(mGatt.getServices()).start();
	}

    @Override
	public boolean isOpened() {
		return mIsConnected;
	}
	
	/**
	 * Returns 3001 for a null param, missing adapter or address, or unknown device; 3003 if
	 * already connected. A leftover client that is not connected is closed first.
	 */
	@Override
	public int open(LinkParam linkParam) {
		BluetoothDevice device;
		gLogger.d(TAG, "open()");
		if (linkParam == null) {
			gLogger.e(TAG, "linkParam is invalid");
			return 3001;
		}
		
		// Throws ClassCastException if the caller passes another LinkParam subtype.
		mGattLinkParam = (GattLinkParam)linkParam;
		
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		String address = mGattLinkParam.getLinkAddress();
		if (mBluetoothAdapter == null || address == null) {
			gLogger.e(TAG, "BluetoothAdapter not initialized or invalid parameter.");
			return 3001;
		}
		if (mGatt != null) {
			if(isOpened()) {
				gLogger.d(TAG, address + " is already connected!");
				return 3003;
			}
			else{
				closeGatt();
			}
		}
		device = mBluetoothAdapter.getRemoteDevice(address);
		if (device == null) {
			gLogger.e(TAG, "Device not found.  Unable to connect.");
			return 3001;
		}
		// The task only carries the ConnectParam; doConnect is called directly, so this 10000 ms
		// timeout is never armed.
		GattTask task = GattTask.createConnectTask(device);
		task.setTimeoutMs(10000);
		
		return this.doConnect(task.getConnectParam());
	}

	/**
	 * True means the read was queued, not that it finished; failures surface through listeners.
	 */
	public boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
		synchronized (this) {
			gLogger.d(TAG, "readCharacteristic()");
			if (!isOpened()) {
				gLogger.e(TAG, mGattLinkParam.getLinkAddress() + " is not connected!");
				return false;
			}
			
			addTask(GattTask.createReadCharacteristicTask(mGatt, characteristic));
			
			return true;
		}
	}
	
	public void removeGattStateListener(String key) {
		mGattListenerMgr.removeListener(key);
	}

    /**
     * The priority request is queued so it does not overlap another outstanding GATT operation.
     */
    public boolean setConnectionPriority(int priority) {
		synchronized (this) {
			gLogger.d(TAG, "setConnectionPriority(), priority= " + priority);
			if (!isOpened()) {
				gLogger.e(TAG, mGattLinkParam.getLinkAddress() + " is not connected!");
				return false;
			}
			
			addTask(GattTask.createSetConnectionPriorityTask(mGatt, priority));
			
			return true;
		}
	}
	
	/**
	 * Queued like the other requests; the granted MTU reaches listeners through onGattMtuChanged.
	 */
	public boolean setMtu(int mtu) {
		synchronized (this) {
			gLogger.d(TAG, "setMtu(), mtu= " + mtu);
			if (!isOpened()) {
				gLogger.e(TAG, mGattLinkParam.getLinkAddress() + " is not connected!");
				return false;
			}
			
			addTask(GattTask.createSetMtuTask(mGatt, mtu));
			
			return true;
		}
	}

    /**
     * Rejects characteristics without PROPERTY_NOTIFY, so one that supports only indications
     * returns false here.
     */
    public boolean setNotification(final BluetoothGattCharacteristic characteristic, final boolean enable) {
		synchronized (this) {
			gLogger.d(TAG, "setNotification(), charUUID= " + characteristic.getUuid().toString() + ", isEnabled=" + enable);
			if (!isOpened()) {
				gLogger.e(TAG, mGattLinkParam.getLinkAddress() + " is not connected!");
				return false;
			}
			
			if((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0){
				gLogger.e(TAG, "Cannot find PROPERTY_NOTIFY");
				return false;
			}
			
			addTask(GattTask.createSetNotificationTask(mGatt, characteristic, enable));
			
			return true;
		}
	}

	/**
	 * Changes apply to the next startCheckConnectable; a scan already running keeps its timer.
	 */
	@Override
	public void setReconnectParam(int periodMS, int maxLoopCount, int reconnectDelayMS) {
		gLogger.d(TAG, "setReconnectParam: periodMS= " + periodMS
				+ ", maxLoopCount= " + maxLoopCount
				+ ", reconnectDelayMS" + reconnectDelayMS);
		TIMEOUT_MS_OF_BLE_SCAN = periodMS * maxLoopCount;
		DELAY_MS_TO_NOTIFY_CONNECTABLE = reconnectDelayMS;
	}
	
	/**
	 * A second call while the flag is set does nothing. The scan starts 100 ms later on the main
	 * looper, arms ScanTimeoutTask, and only then fires onGattWaitingReady; a stop within those
	 * 100 ms suppresses both.
	 */
	@Override
	public void startCheckConnectable() {
		synchronized (this.mFlowLock) {
			if (!mIsScaning) {
				mIsScaning = true;
				gLogger.d(TAG, "TIMEOUT_MS_OF_BLE_SCAN = " + TIMEOUT_MS_OF_BLE_SCAN);
				
				Handler mainHandler = new Handler(Looper.getMainLooper());
				Runnable startScan = new Runnable() {
					@Override
					public void run() {
						synchronized (mFlowLock) {
							// A stop that came before this delayed start cancels it.
							if (!mIsScaning) {
								return;
							}
							gLogger.d(TAG, "startLeScan");
							mBluetoothAdapter.startLeScan(mLeScanCallback);
							
							mScanTimer = new Timer();
							mScanTimerTask = new ScanTimeoutTask();
							mScanTimer.schedule(mScanTimerTask, TIMEOUT_MS_OF_BLE_SCAN);
						}
						
						mGattListenerMgr.onGattWaitingReady();
					}
				};
				
				mainHandler.postDelayed(startScan, 100);
			}
		}
	}
	
	/**
	 * No-op unless scanning; called when connecting, on scan timeout, on a matching scan result
	 * and from destroy.
	 */
	@Override
	public void stopCheckConnectable() {
		synchronized (this.mFlowLock) {
			if(mIsScaning){
				gLogger.d(TAG, "stopLeScan");
				mIsScaning = false;
				if(mScanTimer != null){
					mScanTimer.cancel();
					mScanTimer = null;
				}
				if(mScanTimerTask != null){
					mScanTimerTask.cancel();
					mScanTimerTask = null;
				}
				mBluetoothAdapter.stopLeScan(mLeScanCallback);
			}
		}
	}
	
	/**
	 * Returns 0 once queued and 3002 when not connected; the payload goes to the Tx characteristic
	 * found by GattInitThread.
	 */
	@Override
	public int write(byte[] data) {
		return this.writeCharacteristic(mTxCharacteristic, data);
	}
	
	/**
	 * The data is logged as hex before the task is queued.
	 */
	public int writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data) {
		synchronized (this) {
			gLogger.d(TAG, "writeCharacteristic, charUUID= " + characteristic.getUuid().toString()
					+ ", data= " + Converter.byte2HexStr(data));
			if (!isOpened()) {
				gLogger.e(TAG, mGattLinkParam.getLinkAddress() + " is not connected!");
				return 3002;
			}
			
			addTask(GattTask.createWriteCharacteristicTask(mGatt, characteristic, data));
			
			return 0;
		}
	}
	
	/**
	 * Runs off the main thread after discovery: fills the Tx/Rx fields from the configured
	 * service, then queues enabling notifications on Rx. Either failure is reported as 3010 with
	 * no task type.
	 */
	public class GattInitThread extends Thread {
		
		final List<BluetoothGattService> mGattServices;
		
		public GattInitThread(List<BluetoothGattService> gattServices) {
			mGattServices = gattServices;
		}
		
		/**
		 * Sets the shared Tx/Rx fields as a side effect. Because of the else-if, a characteristic
		 * matching both UUIDs counts only as Tx, e.g. identical Tx and Rx UUIDs give foundRx false
		 * and a 3010 failure.
		 */
		private boolean isTxRxCharcFound(List<BluetoothGattService> gattServices) {
			final UUID SPP_CHAR_RX_UUID = mGattLinkParam.getRxUUID();
			final UUID SPP_CHAR_TX_UUID = mGattLinkParam.getTxUUID();
			final UUID SPP_SERVICE_UUID = mGattLinkParam.getServiceUUID();
			boolean foundRx = false;
			boolean foundTx = false;
			
			for(BluetoothGattService gattService : gattServices){
				if(gattService.getUuid().equals(SPP_SERVICE_UUID)){
					List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();
					for(BluetoothGattCharacteristic characteristic : characteristics){
						UUID charUUID = characteristic.getUuid();
						if(charUUID.equals(SPP_CHAR_TX_UUID)){
							gLogger.d(TAG, "Tx Characteristic found");
							mTxCharacteristic = characteristic;
							foundTx = true;
						}
						else if(charUUID.equals(SPP_CHAR_RX_UUID)){
							gLogger.d(TAG, "Rx Characteristic found");
							mRxCharacteristic = characteristic;
							foundRx = true;
						}
					}
				}
			}
			return foundTx && foundRx;
		}
		
		@Override
		public void run(){
			gLogger.d(TAG, "GattInitThread is running");
			
			if(!isTxRxCharcFound(this.mGattServices)){
				gLogger.e(TAG, "failed in isTxRxCharcFound");
				mGattListenerMgr.onGattFailed(
						mGatt,
						null,
						3010);
				return;
			}
			
			if(!setNotification(mRxCharacteristic, true)){
				gLogger.e(TAG, "failed in setNotification");
				mGattListenerMgr.onGattFailed(
						mGatt,
						null,
						3010);
				return;
			}
		}
	}
	
	/**
	 * Runs on the Timer thread, hence the lock while reading mRunningTask.
	 */
	public class GattTimeoutTask extends TimerTask{
		
		@Override
		public void run() {
			synchronized (GattController.this.mFlowLock) {
				if(mRunningTask != null){
					mGattListenerMgr.onGattTaskTimeout(
							mRunningTask.getGatt(),
							mRunningTask.getType().toString(),
							mRunningTask.getTimeoutMs());
				}
			}
		}
	}
	
	/**
	 * Fires after TIMEOUT_MS_OF_BLE_SCAN without a match: stops the scan and reports failure with
	 * a null client, type "SCAN" and code 3001.
	 */
	public class ScanTimeoutTask extends TimerTask{
		@Override
		public void run() {
			stopCheckConnectable();
			mGattListenerMgr.onGattFailed(
					null,
					"SCAN",
					3001);
		}
	}
	
	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		// Last state seen, used to drop repeated connection-state events.
		private int currentState = BluetoothProfile.STATE_DISCONNECTED;

        // Notifications are unsolicited, so they are forwarded without touching the task queue.
        @Override
        public synchronized void onCharacteristicChanged(
        		BluetoothGatt gatt,
        		BluetoothGattCharacteristic characteristic) {
        	super.onCharacteristicChanged(gatt, characteristic);
        	String deviceName = gatt.getDevice().getName();
        	String deviceAddress = gatt.getDevice().getAddress();
            gLogger.d(TAG, deviceName + "("+ deviceAddress + "): "
            		+ "onCharacteristicChanged, characteristic UUID = " + characteristic.getUuid().toString());
            mGattListenerMgr.onGattCharacteristicChanged(gatt, characteristic);
        }
		
        // Failure is retried or else reported and the client closed; success posts the next task.
        @Override
        public void onCharacteristicWrite(
        		BluetoothGatt gatt,
        		BluetoothGattCharacteristic characteristic, 
        		int status) {
			synchronized (this) {
				super.onCharacteristicWrite(gatt, characteristic, status);
	        	String deviceName = gatt.getDevice().getName();
	        	String deviceAddress = gatt.getDevice().getAddress();
	            gLogger.d(TAG, deviceName + "("+ deviceAddress + "): onCharacteristicWrite"
	            		+ ", characteristic UUID = " + characteristic.getUuid().toString()
	            		+ ", status = " + status);
	            
	            if (status != BluetoothGatt.GATT_SUCCESS) {
	                if (!runTaskRetry()) {
	                	if(mRunningTask != null) {
	                		mGattListenerMgr.onGattFailed(
	                				gatt,
	                				mRunningTask.getType().toString(),
	                				status);
	                	}
	                	closeGatt();
	                }
	                return;
	            }
	            
	            // Continue with next
	            mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						runNextTask();
					}
				});
			}
		}

        // GATT_INVALID_ATTRIBUTE_LENGTH is handled like success. On success the notification state
        // is reported from the running task's NotificationParam.
        @Override
        public synchronized void onDescriptorWrite(
        		BluetoothGatt gatt,
        		BluetoothGattDescriptor descriptor, 
        		int status) {
        	super.onDescriptorWrite(gatt, descriptor, status);
        	String deviceName = gatt.getDevice().getName();
        	String deviceAddress = gatt.getDevice().getAddress();
            gLogger.d(TAG, deviceName + "("+ deviceAddress + "): "
            		+ "onDescriptorWrite, descriptor UUID = " + descriptor.getUuid().toString()
            		+ ", status = " + status);
            if (status != BluetoothGatt.GATT_SUCCESS && status != BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH) {
                if (!runTaskRetry()) {
                	if(mRunningTask != null){
                		mGattListenerMgr.onGattFailed(
                				gatt,
                				mRunningTask.getType().toString(),
                				status);
                	}
                	closeGatt();
                }
                return;
            }
        	
            mGattListenerMgr.onGattNotificationStateChanged(
            		gatt,
            		mRunningTask.getNotificationParam().getTargetCharacteristic(),
            		mRunningTask.getNotificationParam().getTargetState(),
            		status);
            // Continue with next
            mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					runNextTask();
				}
			});
        }

        // The read value is not forwarded to listeners here; success only advances the queue,
        // failure retries or closes.
        @Override
        public void onCharacteristicRead(
        		BluetoothGatt gatt,
        		BluetoothGattCharacteristic characteristic, 
        		int status) {
			synchronized (this) {
				super.onCharacteristicWrite(gatt, characteristic, status);
	        	String deviceName = gatt.getDevice().getName();
	        	String deviceAddress = gatt.getDevice().getAddress();
	            gLogger.d(TAG, deviceName + "("+ deviceAddress + "): onCharacteristicRead"
	            		+ ", characteristic UUID = " + characteristic.getUuid().toString()
	            		+ ", status = " + status);
	            
	            if (status != BluetoothGatt.GATT_SUCCESS) {
	                if (!runTaskRetry()) {
	                	if(mRunningTask != null) {
	                		mGattListenerMgr.onGattFailed(
	                				gatt,
	                				mRunningTask.getType().toString(),
	                				status);
	                	}
	                	closeGatt();
	                }
	                return;
	            }
	            
	            // Continue with next
	            mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						runNextTask();
					}
				});
			}
		}
		
        // STATE_DISCONNECTED always closes the client and the queue before telling listeners;
        // STATE_CONNECTED only marks the link open.
        @Override
        public void onConnectionStateChange(
        		BluetoothGatt gatt,
        		int status, 
        		int newState) {
			synchronized (this) {
				super.onConnectionStateChange(gatt, status, newState);
	        	String deviceName = gatt.getDevice().getName();
	        	String deviceAddress = gatt.getDevice().getAddress();
	            gLogger.d(TAG, deviceName + "("+ deviceAddress + "): onConnectionStateChange"
	            		+", status = " + status
	            		+ ", newState = " + newState);
	            
	            // Identical consecutive states are dropped, except a disconnect, which is always
	            // handled so a failed attempt still closes the client.
	            if(currentState == newState && newState != BluetoothProfile.STATE_DISCONNECTED){
	            	// Ignore a repeated state
	            	return;
	            }
	            
	            currentState = newState;
	            
	            if(newState == BluetoothProfile.STATE_DISCONNECTED) {
	            	gLogger.d(TAG, "new State is STATE_DISCONNECTED");
	            	mIsConnected = false;
	            	closeGatt();
	        		mGattListenerMgr.onGattDisconnected(gatt);
	            } else if(newState == BluetoothProfile.STATE_CONNECTED) {
	            	gLogger.d(TAG, "new State is STATE_CONNECTED");
	            	mIsConnected = true;
	            	mGattListenerMgr.onGattConnected(gatt);
	            } else if(status != BluetoothGatt.GATT_SUCCESS) {  
	            	gLogger.d(TAG, "status is not GATT_SUCCESS");
	            	mIsConnected = false;
	                if (!runTaskRetry()) {
	                	gLogger.d(TAG, "failed to retry");
	                	if(mRunningTask != null){
	                		mGattListenerMgr.onGattFailed(
	                				gatt,
	                				mRunningTask.getType().toString(),
	                				status);
	                	}
	                	closeGatt();
	                	if(newState == BluetoothProfile.STATE_DISCONNECTED){
	                		mGattListenerMgr.onGattDisconnected(gatt);
	                	}
	                } else {
	                	gLogger.d(TAG, "retry");
	                }
	            }
            }
        }
		
        // Listeners get the new MTU before the next task is posted.
        @Override
        public void onMtuChanged(
        		BluetoothGatt gatt,
        		int mtu, 
        		int status) {
			synchronized (this) {
				super.onMtuChanged(gatt, mtu, status);
	        	String deviceName = gatt.getDevice().getName();
	        	String deviceAddress = gatt.getDevice().getAddress();
	            gLogger.d(TAG, deviceName + "("+ deviceAddress + "): onMtuChanged"
	            		+ ", status = " + status
	            		+ ", mtu = " + mtu);
	            
	            if (status != BluetoothGatt.GATT_SUCCESS) {
	                if (!runTaskRetry()) {
	                	if(mRunningTask != null){
	                		mGattListenerMgr.onGattFailed(
	                				gatt,
	                				mRunningTask.getType().toString(),
	                				status);
	                	}
	                	closeGatt();
	                }
	                return;
	            }
	            
	            // Continue with next
	            mGattListenerMgr.onGattMtuChanged(
	            		gatt,
	            		mtu,
	            		status);
	            mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						runNextTask();
					}
				});
			}
		}

        // Listeners hear of discovery before the next task starts; a failure retries or closes
        // like the other callbacks.
        @Override
        public void onServicesDiscovered(
        		BluetoothGatt gatt,
        		int status) {
			synchronized (this) {
				super.onServicesDiscovered(gatt, status);
                String deviceName = gatt.getDevice().getName();
	        	String deviceAddress = gatt.getDevice().getAddress();
	            gLogger.d(TAG, deviceName + "("+ deviceAddress + "): onServicesDiscovered"
	            		+ ", status = " + status);
	            
	            if (status != BluetoothGatt.GATT_SUCCESS) {
	                if (!runTaskRetry()) {
	                	if(mRunningTask != null){
	                		mGattListenerMgr.onGattFailed(
	                				gatt,
	                				mRunningTask.getType().toString(),
	                				status);
	                	}
	                	closeGatt();
	                }
	                return;
	            }
	            mGattListenerMgr.onGattServicesDiscovered(gatt, status);
	            // Continue
	            mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						runNextTask();
					}
				});
			}
		}
    };
    
    /**
     * Both scan-start paths register this callback, and stopCheckConnectable unregisters it.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
        	if(device.getName() == null){
        		gLogger.d(TAG, "Scanned LE Device: " + "Unknown device" + ", " + device.getAddress());
        	}
        	else{
        		gLogger.d(TAG, "Scanned LE Device: " + device.getName() + ", " + device.getAddress());
        	}
        	// Skips a device only when both its address and its scan record differ from the link
        	// params, so either one matching is enough, e.g. another address with an identical
        	// scan record still counts.
        	if(!device.getAddress().equals(mGattLinkParam.getLinkAddress())
        			&& !Arrays.equals(scanRecord, mGattLinkParam.getScanRecord())){
        		return;
        	}

        	// The first match stops scanning; listeners learn of it only after
        	// DELAY_MS_TO_NOTIFY_CONNECTABLE, e.g. 2000 ms by default.
        	stopCheckConnectable();
        	gLogger.d(TAG, "target bdAddr= " + device.getAddress());
        	gLogger.d(TAG, "DELAY_MS_TO_NOTIFY_CONNECTABLE = " + DELAY_MS_TO_NOTIFY_CONNECTABLE);
        	Handler mainHandler = new Handler(Looper.getMainLooper());
			Runnable notifyReconnect = new Runnable() {

				@Override
				public void run() {
					mGattListenerMgr.onGattReadyToReconnect(device.getAddress());
				}
			};
			mainHandler.postDelayed(notifyReconnect, DELAY_MS_TO_NOTIFY_CONNECTABLE);
        }
    };

}
