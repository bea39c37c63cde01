/*
 * Holds an arbitrary value and turns network capabilities into a list of transport names.
 */
package app.core;

import static android.net.NetworkCapabilities.*;

import android.net.NetworkCapabilities;

import java.util.ArrayList;

public class ValueHolder {
    /**
     * TRANSPORTS and NAMES are parallel arrays: transport i maps to name i, and the output follows
     * this order, so wifi always comes before mobile.
     */
    private static final int[] TRANSPORTS = {TRANSPORT_WIFI, TRANSPORT_ETHERNET, TRANSPORT_VPN, TRANSPORT_CELLULAR, TRANSPORT_BLUETOOTH};
    private static final String[] NAMES = {"wifi", "ethernet", "vpn", "mobile", "bluetooth"};

    public final Object value;

    public ValueHolder(Object value, int kind) {
        this.value = value;
    }

    public static ArrayList toConnectivityList(NetworkCapabilities capabilities) {
        ArrayList types = new ArrayList();
        // A null capabilities object skips the loop entirely, so the result is [none].
        for (int i = 0; capabilities != null && i < TRANSPORTS.length; i++) {
            if (capabilities.hasTransport(TRANSPORTS[i])) {
                types.add(NAMES[i]);
            }
        }
        // Any transport not in the table is ignored, so its presence alone also yields [none].
        if (types.isEmpty()) {
            types.add("none");
        }
        return types;
    }
}
