/*
 * Binder interface a client uses to register its observer with the chat service, with a single
 * call, attachObserver, that carries the client's binder. asInterface gives the local stub inside
 * the same process and a Proxy across processes. The Proxy writes the interface token and the
 * observer as a strong binder, then calls transact. The Stub's onTransact checks the token, reads
 * the binder back and calls attachObserver, which ChatService implements with an anonymous
 * subclass.
 */
package com.weltetia.android.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IChatService extends IInterface {
    abstract class ChatServiceStub extends Binder implements IChatService {
        private static class ChatServiceProxy implements IChatService {
            /**
             * Returned by getDefault and used only when transact reports that the remote side did
             * not handle the call.
             */
            public static IChatService instance;
            private IBinder            remote;

            ChatServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void attachObserver(IBinder observer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.weltetia.android.service.IChatService");
                    // A strong binder stays a live reference across processes, so the service can
                    // later call back into the client through it. A null binder arrives as null,
                    // and asInterface maps that to a null observer.
                    data.writeStrongBinder(observer);
                    // false from transact means the code was not handled; only then, and only with
                    // a default set, is the call redirected. Otherwise readException rethrows any
                    // exception the remote wrote.
                    if (!remote.transact(ChatServiceStub.TRANSACTION_attachObserver, data, reply, 0)
                            && ChatServiceStub.getDefault() != null) {
                        ChatServiceStub.getDefault().attachObserver(observer);
                        return;
                    }
                    reply.readException();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        static final int TRANSACTION_attachObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        /**
         * A null binder gives null. A local IChatService is returned directly; any other binder is
         * wrapped in a ChatServiceProxy.
         */
        public static IChatService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface in = binder.queryLocalInterface("com.weltetia.android.service.IChatService");
            if (in != null && (in instanceof IChatService)) {
                return (IChatService) in;
            }

            return new ChatServiceProxy(binder);
        }

        public static IChatService getDefault() {
            return ChatServiceProxy.instance;
        }

        /**
         * Attaching the descriptor lets queryLocalInterface return this object to callers in the
         * same process.
         */
        public ChatServiceStub() {
            this.attachInterface(this, "com.weltetia.android.service.IChatService");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                case TRANSACTION_attachObserver: {
                    // Throws SecurityException when the caller wrote a different token, so
                    // mismatched interfaces fail before any data is read.
                    data.enforceInterface("com.weltetia.android.service.IChatService");
                    IBinder observer = data.readStrongBinder();
                    attachObserver(observer);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
                }
            }
            // INTERFACE_TRANSACTION is answered by returning the descriptor string.
            reply.writeString("com.weltetia.android.service.IChatService");
            return true;
        }
    }

    public void attachObserver(IBinder observer) throws RemoteException;
}
