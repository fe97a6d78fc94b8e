/*
 * Reads device state and returns it as booleans or strings: whether a network is active, a
 * three-field description of the active link, the carrier name, the Android release, the battery
 * level with a charging flag, and the Wi-Fi SSID. Every method is static, holds no state between
 * calls, and reaches the system services through the Context it is given. getConnectionInfo calls
 * getCarrierName or getWifiName, depending on the transport of the active network. The connection
 * and battery methods pick between a newer API and an older fallback based on the running SDK
 * level.
 */
package org.lannorio.isp;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.qtproject.qt5.android.bindings.QtActivity;

/**
 * Although it extends QtActivity, every member is static and works only through the Context passed
 * in.
 */
public class ISPAndroidInfo extends QtActivity
{
    // Methods
    public static boolean isConnected(Context context)
    {
        // Stays false when there is no connectivity service, no active network, or, from Q on, an
        // active network that has none of the three checked transports.
        boolean has_connection = false;

        ConnectivityManager connectivity_manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity_manager != null)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
                NetworkCapabilities capabilities = connectivity_manager.getNetworkCapabilities(connectivity_manager.getActiveNetwork());
                if (capabilities != null)
                {
                    // Cellular, Wi-Fi or Ethernet counts, as any connected network does before Q.
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
                    {
                        has_connection = true;
                    }
                }
            }
            else
            {
                // Below Q, the active network's own connected flag decides, whatever its type.
                NetworkInfo active_network_info = connectivity_manager.getActiveNetworkInfo();
                if ((active_network_info != null) && (active_network_info.isConnected()))
                {
                    has_connection = true;
                }
            }
        }

        return has_connection;
    }

    /**
     * Always returns three '&'-separated fields, e.g. "Ethernet:false&Mobile:--&Wifi:<ssid>" on a
     * Wi-Fi link. An '&' in a carrier or Wi-Fi name is given as the full-width '\uFF06', so that it
     * does not split a field.
     */
    public static String getConnectionInfo(Context context)
    {
        // Starts empty so that the check further down can tell when no branch wrote any fields.
        String connection_info = "";
        ConnectivityManager connectivity_manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity_manager != null)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
                NetworkCapabilities capabilities = connectivity_manager.getNetworkCapabilities(connectivity_manager.getActiveNetwork());
                if (capabilities != null)
                {
                    // Ethernet
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
                        connection_info += "Ethernet:true";
                    else
                        connection_info += "Ethernet:false";

                    // Separators are appended whatever the transports are, so a filled string
                    // always has exactly three fields.
                    connection_info += "&";

                    // Mobile
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
                        connection_info += "Mobile:"+getCarrierName(context).replace("&", "\uFF06");
                    else
                        connection_info += "Mobile:--";

                    connection_info += "&";

                    // Wifi
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
                        connection_info += "Wifi:"+getWifiName(context).replace("&", "\uFF06");
                    else
                        connection_info += "Wifi:--";
                }
            }
            else
            {
                NetworkInfo active_network_info = connectivity_manager.getActiveNetworkInfo();
                if (active_network_info != null)
                {
                    // Ethernet
                    if (active_network_info.getType() == ConnectivityManager.TYPE_ETHERNET)
                        connection_info += "Ethernet:true";
                    else
                        connection_info += "Ethernet:false";

                    connection_info += "&";

                    // Mobile
                    if (active_network_info.getType() == ConnectivityManager.TYPE_MOBILE)
                        connection_info += "Mobile:"+getCarrierName(context).replace("&", "\uFF06");
                    else
                        connection_info += "Mobile:--";

                    connection_info += "&";

                    // Wifi
                    if (active_network_info.getType() == ConnectivityManager.TYPE_WIFI)
                        connection_info += "Wifi:"+getWifiName(context).replace("&", "\uFF06");
                    else
                        connection_info += "Wifi:--";
                }
                else
                {
                    // No active network gives the same all-off string as the default below.
                    connection_info += "Ethernet:false&Mobile:--&Wifi:--";
                }
            }
        }


        // Only reached empty when the connectivity service is missing or, from Q on, the
        // capabilities are null; the default keeps the three-field shape for callers.
        if(connection_info.isEmpty())
        {
            connection_info += "Ethernet:false&Mobile:--&Wifi:--";
        }

        return connection_info;
    }

    public static String getCarrierName(Context context)
    {
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        // Gives the operator name that TelephonyManager reports for the registered network.
        String networkOperatorName = telephonyManager.getNetworkOperatorName();

        return networkOperatorName;
    }

    public static String getAndroidVersion(Context context)
    {

        String android_version = "";
        // Returns the user-visible release string, for example "10".
        android_version += Build.VERSION.RELEASE;

        return android_version;
    }

    public static String getBatteryPercentage(Context context)
    {
        // Stays empty below Lollipop, because the whole reading is skipped there.
        String percentage_str = "";

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            BatteryManager battery_manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            // Capacity is a percentage, so a phone at 85% that is charging yields "85 1".
            int percentage = battery_manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);

            percentage_str += String.valueOf(percentage);

            int status = battery_manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS);
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // The status property exists from O on; before it, the sticky battery broadcast holds it.
                Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                // A missing sticky broadcast gives -1, which is not the charging status and so
                // produces " 0".
                status = (battery != null) ? battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1) : -1;
            }
            // " 1" when charging, " 0" otherwise
            if(BatteryManager.BATTERY_STATUS_CHARGING == status)
            {
                percentage_str += " 1";
            }
            else
            {
                percentage_str += " 0";
            }
        }
        return percentage_str;
    }

    public static String getWifiName(Context context)
    {
        // Stays empty when Wi-Fi is off, when there is no connection info, or when the supplicant
        // state is not yet connected.
        String wifiName = "";
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled())
        {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null)
            {
                // OBTAINING_IPADDR is accepted along with CONNECTED, so the SSID is reported while
                // the address is still being assigned.
                NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());
                if (state == NetworkInfo.DetailedState.CONNECTED || state == NetworkInfo.DetailedState.OBTAINING_IPADDR)
                {
                    // A UTF-8 SSID comes back wrapped in double quotes, and those quotes pass
                    // through into the Wifi field of getConnectionInfo.
                    wifiName = wifiInfo.getSSID();
                }
            }
        }
        return wifiName;
    }


}
