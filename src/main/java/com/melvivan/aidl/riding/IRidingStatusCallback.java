/*
 * This file is auto-generated.  DO NOT MODIFY.
 * Java of IRidingStatusCallback.aidl, as the Android AIDL tool makes it.
 */
package com.melvivan.aidl.riding;

/**
 * One-way riding-status callback over Binder: a receiver extends Stub, a remote caller goes
 * through the Proxy, and the status travels as a single int.
 */
public interface IRidingStatusCallback extends android.os.IInterface
{
  /** Default implementation for IRidingStatusCallback. */
  public static class Default implements com.melvivan.aidl.riding.IRidingStatusCallback
  {
    /**
     * No-op implementation; its asBinder returns null, so it has no Binder behind it.
     */
    @Override public void onRidingStatusChange(int status) throws android.os.RemoteException
    {
     
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.melvivan.aidl.riding.IRidingStatusCallback
  {
    private static final java.lang.String DESCRIPTOR = "com.melvivan.aidl.riding.IRidingStatusCallback";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering the descriptor makes queryLocalInterface return this object, so same-process
      // callers skip the Proxy.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.melvivan.aidl.riding.IRidingStatusCallback interface,
     * generating a proxy if needed.
     */
    public static com.melvivan.aidl.riding.IRidingStatusCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // A local Stub is returned as it is; any other Binder is wrapped in a Proxy that turns each
      // call into a transact.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.melvivan.aidl.riding.IRidingStatusCallback))) {
        return ((com.melvivan.aidl.riding.IRidingStatusCallback)iin);
      }
      return new com.melvivan.aidl.riding.IRidingStatusCallback.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      // Only user transaction codes are checked against the token that the Proxy writes at 224.
      if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
        data.enforceInterface(descriptor);
      }
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
      }
      switch (code)
      {
        case TRANSACTION_onRidingStatusChange:
        {
          int _arg_status = data.readInt();
          this.onRidingStatusChange(_arg_status);
          reply.writeNoException();
          break;
        }
        default:
        {
          // Unknown codes fall through to Binder's default handling.
          return super.onTransact(code, data, reply, flags);
        }
      }
      return true;
    }
    private static class Proxy implements com.melvivan.aidl.riding.IRidingStatusCallback
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void onRidingStatusChange(int status) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(status);
          // A synchronous call: it blocks until the receiver's onRidingStatusChange returns. The
          // status flag is ignored.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onRidingStatusChange, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          // Both parcels go back to the pool even if the call throws.
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * The single transaction code shared by Stub and Proxy.
     */
    static final int TRANSACTION_onRidingStatusChange = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
  }
  public void onRidingStatusChange(int status) throws android.os.RemoteException;
}
