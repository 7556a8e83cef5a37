// Stand-in for the VPN app's profile record passed over its remote API.
package de.blinkt.openvpn.api;

public class APIVpnProfile {

    public String mUUID;
    public String mName;
    public boolean mUserEditable;

    public APIVpnProfile(String uuid, String name, boolean userEditable) {
        mUUID = uuid;
        mName = name;
        mUserEditable = userEditable;
    }
}
