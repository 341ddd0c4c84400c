/*
 * Binder plumbing for the player's callback: Stub decodes an incoming call, and Proxy encodes it
 * for a remote listener. Both sides handle the interface token, code, completed as 1 or 0, then
 * the info with a presence flag, in that order. A change on one side needs the same change on the
 * other.
 */
package com.melvivan.aidl.music;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback from the music player to its client (AIDL interface, written in the form the AIDL
 * tool generates). completed is true when a song starts playing and false when it has ended.
 */
public interface IMusicListener extends IInterface {
    void onMusicListener(int code, boolean completed, MusicInfo info) throws RemoteException;

    abstract class Stub extends Binder implements IMusicListener {
        /**
         * Written as the interface token by the proxy and checked by enforceInterface, so it must
         * be equal on both ends.
         */
        private static final String DESCRIPTOR = "com.melvivan.aidl.music.IMusicListener";
        static final int TRANSACTION_onMusicListener = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * In the same process queryLocalInterface returns the Stub itself, so calls skip
         * parceling; otherwise a Proxy wraps the binder, and null gives null.
         */
        public static IMusicListener asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMusicListener) return (IMusicListener) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onMusicListener) {
                data.enforceInterface(DESCRIPTOR);
                int c = data.readInt();
                boolean completed = data.readInt() != 0;
                // A zero flag stands for a null info, matching IMusicPlayer.Stub.writeInfo.
                MusicInfo info = data.readInt() != 0 ? MusicInfo.CREATOR.createFromParcel(data) : null;
                onMusicListener(c, completed, info);
                // Tells the caller no exception happened; the Proxy's readException depends on it.
                reply.writeNoException();
                return true;
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IMusicListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onMusicListener(int code, boolean completed, MusicInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(code);
                    data.writeInt(completed ? 1 : 0);
                    IMusicPlayer.Stub.writeInfo(data, info);
                    // Flags 0 make the call synchronous: the caller waits until the listener
                    // returns.
                    remote.transact(TRANSACTION_onMusicListener, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
