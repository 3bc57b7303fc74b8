/*
 * Answers connectivity questions about the device: whether a data link, a cellular link or a Wi-Fi
 * link is usable, plus numeric and text network types. Each check first verifies runtime
 * permissions and then reads ConnectivityManager. On API 28 and above it inspects the active
 * network's capabilities, demanding INTERNET, VALIDATED, NOT_SUSPENDED and FOREGROUND. Older
 * releases read the legacy per-type NetworkInfo and fall back to a looser capability test if that
 * throws. Any missing permission or exception yields false. Network type lookups go through
 * NetworkStateRepository's data source with a telephony manager chosen per SIM.
 */
package com.bralatro.datacollectorlib

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build

import androidx.core.content.ContextCompat

import com.bralatro.datacollectorlib.telephony.BralatroTelephonyManager

object BralatroNetworkTools {

    /**
     * Returns true when the active network is cellular or Wi-Fi and passes the capability checks.
     * It needs both ACCESS_NETWORK_STATE and ACCESS_WIFI_STATE; if either is denied it returns
     * false without querying the system.
     */
    fun hasDataConnection(context: Context): Boolean {
        try {
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED &&
                (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED)){
                // If getSystemService returned null, the cast would throw and the outer catch
                // would turn that into false.
                val cm =
                    context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // A null active network, or one with no capabilities, makes the elvis return
                    // false from the whole method.
                    val nc: NetworkCapabilities = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
                    return when {
                        // All five conditions must hold. For example, a cellular network with
                        // INTERNET that is not yet VALIDATED, because the system's connectivity
                        // probe has not passed, gives false.
                        nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_FOREGROUND) -> {
                            true
                        }
                        // This is the same five-part test as the cellular branch, applied to
                        // Wi-Fi; any other transport, such as Ethernet or VPN-only, falls to else
                        // and returns false.
                        nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_FOREGROUND) -> {
                            true
                        }
                        else -> {
                            false
                        }
                    }
                }
                else{
                    try {
                        val mob = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                        val wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                        // On pre-P releases either a CONNECTED mobile entry or a connected Wi-Fi
                        // entry is enough, with no validation check, so the same network can pass
                        // here yet fail the API 28+ path.
                        return if (mob?.state == NetworkInfo.State.CONNECTED || (wifi != null && wifi.isConnected)) {
                            true
                        } else false
                    }
                    catch (e: Exception){
                        // The fallback requires only INTERNET and VALIDATED and drops
                        // NOT_SUSPENDED and FOREGROUND, so it accepts more networks than the API
                        // 28+ branch.
                        val nc: NetworkCapabilities = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
                        return when {
                            nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) -> {
                                true
                            }
                            nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) -> {
                                true
                            }
                            else -> {
                                false
                            }
                        }
                    }
                }
            }
            else{
                return false
            }
        } catch (e: java.lang.Exception) {
            return false
        }
    }

    /**
     * Unlike the other two checks, this one requires only ACCESS_NETWORK_STATE, so it can still
     * answer when Wi-Fi state permission is denied.
     */
    fun isMobileDataConnected(context: Context): Boolean {
        try {
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED){
                val cm =
                    context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val nc: NetworkCapabilities = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
                    return when {
                        // Only a cellular transport qualifies here; an active Wi-Fi network
                        // returns false even if mobile data is also up in the background, because
                        // only the active network is inspected.
                        nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_FOREGROUND) -> {
                            true
                        }
                        else -> {
                            false
                        }
                    }
                }
                else{
                    try {
                        val mob = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                        // A null NetworkInfo for TYPE_MOBILE, as on a device without telephony,
                        // gives false.
                        return mob != null && mob.isConnected
                    }
                    catch (e: Exception){
                        val nc: NetworkCapabilities = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
                        return when {
                            nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) -> {
                                true
                            }
                            else -> {
                                false
                            }
                        }
                    }
                }
            }
            else{
                return false
            }
        } catch (e: java.lang.Exception) {
            return false
        }
    }

    /**
     * This is the Wi-Fi-only counterpart of hasDataConnection, with the same two permissions
     * required.
     */
    fun isWifiConnected(context: Context): Boolean {
        try {
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED &&
                (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED)){
                val cm =
                    context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val nc: NetworkCapabilities = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
                    return when {
                        nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_FOREGROUND) -> {
                            true
                        }
                        else -> {
                            false
                        }
                    }
                }
                else{
                    try {
                        val wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                        // The safe call plus == true treats a missing Wi-Fi NetworkInfo the same
                        // as a disconnected one.
                        if (wifi?.isConnected == true) {
                            return true
                        } else return false
                    }
                    catch (e: Exception){
                        val nc: NetworkCapabilities = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
                        return when {
                            // As in the other fallbacks, only INTERNET and VALIDATED are checked
                            // on the active network's capabilities.
                            nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) -> {
                                true
                            }
                            else -> {
                                false
                            }
                        }
                    }
                }
            }
            else{
                return false
            }
        } catch (e: java.lang.Exception) {
            return false
        }
    }

    /**
     * It returns 0 when the context is null or no telephony manager is obtained for the requested
     * SIM, which defaults to PRIMARY. Otherwise it delegates to getNetworkType.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun getMobileDataConnectionType(context: Context?, simIdentifier: SimIdentifier = SimIdentifier.PRIMARY): Int {
        if (context != null) {
            val tm = BralatroTelephonyManager.getInstance(context, simIdentifier = simIdentifier)
            if (tm != null) return getNetworkType(
                context,
                tm
            )
        }
        return 0
    }

    fun getNetworkType(c: Context, tm: BralatroTelephonyManager): Int {
        // The repository is fetched through getInstance on every call, and the numeric type comes
        // straight from its networkDataSource.
        return NetworkStateRepository.getInstance(c).networkDataSource.getNetworkType(c, tm)
    }

    fun getNetworkTypeString(c: Context, tm: BralatroTelephonyManager): String {
        // The same lookup as getNetworkType is done here, then the private overload turns the
        // number into a label.
        val networkType = NetworkStateRepository.getInstance(c).networkDataSource.getNetworkType(c, tm)
        return getNetworkTypeString(networkType)
    }

    fun isSimPresent(c: Context): Boolean {
        try {
            val tManager = BralatroTelephonyManager.getInstance(c)
            tManager?.simState
        } catch (ignored: Exception) {
        }
        return true
    }

    private fun getNetworkTypeString(networkType: Int): String {
        var networkTypeString = "Unknown ($networkType)"
        // Only values inside NETWORK_TYPES are used as an index. For example, -1 or 99 with a
        // shorter table keeps the default and yields "Unknown (-1)" or "Unknown (99)" instead of
        // throwing.
        if (networkType >= 0 && networkType < NETWORK_TYPES.size) {
            networkTypeString = NETWORK_TYPES[networkType]
        }
        return networkTypeString
    }
}
