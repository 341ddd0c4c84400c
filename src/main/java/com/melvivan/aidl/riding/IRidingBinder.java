/*
 * This file is auto-generated.  DO NOT MODIFY.
 * Java of IRidingBinder.aidl, as the Android AIDL tool makes it.
 */
package com.melvivan.aidl.riding;

public interface IRidingBinder extends android.os.IInterface
{
  /** Default implementation for IRidingBinder. */
  public static class Default implements com.melvivan.aidl.riding.IRidingBinder
  {
    /**
     * Every Default method ignores its arguments and keeps no state; a caller holding Default gets
     * these fixed results with no process behind them.
     */
    @Override public void startRiding() throws android.os.RemoteException
    {
     
    }
    /**
     * continueRiding in Default does nothing either, like startRiding.
     */
    @Override public void continueRiding() throws android.os.RemoteException
    {
     
    }
    @Override public long getUnfinishedRecord() throws android.os.RemoteException
    {
      // Default reports 0 for the long results of getUnfinishedRecord and stopRiding.
      return 0;
    }
    @Override public long stopRiding() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int getCurrGpsLevel() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public RidingMetaBean getCurrMetaData() throws android.os.RemoteException
    {
      // Default has no meta data; a null sent over binder becomes the single int 0 written in the
      // getCurrMetaData case.
      return null;
    }
    @Override public int registGpsLevelCallback(IGpsLevelCallback callback) throws android.os.RemoteException
    {
      // Default keeps no reference to the callback and returns 0, the same value for every
      // registration.
      return 0;
    }
    @Override public void unregistGpsLevelCallback(int id) throws android.os.RemoteException
    {
     
    }
    @Override public int registMetaCallback(IRidingMetaCallback callback) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public void unregistMetaCallback(int id) throws android.os.RemoteException
    {
     
    }
    @Override public int registRidingStatusChangeCallback(IRidingStatusCallback callback) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public void unregistRidingStatusChangeCallback(int id) throws android.os.RemoteException
    {
     
    }
    @Override
    public android.os.IBinder asBinder() {
      // Default has no binder, so nothing can be sent across processes for it.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.melvivan.aidl.riding.IRidingBinder
  {
    /**
     * Token that Proxy writes at the start of every call and enforceInterface checks; both
     * processes must agree on it.
     */
    private static final java.lang.String DESCRIPTOR = "com.melvivan.aidl.riding.IRidingBinder";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registers this object so a same-process asInterface returns it directly instead of a
      // Proxy.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.melvivan.aidl.riding.IRidingBinder interface,
     * generating a proxy if needed.
     */
    public static com.melvivan.aidl.riding.IRidingBinder asInterface(android.os.IBinder obj)
    {
      // A null binder gives a null interface, not a Proxy.
      if ((obj==null)) {
        return null;
      }
      // Non-null only when the binder object is in this process and attached under DESCRIPTOR.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.melvivan.aidl.riding.IRidingBinder))) {
        return ((com.melvivan.aidl.riding.IRidingBinder)iin);
      }
      // Otherwise a new Proxy parcels each call and sends it through transact.
      return new com.melvivan.aidl.riding.IRidingBinder.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Dispatches one incoming call: checks the token, answers the descriptor query, then runs the
     * matching method and writes its reply.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      // App-defined codes carry the interface token and are checked here; system codes below
      // FIRST_CALL_TRANSACTION or above LAST_CALL_TRANSACTION are not.
      if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
        data.enforceInterface(descriptor);
      }
      switch (code)
      {
        // Answers a descriptor query with the interface name so a peer can tell which interface
        // this binder implements.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
      }
      switch (code)
      {
        // Void calls reply with only the no-exception header, which the Proxy consumes in
        // readException.
        case TRANSACTION_startRiding:
        {
          this.startRiding();
          reply.writeNoException();
          break;
        }
        // Like startRiding, continueRiding takes and returns nothing on the wire.
        case TRANSACTION_continueRiding:
        {
          this.continueRiding();
          reply.writeNoException();
          break;
        }
        case TRANSACTION_getUnfinishedRecord:
        {
          // The header goes before the result because the Proxy calls readException before
          // readLong; swapping them breaks both reads.
          long _result = this.getUnfinishedRecord();
          reply.writeNoException();
          reply.writeLong(_result);
          break;
        }
        case TRANSACTION_stopRiding:
        {
          // stopRiding returns its long the same way getUnfinishedRecord does.
          long _result = this.stopRiding();
          reply.writeNoException();
          reply.writeLong(_result);
          break;
        }
        case TRANSACTION_getCurrGpsLevel:
        {
          // The level is returned as a plain int; no range is enforced on either side.
          int _result = this.getCurrGpsLevel();
          reply.writeNoException();
          reply.writeInt(_result);
          break;
        }
        case TRANSACTION_getCurrMetaData:
        {
          RidingMetaBean _result = this.getCurrMetaData();
          reply.writeNoException();
          // Nullable parcelable: a leading 1 is followed by the bean's fields, while a 0 stands
          // alone. With a null result the reply holds the header and 0, and the Proxy returns null
          // without reading further.
          if ((_result != null)) {
            reply.writeInt(1);
            // PARCELABLE_WRITE_RETURN_VALUE tells the bean it is written as a return value.
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          } else {
            reply.writeInt(0);
          }
          break;
        }
        case TRANSACTION_registGpsLevelCallback:
        {
          // readStrongBinder yields the caller's callback binder; asInterface wraps it in a
          // callback Proxy, returns the local object when the caller is in this process, or gives
          // null when none was sent.
          IGpsLevelCallback _arg_callback = IGpsLevelCallback.Stub.asInterface(data.readStrongBinder());
          // The int result crosses back unchanged; its value is set by the class extending Stub.
          int _result = this.registGpsLevelCallback(_arg_callback);
          reply.writeNoException();
          reply.writeInt(_result);
          break;
        }
        case TRANSACTION_unregistGpsLevelCallback:
        {
          // The id arrives as the int the Proxy wrote after the token.
          int _arg_id = data.readInt();
          this.unregistGpsLevelCallback(_arg_id);
          reply.writeNoException();
          break;
        }
        case TRANSACTION_registMetaCallback:
        {
          // Same unwrapping as for the GPS level callback, into an IRidingMetaCallback.
          IRidingMetaCallback _arg_callback = IRidingMetaCallback.Stub.asInterface(data.readStrongBinder());
          int _result = this.registMetaCallback(_arg_callback);
          reply.writeNoException();
          reply.writeInt(_result);
          break;
        }
        case TRANSACTION_unregistMetaCallback:
        {
          int _arg_id = data.readInt();
          this.unregistMetaCallback(_arg_id);
          reply.writeNoException();
          break;
        }
        case TRANSACTION_registRidingStatusChangeCallback:
        {
          // Same unwrapping again, into an IRidingStatusCallback.
          IRidingStatusCallback _arg_callback = IRidingStatusCallback.Stub.asInterface(data.readStrongBinder());
          int _result = this.registRidingStatusChangeCallback(_arg_callback);
          reply.writeNoException();
          reply.writeInt(_result);
          break;
        }
        case TRANSACTION_unregistRidingStatusChangeCallback:
        {
          int _arg_id = data.readInt();
          this.unregistRidingStatusChangeCallback(_arg_id);
          reply.writeNoException();
          break;
        }
        default:
        {
          // Codes not listed fall back to Binder, which handles its system codes and returns false
          // for others.
          return super.onTransact(code, data, reply, flags);
        }
      }
      // true marks the code as handled, and the reply goes back to the caller.
      return true;
    }
    private static class Proxy implements com.melvivan.aidl.riding.IRidingBinder
    {
      /**
       * Binder of the other process; every Proxy call is a transact on it.
       */
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        // Returns the remote binder, so passing the Proxy on hands over the remote binder itself.
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void startRiding() throws android.os.RemoteException
      {
        // Both parcels come from a pool and must be recycled, which the finally block does.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          // Token first, matching the enforceInterface check in onTransact.
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flag 0 makes the call synchronous, so this thread waits for the reply; the returned
          // status is ignored.
          boolean _status = mRemote.transact(Stub.TRANSACTION_startRiding, _data, _reply, 0);
          // Rethrows locally an exception the Stub side wrote; otherwise consumes the no-exception
          // header.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void continueRiding() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_continueRiding, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public long getUnfinishedRecord() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        long _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getUnfinishedRecord, _data, _reply, 0);
          _reply.readException();
          // Read only after readException, mirroring the order in which the Stub wrote the header
          // and the value.
          _result = _reply.readLong();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        // Returned after finally, so _result was fully read before the parcel was recycled.
        return _result;
      }
      @Override public long stopRiding() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        long _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_stopRiding, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readLong();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int getCurrGpsLevel() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getCurrGpsLevel, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public RidingMetaBean getCurrMetaData() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        RidingMetaBean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getCurrMetaData, _data, _reply, 0);
          _reply.readException();
          // Mirror of the 1-or-0 flag the Stub writes; 0 means the remote returned null.
          if ((0 != _reply.readInt())) {
            // CREATOR reads the bean's fields from the rest of the reply.
            _result = RidingMetaBean.CREATOR.createFromParcel(_reply);
          } else {
            _result = null;
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int registGpsLevelCallback(IGpsLevelCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null callback is sent as a null binder, which the Stub side unwraps to null;
          // otherwise the callback's own binder travels, so the other process can call back into
          // this one.
          _data.writeStrongBinder(((((callback != null)) ? (callback.asBinder()) : (null))));
          boolean _status = mRemote.transact(Stub.TRANSACTION_registGpsLevelCallback, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * Unregistration carries only the id and replies with the header alone.
       */
      @Override public void unregistGpsLevelCallback(int id) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // id follows the token; the Stub reads it back with readInt.
          _data.writeInt(id);
          boolean _status = mRemote.transact(Stub.TRANSACTION_unregistGpsLevelCallback, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public int registMetaCallback(IRidingMetaCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Same binder handling as in registGpsLevelCallback.
          _data.writeStrongBinder(((((callback != null)) ? (callback.asBinder()) : (null))));
          boolean _status = mRemote.transact(Stub.TRANSACTION_registMetaCallback, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void unregistMetaCallback(int id) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(id);
          boolean _status = mRemote.transact(Stub.TRANSACTION_unregistMetaCallback, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public int registRidingStatusChangeCallback(IRidingStatusCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Same binder handling, for the status callback.
          _data.writeStrongBinder(((((callback != null)) ? (callback.asBinder()) : (null))));
          boolean _status = mRemote.transact(Stub.TRANSACTION_registRidingStatusChangeCallback, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void unregistRidingStatusChangeCallback(int id) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // id is written after the token and read back from the same position by the Stub.
          _data.writeInt(id);
          boolean _status = mRemote.transact(Stub.TRANSACTION_unregistRidingStatusChangeCallback, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * Codes run consecutively from FIRST_CALL_TRANSACTION in declaration order; inserting a method
     * shifts every later code, so both processes must use the same numbering.
     */
    static final int TRANSACTION_startRiding = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_continueRiding = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getUnfinishedRecord = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_stopRiding = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_getCurrGpsLevel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_getCurrMetaData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_registGpsLevelCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_unregistGpsLevelCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_registMetaCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_unregistMetaCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_registRidingStatusChangeCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    /**
     * The last code, FIRST_CALL_TRANSACTION + 11, stays well inside LAST_CALL_TRANSACTION, so
     * every call passes the token check.
     */
    static final int TRANSACTION_unregistRidingStatusChangeCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
  }
  /**
   * Each method can throw RemoteException because a Proxy call crosses processes and may fail when
   * the other side dies.
   */
  public void startRiding() throws android.os.RemoteException;
  public void continueRiding() throws android.os.RemoteException;
  /**
   * Both long-returning calls travel as a single writeLong and readLong pair.
   */
  public long getUnfinishedRecord() throws android.os.RemoteException;
  public long stopRiding() throws android.os.RemoteException;
  public int getCurrGpsLevel() throws android.os.RemoteException;
  /**
   * May return null; it travels as the 0 flag.
   */
  public RidingMetaBean getCurrMetaData() throws android.os.RemoteException;
  /**
   * Callback registrations return an int; the Proxy side only reads it back.
   */
  public int registGpsLevelCallback(IGpsLevelCallback callback) throws android.os.RemoteException;
  public void unregistGpsLevelCallback(int id) throws android.os.RemoteException;
  public int registMetaCallback(IRidingMetaCallback callback) throws android.os.RemoteException;
  public void unregistMetaCallback(int id) throws android.os.RemoteException;
  public int registRidingStatusChangeCallback(IRidingStatusCallback callback) throws android.os.RemoteException;
  public void unregistRidingStatusChangeCallback(int id) throws android.os.RemoteException;
}
