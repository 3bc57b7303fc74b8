package com.bralatro.mcc.api.tools

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build

import androidx.core.content.ContextCompat

import com.bralatro.datacollectorlib.NetworkStateRepository
import com.bralatro.datacollectorlib.SimIdentifier
import com.bralatro.datacollectorlib.telephony.BralatroTelephonyManager
import com.bralatro.mcc.api.DataCollectorStrings

object BralatroNetworkTools {

    /**
     * Returns the network type value that is currently being used by the given SIM slot.
     *
     * @param context the application context.
     * @param simIdentifier The [SimIdentifier] for which to return the network type.
     */
    @JvmStatic
    fun getMobileDataConnectionType(context: Context?, simIdentifier: SimIdentifier): Int {
        // A null context yields 0 instead of an exception, so callers can pass a possibly null
        // context.
        if (context == null) {
            return 0
        }
        return getNetworkType(
            context,
            BralatroTelephonyManager.getInstance(context),
            simIdentifier
        )
    }

    /**
     * Returns the network type value that is currently being used by the given SIM slot.
     *
     * @param context the application context.
     * @param simIdentifier The [SimIdentifier] for which to return the network type.
     */
    @JvmStatic
    fun getNetworkType(
        context: Context,
        tm: BralatroTelephonyManager?,
        simIdentifier: SimIdentifier
    ): Int {
        // The repository is looked up per context and SIM, and a null tm is passed through
        // unchanged.
        val networkStateRepository = NetworkStateRepository.getInstance(context, simIdentifier)
        return networkStateRepository.networkDataSource.getNetworkType(context, tm)
    }

    /**
     * Returns a label for the network technology on the selected SIM slot.
     *
     * @param context the application context.
     * @param simIdentifier The [SimIdentifier] for which to return the network type.
     */
    @JvmStatic
    fun getNetworkTypeString(
        context: Context,
        tm: BralatroTelephonyManager?,
        simIdentifier: SimIdentifier
    ): String {
        val networkStateRepository = NetworkStateRepository.getInstance(context, simIdentifier)
        val networkType =
            networkStateRepository.networkDataSource.getNetworkType(context, tm)
        // The label is derived from the same value getNetworkType returns for this SIM.
        return DataCollectorStrings.getNetworkTypeString(networkType)
    }

    /**
     * Indicates if mobile data is connected to the internet.
     *
     * @param context the application context.
     */
    @JvmStatic
    fun isMobileDataConnected(context: Context): Boolean {
        // Any exception, including a permission revoked between the check and the query, is
        // swallowed and yields false.
        try {
            // Without ACCESS_NETWORK_STATE the connectivity service is never queried and the
            // result is false.
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_NETWORK_STATE
                ) == PackageManager.PERMISSION_GRANTED
            ) {

                val cm: ConnectivityManager = context.applicationContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                // From API 28 on, only the default network is examined, so this returns false
                // while Wi-Fi is the default even if a cellular link is also up.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

                    val networkCapabilities = cm.getNetworkCapabilities(cm.activeNetwork)

                    // All five capabilities must hold on the default network. A null result,
                    // meaning no active network or one lost between the two calls, falls through
                    // to false.
                    if (networkCapabilities != null) {
                        // Check that cellular transport is available and the network is validated for internet use
                        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

                            && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED)

                            && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_FOREGROUND)
                        ) {
                            return true
                        }
                    }
                } else {
                    try {
                        // Below API 28 the mobile network is queried by type, so a connected
                        // cellular link counts even when it is not the default network, and no
                        // validation is checked.
                        @Suppress("DEPRECATION")
                        val activeInfo: NetworkInfo? = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                        if (activeInfo != null && activeInfo.isConnected) {
                            return true
                        }
                    } catch (e: Exception) {
                        // This fallback checks only transport, internet and validated. It is
                        // looser than the API 28+ branch, which also requires not suspended and
                        // foreground.
                        val networkCapabilities = cm.getNetworkCapabilities(cm.activeNetwork)

                        if (networkCapabilities != null) {
                            // Check that cellular transport is available and the network is validated for internet use
                            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                                && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                            ) {
                                return true
                            }
                        }
                    }
                }
            }
        } catch (ignored: java.lang.Exception) {

        }

        return false
    }

    /**
     *
     * Reads the SIM state of the given SIM slot, but always reports the SIM as present.
     *
     * @param context the application context.
     */
    @JvmStatic
    fun isSimPresent(
        context: Context,
        simIdentifier: SimIdentifier
    ): Boolean {
        try {
            BralatroTelephonyManager.getInstance(
                context,
                simIdentifier
            )?.simState
        } catch (e: Exception) {
            //noop
        }
        return true
    }

    /**
     * Indicates if WiFi is connected to the internet.
     *
     * @param context the application context.
     */
    @JvmStatic
    fun isWifiConnected(context: Context): Boolean {
        try {
            // Both ACCESS_NETWORK_STATE and ACCESS_WIFI_STATE must be granted, otherwise the
            // result is false.
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_NETWORK_STATE
                ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_WIFI_STATE
                ) == PackageManager.PERMISSION_GRANTED
            ) {

                val cm: ConnectivityManager = context.applicationContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                // From API 28 on, only the default network is examined, so Wi-Fi reports false
                // while another transport is the default.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

                    val networkCapabilities = cm.getNetworkCapabilities(cm.activeNetwork)

                    // All five capabilities must hold. A null result falls through to false.
                    if (networkCapabilities != null) {
                        // Check that Wifi transport is available and the network is validated for internet use
                        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

                            && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED)

                            && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_FOREGROUND)

                        ) {
                            return true
                        }
                    }
                } else {
                    try {
                        // Below API 28 Wi-Fi is queried by type, so a connected Wi-Fi link counts
                        // even when it is not the default network.
                        @Suppress("DEPRECATION")
                        val activeInfo: NetworkInfo? = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                        if (activeInfo != null && activeInfo.isConnected) {
                            return true
                        }
                    } catch (e: Exception) {
                        // This fallback checks only transport, internet and validated, not
                        // suspended or foreground.
                        val networkCapabilities = cm.getNetworkCapabilities(cm.activeNetwork)

                        if (networkCapabilities != null) {
                            // Check that Wifi transport is available and the network is validated for internet use
                            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                                && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                            ) {
                                return true
                            }
                        }
                    }
                }
            }
        } catch (ignored: java.lang.Exception) {

        }
        return false
    }

}
