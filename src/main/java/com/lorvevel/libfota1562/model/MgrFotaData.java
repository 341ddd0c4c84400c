/*
 * Holds shared, mutable state for a firmware-over-the-air update in one lazily created instance
 * reached through getInstance. The state covers the input streams, sizes and files for the agent,
 * partner and file-system images, the stage queue with its progress counters, per-side state codes
 * and versions, and the settings and info objects. The class does not synchronize access to these
 * fields; only creation of the instance is locked.
 */
package com.lorvevel.libfota1562.model;

import com.lorvevel.libbase.relay.Dst;
import com.lorvevel.libfota1562.constant.FotaDualInfo;
import com.lorvevel.libfota1562.constant.FotaSingleInfo;
import com.lorvevel.libfota1562.stage.ILorvevelFotaStage;
import com.lorvevel.liblogger.LorvevelLogger;

import java.io.File;
import java.io.InputStream;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

public class MgrFotaData {
	
	private static final String TAG = "MgrFotaData";

	private static MgrFotaData gSingletonInstance;
	/**
	 * Guards the null check and creation in getInstance, so concurrent first callers still share
	 * one instance.
	 */
	private static Object gSingletonLock = new Object();    
    private LorvevelLogger gLogger = LorvevelLogger.getInstance();
    
    
    public static final int ROM_START_ADDRESS = 0;   

	protected InputStream mFotaAgentInputStream;
    protected long mFotaAgentInputStreamSize;
    protected InputStream mFotaPartnerInputStream;
    protected long mFotaPartnerInputStreamSize;


    protected InputStream mFotaFileSystemInputStream;
    protected long mFotaFileSystemInputStreamSize;
    protected boolean mIsNeedToUpdateFileSystem; 
    
    public Queue<ILorvevelFotaStage> mStagesQueue;
    /**
     * Both counters start at zero, and nothing in this class updates them or keeps them in step
     * with mStagesQueue.
     */
    public int mTotalStageCount;
    public int mCompletedStageCount;
    public ILorvevelFotaStage mCurrentStage;

	protected File mFotaAgentBinFile;
	protected File mFotaPartnerBinFile;
    protected File mFotaFileSystemBinFile;
    
    /**
     * Both state codes start at 0xFFFF (65535) until another value is assigned.
     */
    protected int mAgentFotaState = 0xFFFF;
    protected int mPartnerFotaState = 0xFFFF;
    
    protected boolean mIsTws = false;


    
    private String mAgentVersion;   
    private String mClientVersion;
    private String mStrAgentStateEnum;   
    private String mStrPartnerStateEnum;     
	protected FotaSingleSettings mFotaSingleSettings;
	protected FotaDualSettings mFotaDualSettings;
	protected FotaDualInfo mDualFotaInfo;
	protected FotaSingleInfo mSingleFotaInfo;
	
	
    /**
     * These maps stay null until assigned elsewhere, so readers must handle null.
     */
    private ConcurrentHashMap<String, byte[]> mAgentReadNvkeyMap = null;
    private ConcurrentHashMap<String, byte[]> mPartnerReadNvkeyMap = null;
	
	private Dst mAwsPeerdst;
    private boolean mBackgroundMode = false;
    
	protected boolean mIsFlashOperationAllowed = false;
	
	private int mFotaPartitionStartAddress = 255;
	/**
	 * As a byte, -1 has the bit pattern 0xFF, so an unsigned read sees 255.
	 */
	private byte mAgentFotaStorageType = -1;
	private boolean mQueryAddressIsUnreasonable= false;
	
	private byte mAgentAudioChannel = -1;
	private byte mClientAudioChannel = -1;
	
    /**
     * Private, so only getInstance creates an instance; the settings and info objects are non-null
     * from the start.
     */
    private MgrFotaData() {
    	mFotaSingleSettings = new FotaSingleSettings();
    	mFotaDualSettings = new FotaDualSettings();
    	
    	mDualFotaInfo = new FotaDualInfo();
    	mSingleFotaInfo = new FotaSingleInfo();
    }
    
    /**
     * Holding gSingletonLock for every call means the check and the creation cannot interleave.
     */
    public static MgrFotaData getInstance() {
        synchronized (gSingletonLock) {
            if (gSingletonInstance == null) {
            	gSingletonInstance = new MgrFotaData();
            }
            return gSingletonInstance;
        }
    }

   
}
