// Stand-in for the VPN app's status callback (its AIDL interface), in the shape the aidl tool gives.
package de.blinkt.openvpn.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOpenVPNStatusCallback extends IInterface {

    void newStatus(String uuid, String state, String message, String level) throws RemoteException;

    abstract static class Stub extends Binder implements IOpenVPNStatusCallback {

        static final String DESCRIPTOR = "de.blinkt.openvpn.api.IOpenVPNStatusCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Remote binders give null here; aidl output returns a proxy.
         */
        public static IOpenVPNStatusCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return (iin instanceof IOpenVPNStatusCallback) ? (IOpenVPNStatusCallback) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
