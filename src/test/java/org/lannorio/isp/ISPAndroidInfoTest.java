/*
 * Exercises ISPAndroidInfo's static queries against Robolectric shadows of the connectivity,
 * Wi-Fi, telephony, battery and build services. The three helpers seed shadow state before a query
 * runs: the active network's transport, the Wi-Fi connection info, and battery capacity and
 * status. They overwrite state on shared system services, so a later call in a test replaces an
 * earlier one. The assertions pin the connection summary to three '&'-separated fields, Ethernet,
 * Mobile and Wifi, with "--" for an absent name. They pin the battery string to the percent
 * followed by 1 when charging and 0 otherwise.
 */
package org.lannorio.isp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ISPAndroidInfoTest
{
    private final Application context = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    /**
     * Attaches fresh capabilities carrying the given transport to whichever network the shadow
     * reports as active, which is what the Android 10+ checks read.
     */
    private void activeNetwork(int transport)
    {
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /**
     * Both the SSID and the supplicant state are set because getWifiName consults the link state
     * as well as the name.
     */
    private void wifi(String ssid, SupplicantState state)
    {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setSupplicantState(state);
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /**
     * Status takes one of the BATTERY_STATUS_* constants, and the tests read it to pick the
     * trailing 1 or 0.
     */
    private void battery(int percent, int status)
    {
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        shadowOf(manager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, percent);
        shadowOf(manager).setIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS, status);
    }

    @Test
    public void isConnectedCountsAnEthernetNetwork()
    {
        activeNetwork(NetworkCapabilities.TRANSPORT_ETHERNET);
        assertTrue(ISPAndroidInfo.isConnected(context));
    }

    @Test
    public void getConnectionInfoNamesTheWifiOrTheCarrier()
    {
        wifi("HomeNet", SupplicantState.COMPLETED);
        activeNetwork(NetworkCapabilities.TRANSPORT_WIFI);
        // The expected Wifi field is built from getWifiName rather than a literal, so only the
        // field layout is checked; Ethernet is false and Mobile "--" because the active transport
        // is Wi-Fi.
        assertEquals("Ethernet:false&Mobile:--&Wifi:" + ISPAndroidInfo.getWifiName(context), ISPAndroidInfo.getConnectionInfo(context));

        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Carrier One");
        // Switching the transport to cellular moves the name into the Mobile field, and Wifi
        // reports "--" even though Wi-Fi info is still seeded.
        activeNetwork(NetworkCapabilities.TRANSPORT_CELLULAR);
        assertEquals("Ethernet:false&Mobile:Carrier One&Wifi:--", ISPAndroidInfo.getConnectionInfo(context));

        // An '&' in the name must not add a field.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("A&B Mobile");
        // A raw "A&B Mobile" would split the summary into four pieces, so a count of three shows
        // the name's ampersand does not reach the output as a separator.
        assertEquals(3, ISPAndroidInfo.getConnectionInfo(context).split("&").length);
    }

    @Test
    public void getCarrierNameGivesTheOperatorName()
    {
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Carrier One");
        assertEquals("Carrier One", ISPAndroidInfo.getCarrierName(context));
    }

    @Test
    public void getAndroidVersionGivesTheRelease()
    {
        ShadowBuild.setVersionRelease("15.1");
        assertEquals("15.1", ISPAndroidInfo.getAndroidVersion(context));
    }

    @Test
    public void getBatteryPercentageMarksCharging()
    {
        battery(85, BatteryManager.BATTERY_STATUS_CHARGING);
        // "85 1" is the capacity, a space, then 1 for the charging status.
        assertEquals("85 1", ISPAndroidInfo.getBatteryPercentage(context));
    }

    @Test
    public void getWifiNameGivesTheSsidWhileObtainingAnAddress()
    {
        wifi("HomeNet", SupplicantState.COMPLETED);
        // The expected value keeps its surrounding double quotes, so the SSID is returned as-is,
        // not stripped.
        assertEquals("\"HomeNet\"", ISPAndroidInfo.getWifiName(context));
    }

    @Test
    public void noActiveNetworkGivesNoConnectionAndAllFieldsAbsent()
    {
        // With no active network info, isConnected is false and every field falls back: Ethernet
        // false, Mobile and Wifi "--".
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(ISPAndroidInfo.isConnected(context));
        assertEquals("Ethernet:false&Mobile:--&Wifi:--", ISPAndroidInfo.getConnectionInfo(context));
    }

    @Test
    public void wifiNameIsEmptyWhenWifiIsOffOrTheLinkIsDown()
    {
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifi("HomeNet", SupplicantState.COMPLETED);
        // A completed link still yields an empty name while Wi-Fi is disabled; the second half
        // re-enables Wi-Fi with a disconnected link, so each condition is checked on its own.
        manager.setWifiEnabled(false);
        assertEquals("", ISPAndroidInfo.getWifiName(context));

        manager.setWifiEnabled(true);
        wifi("HomeNet", SupplicantState.DISCONNECTED);
        assertEquals("", ISPAndroidInfo.getWifiName(context));
    }

    @Test
    public void batteryNotChargingEndsInZero()
    {
        battery(40, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // A discharging status gives the trailing 0, as in "40 0".
        assertEquals("40 0", ISPAndroidInfo.getBatteryPercentage(context));
    }

    @Test
    public void beforeAndroid10AnEthernetNetworkIsConnectedAndReported()
    {
        // Seeds the legacy NetworkInfo as a connected Ethernet network, which the pre-Android 10
        // path reads instead of capabilities.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is static and shared across tests in the process, so it is forced to 28 only
        // inside the try, and the finally always restores the saved value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try
        {
            assertTrue(ISPAndroidInfo.isConnected(context));
            assertEquals("Ethernet:true&Mobile:--&Wifi:--", ISPAndroidInfo.getConnectionInfo(context));
        }
        finally
        {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
