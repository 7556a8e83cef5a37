// Stand-in for the VPN app's remote API (its AIDL interface), in the shape the aidl tool gives;
// the VPN app itself is not here, so a bind finds no service unless a test hands one in.
package de.blinkt.openvpn.api;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IOpenVPNAPIService extends IInterface {

    List<APIVpnProfile> getProfiles() throws RemoteException;

    void startProfile(String profileUUID) throws RemoteException;

    void startVPN(String inlineconfig) throws RemoteException;

    Intent prepare(String packagename) throws RemoteException;

    Intent prepareVPNService() throws RemoteException;

    void disconnect() throws RemoteException;

    void registerStatusCallback(IOpenVPNStatusCallback cb) throws RemoteException;

    APIVpnProfile addNewVPNProfile(String name, boolean userEditable, String config) throws RemoteException;

    /**
     * Unlike aidl output, this Stub has no onTransact, so calls from another process are never
     * dispatched.
     */
    abstract static class Stub extends Binder implements IOpenVPNAPIService {

        static final String DESCRIPTOR = "de.blinkt.openvpn.api.IOpenVPNAPIService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local service object behind the binder, or null (there is no proxy for other processes). */
        public static IOpenVPNAPIService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return (iin instanceof IOpenVPNAPIService) ? (IOpenVPNAPIService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
