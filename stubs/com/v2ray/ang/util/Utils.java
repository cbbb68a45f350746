package com.v2ray.ang.util;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the VPN library (not to be had): stopVService asks the VPN service to stop by broadcast.
 */
public final class Utils {
    public static final Utils INSTANCE = new Utils();
    public static final String ACTION_STOP = "stop_vpn_service";

    public void stopVService(Context context) {
        context.sendBroadcast(new Intent(ACTION_STOP).setPackage(context.getPackageName()));
    }
}
