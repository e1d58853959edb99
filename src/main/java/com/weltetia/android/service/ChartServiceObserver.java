/*
 * Binder interface through which the chat service hands a ChatMessage to a bound client. A client
 * subclasses the Stub, implements onMessage and passes the stub's binder to the service.
 * asInterface turns a received IBinder into either the local object or a Proxy. The Proxy writes
 * the interface token, a presence flag and the parcelled message, then calls transact. The Stub's
 * onTransact checks the token, reads the flag, rebuilds the message and calls onMessage. Both
 * sides must use the same descriptor string and transaction code.
 */
package com.weltetia.android.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.midalio.android.fate_it.bean.ChatMessage;

public interface ChartServiceObserver extends IInterface {
    abstract class ChartServiceObserverStub extends Binder implements ChartServiceObserver {
        private static class ChartServiceObserverProxy implements ChartServiceObserver {
            /**
             * getDefault returns this field; while it is null, the fallback path in onMessage is
             * skipped.
             */
            public static ChartServiceObserver instance;
            private IBinder remote;

            ChartServiceObserverProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onMessage(ChatMessage message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The stub calls enforceInterface with the same descriptor, and a mismatch
                    // there throws SecurityException.
                    data.writeInterfaceToken("com.weltetia.android.service.IChartServiceObserver");
                    // The 1/0 flag lets a null message cross the process boundary; the stub reads
                    // the same int before deciding whether to unparcel.
                    if (message != null) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // transact returns false when the remote side does not handle the code. Only
                    // then, and only if a default is set, is the call passed to the default
                    // instead. Otherwise readException rethrows any exception the remote wrote
                    // into the reply.
                    if (!remote.transact(ChartServiceObserverStub.TRANSACTION_onMessage, data, reply, 0)
                            && ChartServiceObserverStub.getDefault() != null) {
                        ChartServiceObserverStub.getDefault().onMessage(message);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * FIRST_CALL_TRANSACTION is 1, so this code is 1; IChatService uses the same number, which
         * is fine because the codes belong to different binder objects.
         */
        static final int TRANSACTION_onMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        /**
         * A null binder gives null. A binder from the same process returns the local stub itself,
         * so calls skip marshalling. Any other binder is wrapped in a Proxy.
         */
        public static ChartServiceObserver asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface in = binder.queryLocalInterface("com.weltetia.android.service.IChartServiceObserver");
            if (in != null && (in instanceof ChartServiceObserver)) {
                return (ChartServiceObserver) in;
            }

            return new ChartServiceObserverProxy(binder);
        }

        public static ChartServiceObserver getDefault() {
            return ChartServiceObserverProxy.instance;
        }

        /**
         * Registering the descriptor here is what lets queryLocalInterface in asInterface find
         * this object in the same process.
         */
        public ChartServiceObserverStub() {
            this.attachInterface(this, "com.weltetia.android.service.IChartServiceObserver");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION asks for the descriptor, which is written at the end; every
            // other code goes through the switch.
            if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                case TRANSACTION_onMessage: {
                    data.enforceInterface("com.weltetia.android.service.IChartServiceObserver");
                    ChatMessage message = null;
                    // Mirrors the proxy: the message is read only when the presence flag is
                    // non-zero, so a null sent by the proxy arrives as null.
                    if (data.readInt() != 0) {
                        message = ChatMessage.CREATOR.createFromParcel(data);
                    }
                    onMessage(message);
                    // Writing no-exception lets the proxy's readException return normally.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
                }
            }
            reply.writeString("com.weltetia.android.service.IChartServiceObserver");
            return true;
        }
    }

    void onMessage(ChatMessage message) throws RemoteException;
}
