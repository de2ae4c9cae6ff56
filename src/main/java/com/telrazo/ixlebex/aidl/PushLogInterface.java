/*
 * Binder contract for passing push logs and push messages between processes. The receiving side
 * extends Stub, which dispatches incoming transactions to its own methods. A caller gets a Proxy
 * from asInterface on a remote binder; the Proxy packs the arguments into a Parcel and transacts.
 * Both sides must agree on the descriptor, the transaction codes, and the exact order and types of
 * the values written.
 */
package com.telrazo.ixlebex.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of NotifyService, written the way the aidl tool generates it from
 * <pre>
 * interface PushLogInterface {
 *     void sendPushLog(String loginfo);
 *     void sendMessage(String mid, String fromjid, String appcodefrom, String appcodeto, String fromcode,
 *             String tocode, boolean needslog, int type, String data, String cmds, long times,
 *             String notifyTitle, String notifyContent, byte offlinedeliver);
 * }
 * </pre>
 */
public interface PushLogInterface extends IInterface {

    void sendPushLog(String loginfo) throws RemoteException;

    void sendMessage(String mid, String fromjid, String appcodefrom, String appcodeto, String fromcode, String tocode,
                     boolean needslog, int type, String data, String cmds, long times, String notifyTitle,
                     String notifyContent, byte offlinedeliver) throws RemoteException;

    /** Local-side implementation base. */
    abstract class Stub extends Binder implements PushLogInterface {
        /**
         * Interface token checked on every call; it must be identical in the client and service
         * builds, or enforceInterface throws SecurityException.
         */
        private static final String DESCRIPTOR = "com.telrazo.ixlebex.aidl.PushLogInterface";

        static final int TRANSACTION_sendPushLog = IBinder.FIRST_CALL_TRANSACTION;
        /**
         * Codes follow declaration order. A new method needs a new code after these, because
         * renumbering breaks callers built with the old numbers.
         */
        static final int TRANSACTION_sendMessage = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface in asInterface
            // finds it within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The Stub itself when the binder lives in this process, otherwise a Proxy that transacts
         * with it.
         */
        public static PushLogInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Within the same process this returns the Stub itself, and calls become plain Java
            // calls with no Parcel copying. Across processes it yields null, and a Proxy is
            // created instead.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof PushLogInterface) {
                return (PushLogInterface) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // System query for the interface name, answered without reading any arguments.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_sendPushLog:
                    // Rejects a Parcel whose leading token is a different descriptor before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    sendPushLog(data.readString());
                    // Written only after the method returns normally; the Proxy's readException
                    // reads this header.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendMessage:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the reads follow the order in
                    // which Proxy writes: six strings, the boolean as an int (non-zero means
                    // true), the int type, two strings, the long, two strings, then the byte.
                    sendMessage(data.readString(), data.readString(), data.readString(), data.readString(),
                            data.readString(), data.readString(), data.readInt() != 0, data.readInt(),
                            data.readString(), data.readString(), data.readLong(), data.readString(),
                            data.readString(), data.readByte());
                    reply.writeNoException();
                    return true;
                default:
                    // Other codes, including system ones, go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements PushLogInterface {
            /**
             * Binder of the other process; every call on this Proxy transacts on it.
             */
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void sendPushLog(String loginfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(loginfo);
                    // Flags 0 makes the call synchronous: this thread blocks until the other side
                    // has run sendPushLog and filled in the reply.
                    remote.transact(TRANSACTION_sendPushLog, data, reply, 0);
                    // Rethrows on this side any exception the other process reported in the reply
                    // header.
                    reply.readException();
                } finally {
                    // Both Parcels go back to the pool even when transact throws RemoteException,
                    // for example after the service process has died.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendMessage(String mid, String fromjid, String appcodefrom, String appcodeto, String fromcode,
                                    String tocode, boolean needslog, int type, String data, String cmds, long times,
                                    String notifyTitle, String notifyContent, byte offlinedeliver) throws RemoteException {
                Parcel in = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    in.writeInterfaceToken(DESCRIPTOR);
                    in.writeString(mid);
                    in.writeString(fromjid);
                    in.writeString(appcodefrom);
                    in.writeString(appcodeto);
                    in.writeString(fromcode);
                    in.writeString(tocode);
                    // Written as an int, 1 or 0; onTransact turns any non-zero value back into
                    // true.
                    in.writeInt(needslog ? 1 : 0);
                    in.writeInt(type);
                    in.writeString(data);
                    in.writeString(cmds);
                    in.writeLong(times);
                    in.writeString(notifyTitle);
                    in.writeString(notifyContent);
                    in.writeByte(offlinedeliver);
                    // The outgoing Parcel is named in because the parameter data already holds the
                    // message body.
                    remote.transact(TRANSACTION_sendMessage, in, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    in.recycle();
                }
            }
        }
    }
}
