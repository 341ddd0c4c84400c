/*
 * Binder interface of the music player. Its Stub decodes incoming calls and runs them on the
 * implementation, and its Proxy encodes calls for a player in another process. Each method has a
 * transaction code counted from FIRST_CALL_TRANSACTION, and both sides must agree on the codes and
 * on the order of what each call writes. Infos travel through writeInfo and readInfo, which
 * IMusicListener's Proxy also uses. A client turns a binder into this interface with asInterface
 * and then calls methods as if they were local.
 */
package com.melvivan.aidl.music;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The music player's binder interface (AIDL interface, written in the form the AIDL tool
 * generates). play returns nonzero when the song plays.
 */
public interface IMusicPlayer extends IInterface {
    int play(MusicInfo info) throws RemoteException;

    void pause(MusicInfo info) throws RemoteException;

    void next(MusicInfo info) throws RemoteException;

    void prev(MusicInfo info) throws RemoteException;

    MusicInfo getMusicInfo() throws RemoteException;

    void registerMusicListener(IMusicListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IMusicPlayer {
        private static final String DESCRIPTOR = "com.melvivan.aidl.music.IMusicPlayer";
        /**
         * Stub and Proxy both use these constants, so each code must stay tied to the same method
         * on both ends.
         */
        static final int TRANSACTION_play = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_pause = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_next = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_prev = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getMusicInfo = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_registerMusicListener = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMusicPlayer asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMusicPlayer) return (IMusicPlayer) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * A leading int says whether an info follows: 0 for null, or 1 followed by the info's own
         * fields.
         */
        static void writeInfo(Parcel p, MusicInfo info) {
            if (info == null) {
                p.writeInt(0);
            } else {
                p.writeInt(1);
                info.writeToParcel(p, 0);
            }
        }

        /**
         * Reads what writeInfo wrote; a nonzero flag means an info follows.
         */
        static MusicInfo readInfo(Parcel p) {
            return p.readInt() != 0 ? MusicInfo.CREATOR.createFromParcel(p) : null;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_play:
                    data.enforceInterface(DESCRIPTOR);
                    // The result is written after the no-exception header, the order in which the
                    // Proxy's play reads it back.
                    int r = play(readInfo(data));
                    reply.writeNoException();
                    reply.writeInt(r);
                    return true;
                case TRANSACTION_pause:
                    data.enforceInterface(DESCRIPTOR);
                    pause(readInfo(data));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_next:
                    data.enforceInterface(DESCRIPTOR);
                    next(readInfo(data));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_prev:
                    data.enforceInterface(DESCRIPTOR);
                    prev(readInfo(data));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getMusicInfo:
                    data.enforceInterface(DESCRIPTOR);
                    MusicInfo info = getMusicInfo();
                    reply.writeNoException();
                    // A null result is sent as a single 0 flag.
                    writeInfo(reply, info);
                    return true;
                case TRANSACTION_registerMusicListener:
                    data.enforceInterface(DESCRIPTOR);
                    // The listener arrives as a raw binder and is wrapped by asInterface, so a
                    // listener in another process becomes a Proxy and one in this process is used
                    // directly.
                    registerMusicListener(IMusicListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IMusicPlayer {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Sends one call and returns the reply positioned after the exception header; the
             * caller reads any result and must recycle it. On a failure the reply is recycled here
             * before the exception is rethrown, and the request parcel is recycled in every case.
             */
            private Parcel call(int code, MusicInfo info, IBinder listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // registerMusicListener sends only the listener binder, getMusicInfo sends
                    // nothing after the token, and every other call sends the info.
                    if (code == TRANSACTION_registerMusicListener) {
                        data.writeStrongBinder(listener);
                    } else if (code != TRANSACTION_getMusicInfo) {
                        writeInfo(data, info);
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    // Not recycled here, because the caller still reads from it.
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public int play(MusicInfo info) throws RemoteException {
                Parcel reply = call(TRANSACTION_play, info, null);
                // Read before the reply is recycled, since recycling clears the parcel.
                int r = reply.readInt();
                reply.recycle();
                return r;
            }

            @Override
            public void pause(MusicInfo info) throws RemoteException {
                call(TRANSACTION_pause, info, null).recycle();
            }

            @Override
            public void next(MusicInfo info) throws RemoteException {
                call(TRANSACTION_next, info, null).recycle();
            }

            @Override
            public void prev(MusicInfo info) throws RemoteException {
                call(TRANSACTION_prev, info, null).recycle();
            }

            @Override
            public MusicInfo getMusicInfo() throws RemoteException {
                Parcel reply = call(TRANSACTION_getMusicInfo, null, null);
                MusicInfo info = readInfo(reply);
                reply.recycle();
                return info;
            }

            @Override
            public void registerMusicListener(IMusicListener listener) throws RemoteException {
                // A null listener is sent as a null binder.
                call(TRANSACTION_registerMusicListener, null, listener != null ? listener.asBinder() : null).recycle();
            }
        }
    }
}
