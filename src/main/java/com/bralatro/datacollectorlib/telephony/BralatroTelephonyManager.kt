/*
 * Builds and caches per-SIM wrappers around the Android TelephonyManager, and decides from the SIM
 * layout and TelephonyHelper settings which subscriptions may be collected. The companion's setup
 * reads the subscription id of each slot and checks each SIM against the default data and voice
 * subscriptions and the operator check. It then fills a shared concurrent map with at most a
 * PRIMARY and a SECONDARY instance. Each instance is bound to one subscription through
 * createForSubscriptionId and exposes its readings as properties, using reflection for per-slot or
 * per-subscription overloads on older releases. The data and voice slots are kept in companion
 * fields that instances compare against, and cell-info refreshes are reported through a
 * per-instance PublishSubject rather than returned.
 */
package com.bralatro.datacollectorlib.telephony

import android.content.Context
import android.os.Build
import android.telephony.CellInfo
import android.telephony.CellLocation
import android.telephony.PhoneStateListener
import android.telephony.ServiceState
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import com.bralatro.datacollectorlib.BralatroLogger
import com.bralatro.datacollectorlib.BralatroTools
import com.bralatro.datacollectorlib.SimIdentifier
import io.reactivex.rxjava3.subjects.PublishSubject
import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

/**
 * The constructor is private, so instances come only from the companion's setup. collectionSlot is
 * 0 or 1 for any instance setup creates, and simId is the subscription the wrapped manager is
 * bound to. isRequestCellInfoAllowed starts from the settings snapshot taken at setup and changes
 * later only through updateRequestCellInfoBlocklist.
 */
class BralatroTelephonyManager private constructor(
    private val telephonyManager: TelephonyManager,
    val collectionSlot: Int = -1,
    val simId: Int = -1,
    val isDualSim: Boolean = false,
    val isSlot0Empty: Boolean = false,
    val isSlot1Empty: Boolean = false,
    val simIdentifier: SimIdentifier = SimIdentifier.PRIMARY,
    private var isRequestCellInfoAllowed: Boolean = false,
) {

    companion object {

        /**
         * Shared by all instances. It stays -1 until setup finds at least one SIM, and each later
         * setup run that finds one overwrites it with 0 or 1. isDataSimCollected and
         * isDataSimOperator read it, so its value is whatever the most recent setup run left.
         */
        var dataSimSlot: Int = -1
        var voiceSimSlot: Int = -1
        private var isDualSim: Boolean = false
        /**
         * Holds at most two entries, PRIMARY and SECONDARY. setup clears it before deciding
         * anything, so a setup run that refuses collection leaves it empty.
         */
        private var instances: ConcurrentMap<SimIdentifier, BralatroTelephonyManager> =
            ConcurrentHashMap()
        /**
         * Serializes setup and the double-checked lookups, so two callers cannot interleave
         * clearing and refilling the map.
         */
        private val LOCK = Any()

        @JvmStatic
        @JvmOverloads
        public fun getInstance(
            context: Context,
            simIdentifier: SimIdentifier? = SimIdentifier.PRIMARY
        ): BralatroTelephonyManager? {
            // Fast path without locking. A lookup on the concurrent map can read an entry that
            // another thread's setup has already stored.
            val instance = instances[simIdentifier]
            if (instance != null) {
                return instance
            }
            return synchronized(LOCK) {
                // The map is checked again under the lock because another thread may have run
                // setup while this one waited.
                var instance = instances[simIdentifier]
                if (instance == null) {
                    // setup rebuilds the whole map. Asking for SECONDARY when only PRIMARY exists
                    // therefore reruns setup and replaces the PRIMARY instance that was already
                    // handed out with a new object.
                    setupBralatroTelephonyManager(context)
                    instance = instances[simIdentifier]
                }
                // Stays null when setup decided not to create an instance for this identifier, for
                // example SECONDARY on a single-SIM layout.
                instance
            }
        }

        /**
         * Runs setup only while the map is empty and returns a copy, so the list does not change
         * when a later setup run clears the map. The list is empty when setup refused collection.
         */
        fun getAllInstances(context: Context): List<BralatroTelephonyManager> {
            synchronized(LOCK) {
                if (instances.isEmpty()) {
                    setupBralatroTelephonyManager(context)
                }
                return ArrayList(instances.values)
            }
        }

        /**
         * Setup runs in a fixed order: refresh the settings, read both slot ids, treat an id of -1
         * as an empty slot, clear the map, then pick the collected subscriptions. In the two-SIM
         * branch a `when` covers all four combinations of dataSimCollectionOnly and
         * allowCompetitorSim. Every early return leaves the map empty.
         */
        fun setupBralatroTelephonyManager(context: Context) {
            TelephonyHelper.updateSettings(context)
            val isRequestCellInfoAllowed = TelephonyHelper.isRequestCellInfoAllowed
            val dataSimCollectionOnly = TelephonyHelper.dataSimCollectionOnly
            val allowCompetitorSim = TelephonyHelper.allowCompetitorSim

            // -2 marks an id that could not be read. Only -1 counts as empty, so a slot left at -2
            // is treated as occupied.
            var simId0: Int = -2
            var simId1: Int = -2
            try {
                simId0 = getSimId(0)
                simId1 = getSimId(1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val isSlot0Empty = simId0.equals(-1)
            val isSlot1Empty = simId1.equals(-1)
            val subscriptionManager = (context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager)
            // The device counts as dual-SIM when it can hold more than one active subscription,
            // whether or not both slots are filled.
            val isDualSim = (subscriptionManager.activeSubscriptionInfoCountMax > 1)
            instances.clear()
            var dataAccessSlot: Int
            var dataAccessSimId: Int
            var primaryCollectionSlot: Int
            var primarySimId: Int
            var secondaryCollectionSlot: Int
            var secondarySimId: Int
            // With both slots empty the method returns before dataSimSlot and voiceSimSlot are
            // touched, so they keep the values from any earlier run.
            if (isAnySimPresent(context, isSlot0Empty, isSlot1Empty).not()) {
                BralatroLogger.getInstance().log(
                    "BralatroTelephonyManager",
                    "Both SIM slots are empty. Collection not allowed"
                )
                return
            } else {
                if (isSlot0Empty.not() && isSlot1Empty.not()) {
                    // Both slots contain sims.
                    val simOperator0 = getSimOperator(context, simId0)
                    val simOperator1 = getSimOperator(context, simId1)
                    val sim0Operator = TelephonyHelper.isOperatorSim(simOperator0)
                    val sim1Operator = TelephonyHelper.isOperatorSim(simOperator1)
                    // Slot 1 is chosen only when its subscription is the default data
                    // subscription. In every other case, including when neither id matches, slot 0
                    // is chosen.
                    dataSimSlot = if (isDataSim(simId1) ) 1 else 0
                    voiceSimSlot = if (isVoiceSim(simId1)) 1 else 0
                    dataAccessSlot = dataSimSlot
                    dataAccessSimId = if (dataAccessSlot == 1) simId1 else simId0
                    // These are the fallback assignments. Each branch of the following `when`
                    // overwrites the ones it needs, and the four conditions cover every
                    // combination of the two flags.
                    primaryCollectionSlot = -1
                    primarySimId = dataAccessSimId
                    secondaryCollectionSlot = -1
                    secondarySimId = -1
                    when {
                        // Data SIM only, with no operator check: the data SIM is collected
                        // whatever network it belongs to.
                        dataSimCollectionOnly && allowCompetitorSim -> {
                            primaryCollectionSlot = dataSimSlot
                            primarySimId = dataAccessSimId
                            secondaryCollectionSlot = -1
                            secondarySimId = -1
                        }

                        dataSimCollectionOnly && !allowCompetitorSim -> {
                            // The SIM in the data slot must pass the operator check. For example,
                            // with sim0Operator true, sim1Operator false and dataSimSlot 1, the
                            // check is false, the method returns and nothing is collected.
                            if (!isDataSimOperator(sim0Operator, sim1Operator)) {
                                BralatroTools.logWarning(
                                    "BralatroTelephonyManager",
                                    "Collection is not allowed in the current setup allowCompetitorSim/dataSimCollectionOnly $allowCompetitorSim/$dataSimCollectionOnly"
                                )
                                return
                            }
                            primaryCollectionSlot = dataSimSlot
                            primarySimId = dataAccessSimId
                            secondaryCollectionSlot = -1
                            secondarySimId = -1
                        }

                        !dataSimCollectionOnly && allowCompetitorSim -> {
                            primaryCollectionSlot = dataSimSlot
                            // The raw operator strings are compared. For example, if the operators
                            // differ and dataSimSlot is 1, primary becomes slot 1 / simId1 and
                            // secondary becomes slot 0 / simId0. If the operators are equal,
                            // including when both lookups returned null, only the data SIM is
                            // collected.
                            if (simOperator0 != simOperator1) {
                                if (primaryCollectionSlot == 0) {
                                    primarySimId = simId0
                                    secondarySimId = simId1
                                    secondaryCollectionSlot = 1
                                } else {
                                    primarySimId = simId1
                                    secondarySimId = simId0
                                    secondaryCollectionSlot = 0
                                }
                            } else {
                                primarySimId = dataAccessSimId
                                secondaryCollectionSlot = -1
                                secondarySimId = -1
                            }
                        }

                        !dataSimCollectionOnly && !allowCompetitorSim -> {
                            // When both SIMs pass the check, the data SIM wins. When only one
                            // passes, that SIM is collected even if it is not the data SIM. When
                            // neither passes, nothing is collected.
                            if (sim0Operator && sim1Operator) {
                                primaryCollectionSlot = dataSimSlot
                                primarySimId = dataAccessSimId
                                secondaryCollectionSlot = -1
                                secondarySimId = -1
                            } else if (sim0Operator) {
                                primaryCollectionSlot = 0
                                primarySimId = simId0
                                secondaryCollectionSlot = -1
                                secondarySimId = -1
                            } else if (sim1Operator) {
                                primaryCollectionSlot = 1
                                primarySimId = simId1
                                secondaryCollectionSlot = -1
                                secondarySimId = -1
                            } else {
                                BralatroTools.logWarning(
                                    "BralatroTelephonyManager",
                                    "Collection is not allowed in the current setup allowCompetitorSim/dataSimCollectionOnly $allowCompetitorSim/$dataSimCollectionOnly"
                                )
                                return
                            }
                        }
                    }
                    // Creation of the primary Bralatro
                    val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    // The returned manager answers only for primarySimId, and every property of
                    // the instance reads through it.
                    val primaryTm = tm.createForSubscriptionId(primarySimId)
                    if (isCollectionAllowedOnOlderDualSimPhones(primarySimId)) {
                        instances[SimIdentifier.PRIMARY] = BralatroTelephonyManager(
                            primaryTm, primaryCollectionSlot, primarySimId, isDualSim,
                            isSlot0Empty, isSlot1Empty, SimIdentifier.PRIMARY, isRequestCellInfoAllowed
                        )
                    } else {
                        BralatroTools.logWarning(
                            "BralatroTelephonyManager",
                            "Collection is not allowed in the current setup for the primary SIM. The default Telephony Subscription ID is NOT matching the collection one $primarySimId"
                        )
                    }
                    // Creation of the secondary Bralatro
                    if (secondarySimId != -1) {
                        // This is reached only when a branch assigned a secondary id, which
                        // happens only when competitor SIMs are allowed, collection is not
                        // data-only, and the two operator strings differ.
                        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        val secondaryTm = tm.createForSubscriptionId(secondarySimId)
                        if (isCollectionAllowedOnOlderDualSimPhones(secondarySimId)) {
                            instances[SimIdentifier.SECONDARY] = BralatroTelephonyManager(
                                secondaryTm, secondaryCollectionSlot, secondarySimId, isDualSim,
                                isSlot0Empty, isSlot1Empty, SimIdentifier.SECONDARY, isRequestCellInfoAllowed
                            )
                        } else {
                            BralatroTools.logWarning(
                                "BralatroTelephonyManager",
                                "Collection is not allowed in the current setup for the secondary SIM. The default Telephony Subscription ID is NOT matching the collection one $secondarySimId"
                            )
                        }
                    }
                    BralatroLogger.getInstance().log(
                        "BralatroTelephonyManager", """
                        Dual SIM setup finished:
                        Data Access SIM Slot/id: $dataAccessSlot / $dataAccessSimId
                        Primary Collection SIM slot/id: $primaryCollectionSlot / $primarySimId
                        Secondary Collection SIM slot/id: $secondaryCollectionSlot / $secondarySimId
                        DataSimCollectionOnly/allowCompetitorSim:  $dataSimCollectionOnly / $allowCompetitorSim
                        """
                    )
                } else {
                    // Only one SIM
                    simId0 = if (isSlot0Empty) simId1 else simId0
                    // At this point simId0 holds the id of whichever slot is occupied. The data
                    // slot and voice slot are both set to that slot without consulting the default
                    // subscriptions.
                    dataSimSlot = if (isSlot0Empty) 1 else 0
                    voiceSimSlot = if (isSlot0Empty) 1 else 0
                    val simOperator0 = getSimOperator(context, simId0)
                    val sim0Operator = TelephonyHelper.isOperatorSim(simOperator0)
                    // With one SIM, dataSimCollectionOnly plays no part. A SIM that fails the
                    // operator check is refused only when competitor SIMs are disallowed.
                    if (!sim0Operator && !allowCompetitorSim) {
                        BralatroLogger.getInstance().log(
                            "BralatroTelephonyManager",
                            "Collection is not allowed in the current setup, no operator SIM and competitor SIM not allowed"
                        )
                    } else {
                        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        val singleTm = tm.createForSubscriptionId(simId0)
                        if (isCollectionAllowedOnOlderDualSimPhones(simId0)) {
                            // collectionSlot is the occupied slot, so with only slot 1 filled the
                            // instance reports slot 1 and the id read from slot 1.
                            instances[SimIdentifier.PRIMARY] = BralatroTelephonyManager(
                                singleTm, dataSimSlot, simId0, isDualSim, isSlot0Empty, isSlot1Empty,
                                SimIdentifier.PRIMARY, isRequestCellInfoAllowed
                            )
                            BralatroLogger.getInstance().log(
                                "BralatroTelephonyManager", """
                            Single SIM setup finished:
                            Data Access SIM Slot/id: $dataSimSlot / $simId0
                            Collection SIM slot/id: $dataSimSlot / $simId0
                            DataSimCollectionOnly/allowCompetitorSim:  $dataSimCollectionOnly / $allowCompetitorSim
                            """
                            )
                        } else {
                            BralatroTools.logWarning(
                                "BralatroTelephonyManager",
                                "Collection is not allowed in the current setup, the default Telephony Subscription ID is NOT matching the collection one $simId0"
                            )
                        }

                    }
                }
            }
        }

        private fun isCollectionAllowedOnOlderDualSimPhones(simId: Int): Boolean {
            // Collection is currently always allowed
            return true
        }

        private fun isAnySimPresent(
            context: Context?,
            isSlot0Empty: Boolean,
            isSlot1Empty: Boolean
        ): Boolean {
            if (isSlot0Empty && isSlot1Empty) {
                // Both slots are empty because the device does not have a SIM card.
                return false
            }
            return true
        }

        /** @return the default subscription id read via reflection, -1 if it could not be read */
        private fun getDefaultSubId(): Long {
            try {
                val clazz = Class.forName("android.telephony.SubscriptionManager")
                val method = getMethodViaReflection(clazz, "getDefaultSubId")
                if (method != null) {
                    val result = method.invoke(null)
                    // The hidden method is looked up at runtime and may return either int or long,
                    // so the declared return type decides how the result is widened to Long.
                    return if (method.returnType == Int::class.java) {
                        (result as Int).toLong()
                    } else {
                        result as Long
                    }
                }
            } catch (e: Exception) {
            }
            return -1
        }

        /** @return the default data subscription id read via reflection, -1 if it could not be read */
        private fun getDefaultDataSubId(): Long {
            try {
                val clazz = Class.forName("android.telephony.SubscriptionManager")
                val method = getMethodViaReflection(clazz, "getDefaultDataSubId")
                if (method != null) {
                    val result = method.invoke(null)
                    return if (method.returnType == Int::class.java) {
                        (result as Int).toLong()
                    } else {
                        result as Long
                    }
                }
            } catch (e: Exception) {
            }
            return -1
        }

        /**
         * Compares against the public default data subscription, so at most one of two distinct
         * ids can match. Setup relies on this when it picks dataSimSlot.
         */
        fun isDataSim(simId: Int): Boolean {
            return SubscriptionManager.getDefaultDataSubscriptionId() == simId
        }

        /** @return the default voice subscription id read via reflection, -1 if it could not be read */
        private fun getDefaultVoiceSubId(): Long {
            try {
                val clazz = Class.forName("android.telephony.SubscriptionManager")
                val method = getMethodViaReflection(clazz, "getDefaultVoiceSubId")
                if (method != null) {
                    val result = method.invoke(null)
                    return if (method.returnType == Int::class.java) {
                        (result as Int).toLong()
                    } else {
                        result as Long
                    }
                }
            } catch (e: Exception) {
            }
            return -1
        }

        fun isVoiceSim(simId: Int): Boolean {
            return SubscriptionManager.getDefaultVoiceSubscriptionId() == simId
        }

        /**
         * On API 34 and above the public per-slot lookup is used. Below that, the reflective int[]
         * variant is tried first and the long[] variant only if the int result is negative. An
         * exception returns the current value, which is -2 when nothing was read, and
         * Int.MAX_VALUE is reported as -1, an empty slot.
         */
        private fun getSimId(simSlot: Int): Int {
            var simId = -2
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    return SubscriptionManager.getSubscriptionId(simSlot)
                } else {
                    simId = getIntSimID(simSlot)
                    // getIntSimID returns -1 whenever the int[] form is absent or its call fails,
                    // so any negative result moves on to the long[] form.
                    if (simId < 0) {
                        simId = getLongSimID(simSlot)
                    }
                }
            } catch (e: java.lang.Exception) {
                BralatroLogger.getInstance().log("BralatroTelephonyManager", "Could not get simId for slot $simSlot")
                return simId
            }
            if (simId == Int.MAX_VALUE) {
                return -1
            }
            return simId
        }

        /**
         * Takes the first element of the long[] returned by the reflective call and converts it
         * through its decimal string. A value outside Int range makes Integer.valueOf throw, so it
         * gives -1, as does an empty array or a method that returns int[].
         */
        private fun getLongSimID(simSlot: Int): Int {
            val simId = try {
                val SubscriptionManager =
                    Class.forName("android.telephony.SubscriptionManager")
                val getSubId = SubscriptionManager.getMethod(
                    "getSubId",
                    Int::class.java
                )
                val array = getSubId.invoke(null, simSlot) as LongArray
                Integer.valueOf("" + array[0])
            } catch (e: Exception) {
                return -1
            }
            return simId
        }

        /**
         * A method that returns long[] fails the IntArray cast, and an empty array fails the
         * index, so both give -1.
         */
        private fun getIntSimID(simSlot: Int): Int {
            val simId = try {
                val SubscriptionManager =
                    Class.forName("android.telephony.SubscriptionManager")
                val getSubId = SubscriptionManager.getMethod(
                    "getSubId",
                    Int::class.java
                )
                val array = getSubId.invoke(null, simSlot) as IntArray
                array[0]
            } catch (e: Exception) {
                return -1
            }
            return simId
        }

        /**
         * Returns the operator code of the given subscription, or null if the lookup throws. In
         * the two-SIM branch two nulls compare as equal operators.
         */
        private fun getSimOperator(context: Context, simId: Int): String? {
            return try {
                val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                val singleTm = tm.createForSubscriptionId(simId)
                singleTm.simOperator
            } catch (e: java.lang.Exception) {
                null
            }
        }

        /**
         * Reads the shared dataSimSlot, so it is meaningful only after setup has assigned that
         * slot for the current run.
         */
        private fun isDataSimOperator(sim0Operator: Boolean, sim1Operator: Boolean): Boolean {
            return (sim0Operator && dataSimSlot == 0 || sim1Operator && dataSimSlot == 1)
        }

        /**
         * getDeclaredMethod finds only methods declared on that exact class, not inherited ones. A
         * missing method or any other failure gives null instead of throwing. With no parameter
         * types given, the no-argument overload is looked up.
         */
        private fun getMethodViaReflection(
            classForMethod: Class<*>,
            methodName: String,
            methodParameters: Array<Class<*>>? = null
        ): Method? {
            return try {
                methodParameters?.let {
                    classForMethod.getDeclaredMethod(methodName, *it)
                } ?: classForMethod.getDeclaredMethod(methodName)
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Looks up the overload that takes a long subscription id and passes simId widened to
         * Long. It returns null when that overload is absent or the call throws, which lets
         * getNetworkOperator fall back to the int variant.
         */
        private fun callReflectionLongSimMethod(methodName: String, simId: Int): Any? {
            return try {
                val classForMethod = Class.forName("android.telephony.TelephonyManager")
                val longClass = Long::class.java
                val method = getMethodViaReflection(classForMethod, methodName, arrayOf(longClass))
                method?.invoke(classForMethod, simId.toLong())
            } catch (e: Exception) {
                null
            }
        }

        private fun callReflectionIntSimMethod(methodName: String, simId: Int): Any? {
            return try {
                val classForMethod = Class.forName("android.telephony.TelephonyManager")
                val integerClass = Int::class.java
                val method =
                    getMethodViaReflection(classForMethod, methodName, arrayOf(integerClass))
                method?.invoke(classForMethod, simId)
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Throws if context is null. The refreshed flag is copied into this instance only, so another
     * instance keeps the value it had until it is updated the same way or rebuilt by setup.
     */
    fun updateRequestCellInfoBlocklist(newBlocklist: ArrayList<String>?, context: Context?) {
        TelephonyHelper.updateRequestCellInfoBlocklist(newBlocklist, context!!)
        isRequestCellInfoAllowed = TelephonyHelper.isRequestCellInfoAllowed
    }

    fun updateSnrConfig(newSnrConfig: String?, context: Context?) {
        TelephonyHelper.updateSnrConfig(newSnrConfig, context!!)
    }

    val phoneCount: Int
        get() = telephonyManager.phoneCount

    /**
     * On API 26 and above the no-argument getImei of the subscription-bound manager is used. Below
     * that, the reflective per-slot overload is called with this instance's collectionSlot.
     */
    val imei: String?
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            telephonyManager.getImei()
        } else {
            getImei(collectionSlot)
        }

    /**
     * If getImei(int) is absent, getDeviceId is tried for the same slot. Any other failure,
     * including a null result failing the String cast, gives null.
     */
    private fun getImei(simSlot: Int): String? {
        return try {
            val clazz = Class.forName("android.telephony.TelephonyManager")
            val method = clazz.getMethod("getImei", *arrayOf<Class<*>?>(Int::class.javaPrimitiveType))
            method.invoke(telephonyManager, simSlot) as String
        } catch (e: NoSuchMethodException) {
            return getDeviceId(simSlot)
        } catch (e: Exception) {
            return null
        }
    }

    val deviceSoftwareVersion: String?
        get() = telephonyManager.deviceSoftwareVersion

    @get:Deprecated("")
    val deviceId: String?
        get() = telephonyManager.deviceId

    /**
     * A negative slot is clamped to 0, so -1 reads slot 0. The lookup goes through
     * getDeclaredMethod on the runtime class of the manager, and null is returned when that
     * overload cannot be found or its call fails.
     */
    @Deprecated("")
    @Suppress("DEPRECATION")
    fun getDeviceId(simSlot: Int): String? {
        var simId = simSlot
        if (simId < 0) {
            simId = 0
        }
        try {
            val m =
                getMethodViaReflection(
                    telephonyManager.javaClass,
                    "getDeviceId",
                    arrayOf(Int::class.java)
                )
            if (m != null) {
                val response = m.invoke(telephonyManager, simId)
                return response as String
            }
        } catch (ignored: Exception) {
        }
        return null
    }

    @get:Deprecated("")
    val cellLocation: CellLocation?
        get() = telephonyManager.cellLocation

    val networkOperatorName: String?
        get() = telephonyManager.networkOperatorName

    private fun getNetworkOperatorName(simId: Int): String? {
        try {
            val m =
                getMethodViaReflection(
                    telephonyManager.javaClass,
                    "getNetworkOperatorName",
                    arrayOf(Int::class.java)
                )
            if (m != null) {
                val response = m.invoke(telephonyManager, simId)
                return response as String
            }
        } catch (ignored: Exception) {
        }
        return null
    }

    val networkOperator: String?
        get() = telephonyManager.networkOperator

    private fun getNetworkOperator(simId: Int): String? {
        var operator = callReflectionLongSimMethod("getSimOperator", simId) as String?
        if (operator == null) {
            operator = callReflectionIntSimMethod("getSimOperator", simId) as String?
        }
        return operator
    }

    /**
     * Any exception while reading the network type is reported as NETWORK_TYPE_UNKNOWN rather than
     * thrown.
     */
    val networkType: Int
        get() {
            return try {
                telephonyManager.networkType
            } catch (e: Exception) {
                TelephonyManager.NETWORK_TYPE_UNKNOWN
            }
        }

    /**
     * The private reflective variants return -1 when the overload is missing or fails, unlike the
     * public properties, which return NETWORK_TYPE_UNKNOWN.
     */
    private fun getNetworkType(simId: Int): Int {
        try {
            val m =
                getMethodViaReflection(
                    telephonyManager.javaClass,
                    "getNetworkType",
                    arrayOf(Int::class.java)
                )
            if (m != null) {
                val response = m.invoke(telephonyManager, simId)
                return response as Int
            }
        } catch (ignored: Exception) {
        }
        return -1
    }

    val voiceNetworkType: Int
        get() {
            try {
                return telephonyManager.voiceNetworkType
            } catch (e: Exception) {
                return TelephonyManager.NETWORK_TYPE_UNKNOWN
            }
        }

    private fun getVoiceNetworkType(simId: Int): Int {
        try {
            val m =
                getMethodViaReflection(
                    telephonyManager.javaClass,
                    "getVoiceNetworkType",
                    arrayOf(Int::class.java)
                )
            if (m != null) {
                val response = m.invoke(telephonyManager, simId)
                return response as Int
            }
        } catch (ignored: Exception) {
        }
        return -1
    }

    val simState: Int
        get() = telephonyManager.simState

    val simOperatorName: String?
        get() = telephonyManager.simOperatorName

    val simCountryIso: String?
        get() = telephonyManager.simCountryIso

    val simSerialNumber: String?
        get() = telephonyManager.simSerialNumber

    /**
     * Any exception, such as a missing permission, gives null instead of propagating.
     */
    val subscriberId: String?
        get() {
            return try {
                telephonyManager.subscriberId
            } catch (e: Exception) {
                null
            }
        }

    val simOperator: String?
        get() = telephonyManager.simOperator

    /**
     * Any exception is logged and reported as -1, a value outside the call-state constants.
     */
    val callState: Int
        get() {
            return try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    telephonyManager.callState
                } else {
                    /* Android12 uses CallStateForSubscription instead, but supports older calls */
                    telephonyManager.callStateForSubscription
                }
            } catch (e: Exception) {
                BralatroLogger.getInstance().logException("BralatroTelephonyManager", e)
                -1
            }
        }
    val dataState: Int
        get() = telephonyManager.dataState

    /**
     * Registers on the subscription-bound manager, so the events delivered concern this instance's
     * subscription.
     */
    fun listen(listener: PhoneStateListener?, events: Int) {
        telephonyManager.listen(listener, events)
    }

    val allCellInfo: List<CellInfo>?
        get() = telephonyManager.allCellInfo

    /**
     * Emits true after a successful cell-info refresh and false when the refresh is skipped, fails
     * or throws. A PublishSubject does not replay, so only observers subscribed before
     * requestCellInfoUpdate runs see the result.
     */
    val updatedCellInfoObservable: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * When refreshing is allowed and airplane mode is off, the callback runs on the main executor
     * and emits later. Otherwise false is emitted at once on the caller's thread. Either way each
     * call produces one emission unless the platform never invokes the callback.
     */
    fun requestCellInfoUpdate(mContext: Context) {
        try {
            if (isRequestCellInfoAllowed && !BralatroTools.inAirplaneMode(mContext)) {
                telephonyManager.requestCellInfoUpdate(mContext.mainExecutor, object : TelephonyManager.CellInfoCallback() {
                        override fun onCellInfo(cellInfo: MutableList<CellInfo>) {
                            // The delivered list is discarded. Observers are expected to read
                            // allCellInfo after receiving true.
                            updatedCellInfoObservable.onNext(true)
                        }

                        override fun onError(errorCode: Int, detail: Throwable?) {
                            super.onError(errorCode, detail)
                            updatedCellInfoObservable.onNext(false)
                        }
                    })
            } else {
                BralatroLogger.getInstance().log("BralatroTelephonyManager","skipping requestCellInfoUpdate, allowed: $isRequestCellInfoAllowed" +
                            " in airplane mode: ${BralatroTools.inAirplaneMode(mContext)}")
                updatedCellInfoObservable.onNext(false)
            }
        } catch (e: Exception) {
            updatedCellInfoObservable.onNext(false)
        }
    }

    /**
     * Below API 26 the reflective per-subscriber method is called with this instance's simId,
     * giving null if it is missing or fails.
     */
    val serviceState: ServiceState?
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            telephonyManager.serviceState
        } else {
            getServiceState(simId)
        }

    private fun getServiceState(simId: Int): ServiceState? {
        try {
            val m =
                getMethodViaReflection(
                    telephonyManager.javaClass,
                    "getServiceStateForSubscriber",
                    arrayOf(Int::class.java)
                )
            if (m != null) {
                val response = m.invoke(telephonyManager, simId)
                return response as ServiceState
            }
        } catch (ignored: Exception) {
        }
        return null
    }

    fun hasCarrierPrivileges(): Boolean = telephonyManager.hasCarrierPrivileges()

    val isDataEnabled: Boolean
        get() = telephonyManager.isDataEnabled

    val isNetworkRoaming: Boolean
        get() = telephonyManager.isNetworkRoaming

    /**
     * Always true on a device that is not dual-SIM. Otherwise it compares this instance's slot
     * with the shared data slot: for example, collectionSlot 0 with dataSimSlot 1 gives false. The
     * answer can change after a later setup run rewrites dataSimSlot.
     */
    val isDataSimCollected: Boolean
        get() = !isDualSim || collectionSlot == dataSimSlot

    val isVoiceSimCollected: Boolean
        get() = !isDualSim || collectionSlot == voiceSimSlot

    /**
     * Both SNR properties read TelephonyHelper's current values at each access, so they reflect
     * any later updateSnrConfig call.
     */
    val snrPrimaryMethod: String?
        get() = TelephonyHelper.snrPrimaryMethod

    val snrSecondaryMethod: String?
        get() = TelephonyHelper.snrSecondaryMethod

}
