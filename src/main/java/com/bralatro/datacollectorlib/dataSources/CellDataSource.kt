/*
 * Reads the device's cell list for one SIM through BralatroTelephonyManager, turns each entry into
 * a CellDataModel with range-checked fields, and publishes the serving cell and a capped neighbour
 * list through RxJava BehaviorSubjects. getCellInfoSnapshot does all of the work, and it is called
 * by the two public snapshot methods and by a one-second polling coroutine started from
 * startListeners. A PhoneStateListener registered by startCellDataSourceCallbacks stores signal
 * strength, SNR, CQI and RSRQ in private fields. The snapshot uses these as fallbacks for the
 * registered cell when the cell list lacks them. The fallbacks exist only after the listener has
 * fired at least once, and stopCellDataSourceCallbacks clears them.
 */
package com.bralatro.datacollectorlib.dataSources

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.CellIdentityNr
import android.telephony.CellInfo
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoWcdma
import android.telephony.CellSignalStrengthLte
import android.telephony.CellSignalStrengthNr
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength

import androidx.core.content.ContextCompat

import com.bralatro.datacollectorlib.BralatroTools
import com.bralatro.datacollectorlib.SimIdentifier
import com.bralatro.datacollectorlib.model.CellDataModel
import com.bralatro.datacollectorlib.telephony.BralatroTelephonyManager

import io.reactivex.rxjava3.subjects.BehaviorSubject

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Every telephony lookup passes context and simIdentifier to BralatroTelephonyManager.getInstance,
 * so one instance reads the cells for one SIM.
 */
class CellDataSource(
    private val context: Context,
    private val simIdentifier: SimIdentifier
) {
    /**
     * BehaviorSubject replays its latest value to each new subscriber. After a snapshot, a late
     * subscriber still gets the last serving cell, which is an empty CellDataModel when none was
     * found.
     */
    val cellDataObservable: BehaviorSubject<CellDataModel> = BehaviorSubject.create()
    /**
     * Holds the neighbour list from the most recent snapshot that got past the permission and
     * telephony-manager checks. getNeighbouringCellsSnapshot returns its current value.
     */
    val cellNeighboursObservable: BehaviorSubject<List<CellDataModel>> = BehaviorSubject.create()
    /**
     * Receives each non-null dBm value that the signal-strength listener stores into signalBackup.
     */
    val backupSignalObservable: BehaviorSubject<Int> = BehaviorSubject.create()
    /**
     * These four values are written only by the PhoneStateListener. They are read for a registered
     * cell only, and only when the cell list gives no usable value of its own.
     */
    private var cqi: Int? = null
    private var rsrq: Int? = null
    private var signalBackup: Int? = null
    private var snr: Int? = null
    /**
     * The polling coroutine from startListeners. startListeners cancels it before launching a new
     * one, so a restart does not leave two loops running.
     */
    private var job: Job? = null
    var areCallbacksRunning = false
        private set
    private var myPhoneStateListener: PhoneStateListener? = null
    /**
     * Once set by startCellDataSourceCallbacks(true), stopCellDataSourceCallbacks does nothing
     * unless it is called with forceStop = true.
     */
    private var callbacksLocked = false
    /**
     * These flags are only ever set to true. Once a cell-list entry has given a valid CQI or RSRQ,
     * the pre-API-29 listener path stops reading that value by reflection for the rest of this
     * instance's life.
     */
    private var cqiAvailableFromCellInfo = false
    private var rsrqAvailableFromCellInfo = false
    /**
     * Copied from the telephony manager at the start of each snapshot and used by getSnr to choose
     * how LTE SNR is taken.
     */
    private var snrPrimaryMethod: String? = null
    private var snrSecondaryMethod: String? = null
    /**
     * getCellInfoSnapshot(false) returns as soon as a matching serving cell is published, so its
     * result is either that model or null. The type check passes through only a real model.
     */
    fun getServingCellSnapshot(): CellDataModel? {
        val result: Any? = getCellInfoSnapshot(false)
        return if (result is CellDataModel) result else null
    }

    /**
     * Returns the subject's current value rather than a fresh result. If this call stops early,
     * for example because permission is missing, the caller gets the list from an earlier
     * snapshot, or null if no list was ever emitted.
     */
    fun getNeighbouringCellsSnapshot(numberOfNeighbouringCells:Int = 10): List<CellDataModel>? {
        getCellInfoSnapshot(true, numberOfNeighbouringCells)
        return cellNeighboursObservable.value
    }

    /**
     * Walks allCellInfo once. Registered entries become serving cells and the rest become
     * neighbours, each converted by technology-specific code into a CellDataModel. With
     * isNeighbouringCellsSnapshot false, the method returns at the first serving cell that passes
     * the SIM checks. Otherwise it keeps collecting up to numberOfNeighbouringCells neighbours and
     * emits the list. The return value is non-null only in the serving-cell case.
     */
    private fun getCellInfoSnapshot(isNeighbouringCellsSnapshot: Boolean = true, numberOfNeighbouringCells:Int = 10): CellDataModel? {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Nothing is emitted here, so both subjects keep their previous values.
            return null
        }
        val telephonyManager = BralatroTelephonyManager.getInstance(context, simIdentifier)
        if (telephonyManager != null) {
            val cellNeighboursList: MutableList<CellDataModel> = ArrayList()
            snrPrimaryMethod = telephonyManager.snrPrimaryMethod
            snrSecondaryMethod = telephonyManager.snrSecondaryMethod
            if (Build.VERSION.SDK_INT >= 29) {
                // Asks the platform for a fresh cell list. The list read on the next line may
                // still be the cached one, because the update is not awaited.
                telephonyManager.requestCellInfoUpdate(context)
            }
            val allCellInfo = telephonyManager.allCellInfo
            // Only a serving-cell request stops here. A neighbour request with no registered entry
            // goes on to collect neighbours.
            if (!isNeighbouringCellsSnapshot && (allCellInfo == null || allCellInfo.filter { cell: CellInfo -> cell.isRegistered }.isEmpty())) {
                cellDataObservable.onNext(CellDataModel())
                return null
            }

            //First do we want to report on the default slot, or the slot that is populated (if only 1 slot is populated)
            var dualSimReportSlot = -1
            // In dual-SIM mode the list may hold one registered entry per SIM. dualSimReportSlot
            // chooses which of them counts as this source's serving cell, counting registered
            // entries from zero.
            val dualSim = telephonyManager.isDualSim
            var servingPrinted = false
            var checkServingMnc = false
            if (dualSim) {
                dualSimReportSlot = telephonyManager.collectionSlot
                // If slot 0 is empty, the only SIM's registered entry is the first one, index 0.
                if (telephonyManager.isSlot0Empty) {
                    dualSimReportSlot = 0
                } else if (!telephonyManager.isSlot1Empty) {
                    // Counts registered entries when both slots are filled. Counts other than 0 or
                    // 1 leave the collection slot in place.
                    val servingEntriesOnPrimarySim =
                        allCellInfo?.filter { cell: CellInfo -> cell.isRegistered }?.size
                    when (servingEntriesOnPrimarySim) {
                        1 -> {
                            //A single serving cell in the list: it is reported on slot 0 only if its MNC matches the network operator
                            dualSimReportSlot = 0
                            checkServingMnc = true
                        }
                        0 -> {
                            //No serving entries: the default slot is reported
                        }
                    }
                }
            }
            // This runs after the dual-SIM setup, so a neighbour request with an empty or null
            // list still emits an empty neighbour list and an empty serving model.
            if (allCellInfo == null || allCellInfo.isEmpty()) {
                cellDataObservable.onNext(CellDataModel())
                cellNeighboursObservable.onNext(cellNeighboursList)
                return null
            }
            // Raised by one at each registered entry in dual-SIM mode. Non-registered entries that
            // follow the k-th registered entry are treated as neighbours of SIM k.
            var cellListIndex = -1
            var currentNeighbourIndex = 0
            for (cellinfo in allCellInfo) {
                // Every field not set below stays at the model's default. Any value that fails its
                // range check is stored as null rather than a raw sentinel.
                val cellDataModel = CellDataModel()
                when (cellinfo) {
                    is CellInfoLte -> {
                        cellDataModel.technology = "lte"
                        if (Build.VERSION.SDK_INT >= 30) {
                            cellDataModel.bands =
                                nullIfEmpty(cellinfo.cellIdentity.bands)
                        }
                        if (Build.VERSION.SDK_INT >= 28) {
                            // Bandwidth is accepted only within 1..20000. The platform reports it
                            // in kHz, so 20 MHz is 20000.
                            cellDataModel.bandwidth = inRangeOrNull(
                                cellinfo.cellIdentity.bandwidth,
                                1,
                                20000
                            )
                            // With API 28 the identity exposes MCC and MNC as strings. A null
                            // string or one that is not a number gives null before the range check
                            // runs.
                            cellDataModel.mcc =
                                cellinfo.cellIdentity.mccString?.toIntOrNull()?.let { inRangeOrNull(it, 100, 999) }

                            //toIntOrNull allows for an empty or non-numeric MNC value.
                            cellDataModel.mnc =
                                cellinfo.cellIdentity.mncString?.toIntOrNull()?.let { inRangeOrNull(it, 0, 999) }
                            cellDataModel.cellConnectionStatus =
                                checkDefault(cellinfo.cellConnectionStatus)
                        } else {
                            cellDataModel.mcc =
                                inRangeOrNull(cellinfo.cellIdentity.mcc, 100, 999)
                            cellDataModel.mnc = inRangeOrNull(cellinfo.cellIdentity.mnc, 0, 999)
                        }
                        if (Build.VERSION.SDK_INT >= 26) {
                            cellDataModel.cqi =
                                inRangeOrNull(cellinfo.cellSignalStrength.cqi, 0, 15)
                            // A valid CQI from the cell list marks CQI as available from cell
                            // info, and the listener then stops reading it. The stored listener
                            // value is used only for the registered cell.
                            if (cellDataModel.cqi != null) {
                                cqiAvailableFromCellInfo = true
                            } else if (cellinfo.isRegistered) {
                                cellDataModel.cqi = cqi
                            }
                            cellDataModel.rsrq = inRangeOrNull(
                                cellinfo.cellSignalStrength.rsrq,
                                -20,
                                -3
                            )
                            if (cellDataModel.rsrq != null) {
                                rsrqAvailableFromCellInfo = true
                            } else if (cellinfo.isRegistered) {
                                cellDataModel.rsrq = rsrq
                            }
                            cellDataModel.rsrp = inRangeOrNull(
                                cellinfo.cellSignalStrength.rsrp,
                                -140,
                                -45
                            )
                            // getSnr picks between the cell list's RSSNR and the listener's value
                            // using the methods chosen by the telephony manager. The listener
                            // value is offered only for the registered cell, so neighbours can
                            // only get a snapshot SNR.
                            cellDataModel.rssnr = getSnr(
                                checkDefault(
                                    cellinfo.cellSignalStrength.rssnr
                                ), if (cellinfo.isRegistered) snr else null
                            )
                        } else if (cellinfo.isRegistered) {
                            cellDataModel.rsrq = rsrq
                            cellDataModel.cqi = cqi
                        }
                        cellDataModel.channel = inRangeOrNull(
                            cellinfo.cellIdentity.earfcn,
                            1,
                            262143
                        )
                        cellDataModel.pci = inRangeOrNull(cellinfo.cellIdentity.pci, 0, 503)
                        cellDataModel.tac = inRangeOrNull(cellinfo.cellIdentity.tac, 1, 65534)

                        //65535 (0xFFFF) is treated as no CID
                        if (inRangeOrNull(
                                cellinfo.cellIdentity.ci,
                                1,
                                268435455,
                                65535
                            ) != null
                        ) {
                            // enodeb is the CI without its low 8 bits. For example, ci 5000 gives
                            // 5000 shr 8 = 19. A ci outside 1..268435455 leaves both cid and
                            // enodeb null.
                            cellDataModel.cid = cellinfo.cellIdentity.ci.toLong()
                            cellDataModel.enodeb = (cellinfo.cellIdentity.ci shr 8).toLong()
                        }
                        cellDataModel.timingAdvance =
                            inRangeOrNull(cellinfo.cellSignalStrength.timingAdvance, 0, 1282)
                        cellDataModel.dbm =
                            inRangeOrNull(cellinfo.cellSignalStrength.dbm, -140, -45)
                        // When the cell list has no valid dBm, the registered cell falls back to
                        // the listener's value. The fallback must pass the same LTE range of
                        // -140..-45.
                        if (cellinfo.isRegistered && cellDataModel.dbm == null) {
                            cellDataModel.dbm = signalBackup?.let {
                                inRangeOrNull(
                                    it,
                                    -140,
                                    -45
                                )
                            }
                        }
                    }
                    is CellInfoWcdma -> {
                        cellDataModel.technology = "umts"
                        if (Build.VERSION.SDK_INT >= 28) {
                            cellDataModel.mcc =
                                cellinfo.cellIdentity.mccString?.toIntOrNull()?.let { inRangeOrNull(it, 100, 999) }
                            cellDataModel.mnc =
                                cellinfo.cellIdentity.mncString?.toIntOrNull()?.let { inRangeOrNull(it, 0, 999) }
                            cellDataModel.cellConnectionStatus =
                                checkDefault(cellinfo.cellConnectionStatus)
                        } else {
                            cellDataModel.mcc =
                                inRangeOrNull(cellinfo.cellIdentity.mcc, 100, 999)
                            cellDataModel.mnc =
                                inRangeOrNull(cellinfo.cellIdentity.mnc, 0, 999)
                        }
                        cellDataModel.channel =
                            inRangeOrNull(cellinfo.cellIdentity.uarfcn, 1, 16383)
                        cellDataModel.psc = inRangeOrNull(cellinfo.cellIdentity.psc, 0, 511)
                        if (inRangeOrNull(
                                cellinfo.cellIdentity.cid,
                                1,
                                268435454,
                                65535
                            ) != null
                        ) {
                            // The 28-bit UMTS cell ID is split in two. The low 16 bits become cid
                            // and the upper bits become rnc. For example, 1179650 = 18 × 65536 + 2
                            // gives cid 2 and rnc 18.
                            cellDataModel.cid = cellinfo.cellIdentity.cid.and(0xFFFF).toLong()
                            cellDataModel.rnc =
                                cellinfo.cellIdentity.cid.and(-0x10000).shr(16)
                        }
                        cellDataModel.lac = inRangeOrNull(cellinfo.cellIdentity.lac, 1, 65534)
                        cellDataModel.dbm =
                            inRangeOrNull(cellinfo.cellSignalStrength.dbm, -112, -52)
                        if (cellinfo.isRegistered && cellDataModel.dbm == null) {
                            cellDataModel.dbm = signalBackup?.let {
                                inRangeOrNull(
                                    it,
                                    -112,
                                    -52
                                )
                            }
                        }
                        if (Build.VERSION.SDK_INT >= 30) {
                            cellDataModel.ecno =
                                inRangeOrNull(cellinfo.cellSignalStrength.ecNo, -20, 5)
                        }
                    }
                    is CellInfoGsm -> {
                        cellDataModel.technology = "gsm"
                        if (Build.VERSION.SDK_INT >= 29) {
                            // The GSM bit error rate is stored as rxQual within 0..7. Any other
                            // value gives null.
                            cellDataModel.rxQual =
                                inRangeOrNull(
                                    cellinfo.cellSignalStrength.bitErrorRate,
                                    0,
                                    7
                                )
                        }
                        if (Build.VERSION.SDK_INT >= 28) {
                            cellDataModel.cellConnectionStatus =
                                checkDefault(cellinfo.cellConnectionStatus)
                            cellDataModel.mcc =
                                cellinfo.cellIdentity.mccString?.toIntOrNull()?.let { inRangeOrNull(it, 100, 999) }
                            cellDataModel.mnc =
                                cellinfo.cellIdentity.mncString?.toIntOrNull()?.let { inRangeOrNull(it, 0, 999) }
                        } else {
                            cellDataModel.mcc =
                                inRangeOrNull(cellinfo.cellIdentity.mcc, 100, 999)
                            cellDataModel.mnc =
                                inRangeOrNull(cellinfo.cellIdentity.mnc, 0, 999)
                        }
                        if (Build.VERSION.SDK_INT >= 26) {
                            cellDataModel.timingAdvance =
                                inRangeOrNull(cellinfo.cellSignalStrength.timingAdvance, 0, 219)
                        }
                        // An ARFCN of 0 is skipped, so channel stays unset rather than going
                        // through the range check.
                        if (cellinfo.cellIdentity.arfcn != 0) {
                            cellDataModel.channel =
                                inRangeOrNull(cellinfo.cellIdentity.arfcn, 1, 65535)
                        }
                        cellDataModel.bsic = inRangeOrNull(cellinfo.cellIdentity.bsic, 0, 63)
                        if (inRangeOrNull(cellinfo.cellIdentity.cid, 1, 65534) != null) {
                            cellDataModel.cid = cellinfo.cellIdentity.cid.toLong()
                        }
                        cellDataModel.lac = inRangeOrNull(cellinfo.cellIdentity.lac, 1, 65534)
                        cellDataModel.dbm =
                            inRangeOrNull(cellinfo.cellSignalStrength.dbm, -112, -52)
                        if (cellinfo.isRegistered && cellDataModel.dbm == null) {
                            cellDataModel.dbm = signalBackup?.let {
                                inRangeOrNull(
                                    it,
                                    -112,
                                    -52
                                )
                            }
                        }
                    }
                    else -> {
                        // CellInfoNr is only available from API 29
                        if (Build.VERSION.SDK_INT >= 29) {
                            // The type check on CellInfoNr is nested inside the API check so that
                            // the class is referenced only on API 29 or later. Any other unmatched
                            // subtype is recorded as "unknown" with no other fields.
                            when (cellinfo) {
                                is CellInfoNr -> {
                                    cellDataModel.technology = "nr"
                                    val info5G = cellinfo
                                    val cellIdentity = info5G.cellIdentity as CellIdentityNr
                                    cellDataModel.pci = checkDefault(cellIdentity.pci)
                                    if (Build.VERSION.SDK_INT >= 30) {
                                        cellDataModel.bands = nullIfEmpty(cellIdentity.bands)
                                    }
                                    // An NCI equal to Long.MAX_VALUE, 0 or 0xFFFF is left out. The
                                    // value kept in enodeb is the NCI without its low 14 bits, so
                                    // nci 32768 gives 2.
                                    if (cellIdentity.nci != Long.MAX_VALUE && cellIdentity.nci != 0L && cellIdentity.nci != 0xFFFFL) {
                                        cellDataModel.cid = cellIdentity.nci
                                        cellDataModel.enodeb = cellIdentity.nci shr 14
                                    }
                                    if (cellIdentity.nrarfcn != 0) {
                                        cellDataModel.channel = checkDefault(cellIdentity.nrarfcn)
                                    }
                                    if (cellIdentity.tac != 0) {
                                        cellDataModel.tac = checkDefault(cellIdentity.tac)
                                    }
                                    cellDataModel.mcc =
                                        cellIdentity.mccString?.toIntOrNull()?.let { inRangeOrNull(it, 100, 999) }
                                    cellDataModel.mnc =
                                        cellIdentity.mncString?.toIntOrNull()?.let { inRangeOrNull(it, 0, 999) }
                                    val signalStrength5G =
                                        info5G.cellSignalStrength as CellSignalStrengthNr
                                    // For NR the dbm field holds SS-RSRP. Unlike the LTE path, NR
                                    // values are only checked against the unavailable marker and
                                    // not against a range.
                                    cellDataModel.dbm = checkDefault(signalStrength5G.ssRsrp)
                                    cellDataModel.rsrq = checkDefault(signalStrength5G.ssRsrq)
                                    // SS-SINR goes through processNrSnr, which rejects
                                    // out-of-range values and scales the result to tenths of dB.
                                    cellDataModel.rssnr =
                                        processNrSnr(checkDefault(signalStrength5G.ssSinr))
                                    cellDataModel.csiRsrp = checkDefault(signalStrength5G.csiRsrp)
                                    cellDataModel.csiRsrq = checkDefault(signalStrength5G.csiRsrq)
                                    cellDataModel.csiSinr = checkDefault(signalStrength5G.csiSinr)
                                }
                                else -> {
                                    cellDataModel.technology = "unknown"
                                }
                            }
                        } else {
                            //Currently unknown cell technologies (using Build.VERSION check)
                            cellDataModel.technology = "unknown"
                        }
                    }
                }
                if (cellinfo.isRegistered) {
                    // In single-SIM mode every registered entry counts as this SIM's serving cell.
                    // In dual-SIM mode only the entry at dualSimReportSlot counts.
                    var isThisCellThisSimCards = !dualSim
                    if (dualSim) {
                        cellListIndex++
                        if (cellListIndex == dualSimReportSlot) {
                            isThisCellThisSimCards = true
                        }
                    }
                    // The "serving" type is set even on registered entries that belong to the
                    // other SIM. Those models are not emitted.
                    cellDataModel.type = "serving"

                    //Serving Cells:
                    if (isThisCellThisSimCards) {
                        if (checkServingMnc) { //The serving cell must belong to the network operator's MNC
                            var thisCellMnc: Int? = -1
                            try {
                                // The network operator string begins with the 3-digit MCC, so the
                                // rest is taken as the MNC. If parsing throws, thisCellMnc stays
                                // -1, which never equals a range-checked MNC. A null operator
                                // gives null, which matches only a cell whose MNC is also null.
                                thisCellMnc = telephonyManager.networkOperator?.substring(3)?.toInt()
                            } catch (e: Exception) {
                            }
                            if (thisCellMnc != cellDataModel.mnc) {
                                // When the MNC does not match, the method clears both subjects and
                                // returns at once, even in neighbour mode.
                                cellDataObservable.onNext(CellDataModel())
                                cellNeighboursObservable.onNext(emptyList())
                                return null
                            }
                        }
                        cellDataObservable.onNext(cellDataModel)
                        if (!isNeighbouringCellsSnapshot) {
                            return cellDataModel
                        }
                        servingPrinted = true
                    }
                } else if (cellListIndex == dualSimReportSlot || !dualSim) {
                    // Neighbours are counted from zero, so the check admits at most
                    // numberOfNeighbouringCells entries.
                    if (currentNeighbourIndex < numberOfNeighbouringCells) {
                        cellDataModel.type = "neighbour"
                        cellNeighboursList.add(cellDataModel)
                    }
                    // The counter keeps rising past the cap, so that the break test below can see
                    // the cap was reached.
                    currentNeighbourIndex += 1
                }
                // The loop stops early only after the cap is reached and this SIM's serving cell
                // has been emitted. For example, with a cap of 2, the loop stops at the first
                // point where two neighbours have been counted and the serving cell has been
                // posted.
                if ((currentNeighbourIndex >= numberOfNeighbouringCells) && servingPrinted) {
                    break
                }
            }
            // The list is emitted only after the loop finishes, so subscribers never see a partly
            // filled list.
            cellNeighboursObservable.onNext(cellNeighboursList)
        }
        return null
    }

    /**
     * Tries the primary method first. A null result, whether from a missing, out-of-range or
     * ignored value, falls through to the secondary method.
     */
    private fun getSnr(snapshotSnr: Int?, listenerSnr: Int?): Int? {
        val primaryMethodSnr =
            validateAndPrepareSnr(snrPrimaryMethod, snapshotSnr, listenerSnr)
        return primaryMethodSnr ?: validateAndPrepareSnr(
            snrSecondaryMethod,
            snapshotSnr,
            listenerSnr
        )
    }

    private fun validateAndPrepareSnr(
        snrMethod: String?,
        snapshotSnr: Int?,
        listenerSnr: Int?
    ): Int? {
        // Every method yields a value in -190..290. The "_10" variants multiply by 10 first, so a
        // reading of 15 gives 150, while 30 gives 300 and is rejected. A null or unknown method
        // name gives null.
        return when (snrMethod) {
            "ignore" -> {
                null
            }
            "snapshot_10" -> {
                snapshotSnr?.let { inRangeOrNull(it * 10, -190, 290) }
            }
            "snapshot" -> {
                snapshotSnr?.let { inRangeOrNull(it, -190, 290) }
            }
            "listener_10" -> {
                listenerSnr?.let { inRangeOrNull(it * 10, -190, 290) }
            }
            "listener" -> {
                listenerSnr?.let { inRangeOrNull(it, -190, 290) }
            }
            else -> null
        }
    }

    private fun processNrSnr(snr: Int?): Int? {
        // Zero is treated as no reading as well as values outside -23..40. For example, 12 gives
        // 120.
        return if ((snr == null) || (snr == 0) || (snr !in -23..40)) {
            return null
        } else {
            // Converted to tenths of dB
            snr * 10
        }
    }

    fun startListeners() {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            job?.cancel()
            // The loop catches every Throwable from a snapshot and keeps running. It runs until
            // stopListeners cancels the job or the whole process ends, because GlobalScope is not
            // tied to any lifecycle.
            job = GlobalScope.launch {
                while (isActive) {
                    try {
                        // This uses the default arguments, so each tick gathers up to 10
                        // neighbours and updates both subjects.
                        getCellInfoSnapshot()
                    } catch (t: Throwable) {
                    }
                    delay(1000L)
                }
            }
        }
    }

    /**
     * Only cancels the coroutine. It does not unregister the PhoneStateListener, which is done by
     * stopCellDataSourceCallbacks.
     */
    fun stopListeners() {
        if (job != null) {
            job?.cancel()
        }
    }

    /**
     * The lock flag is set even when callbacks are already running. A repeated call therefore can
     * lock callbacks, but it never registers a second listener.
     */
    fun startCellDataSourceCallbacks(lockCallbacks: Boolean? = null) {
        if (lockCallbacks == true) {
            callbacksLocked = true
        }
        if (areCallbacksRunning) {
            return
        }
        areCallbacksRunning = true
        try {
            myPhoneStateListener = object : PhoneStateListener() {
                override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
                    super.onSignalStrengthsChanged(signalStrength)
                    if (Build.VERSION.SDK_INT >= 29) {
                        // On API 29 and later the listener stores values only when exactly one
                        // signal-strength entry is present. That way the dBm and SNR are not taken
                        // from the wrong radio. CQI and RSRQ are never set on this path.
                        if (signalStrength.cellSignalStrengths.size == 1) {
                            val mSignalStrength =
                                signalStrength.cellSignalStrengths[0]
                            signalBackup = checkDefault(mSignalStrength.dbm)
                            signalBackup?.let {
                                backupSignalObservable.onNext(it)
                            }
                            if (mSignalStrength is CellSignalStrengthLte) {
                                snr = checkDefault(mSignalStrength.rssnr)
                            }
                        }
                    } else {
                        // Before API 29 the dBm is read through
                        // BralatroTools.callMethodsThroughReflection by trying the named getters
                        // with the range -140..-45. checkDefault then maps the unavailable marker
                        // to null.
                        signalBackup = checkDefault(
                            BralatroTools.callMethodsThroughReflection(
                                signalStrength,
                                arrayOf(
                                    "getGsmDbm",
                                    "getGsmSignalDbm",
                                    "getDbm"
                                ),
                                -140,
                                -45
                            )
                        )
                        signalBackup?.let {
                            backupSignalObservable.onNext(it)
                        }
                        snr = checkDefault(
                            BralatroTools.callMethodsThroughReflection(
                                signalStrength,
                                arrayOf(
                                    "getLteRssnr",
                                    "getLteSnr"
                                ),
                                -190,
                                290
                            )
                        )
                        // This read is skipped once a cell-list entry has given a valid CQI,
                        // because the snapshot then uses its own value.
                        if (!cqiAvailableFromCellInfo) {
                            cqi = checkDefault(
                                BralatroTools.callMethodsThroughReflection(
                                    signalStrength,
                                    arrayOf("getLteCqi"),
                                    0,
                                    15
                                )
                            )
                        }
                        if (!rsrqAvailableFromCellInfo) {
                            rsrq = checkDefault(
                               BralatroTools.callMethodsThroughReflection(
                                    signalStrength,
                                    arrayOf("getLteRsrq"),
                                    -20,
                                    -3
                                )
                            )
                        }
                    }
                }
            }
            val telephonyManager = BralatroTelephonyManager.getInstance(
                context,
                simIdentifier
            )

            //Check the values again after listener update:
            telephonyManager?.listen(
                myPhoneStateListener,
                PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
            )
            if (Build.VERSION.SDK_INT >= 29) {
                // Requests a fresh cell list so that the next snapshot, taken after the listener
                // has updated, reads current data.
                telephonyManager?.requestCellInfoUpdate(context)
            }
        } catch (e: Exception) {
            BralatroTools.logException("CellDataSource", e)
        }
    }

    /**
     * Unless forced, this does nothing while callbacks are locked. When it runs, it unregisters
     * the listener and clears all four listener values, so later snapshots get no fallbacks.
     */
    fun stopCellDataSourceCallbacks(forceStop: Boolean = false) {
        if (!callbacksLocked || forceStop) {
            try {
                val telephonyManager = BralatroTelephonyManager.getInstance(
                    context,
                    simIdentifier
                )
                // Registering the same listener object with LISTEN_NONE is how PhoneStateListener
                // is removed. Any exception is swallowed, and the state below is reset either way.
                telephonyManager?.listen(
                    myPhoneStateListener,
                    PhoneStateListener.LISTEN_NONE
                )
            } catch (ignored: Exception) {
            }
            areCallbacksRunning = false
            signalBackup = null
            snr = null
            cqi = null
            rsrq = null
        }
    }
}

/**
 * These are the method names validateAndPrepareSnr matches. Any other string makes it return null.
 */
val SNR_COLLECTION_TYPES = arrayOf(SNR_COLLECTION_TYPE_SNAPSHOT, SNR_COLLECTION_TYPE_SNAPSHOT_10, SNR_COLLECTION_TYPE_LISTENER, SNR_COLLECTION_TYPE_LISTENER_10, SNR_COLLECTION_TYPE_IGNORE)
const val SNR_COLLECTION_TYPE_SNAPSHOT = "snapshot"
const val SNR_COLLECTION_TYPE_SNAPSHOT_10 = "snapshot_10"
const val SNR_COLLECTION_TYPE_LISTENER = "listener"
const val SNR_COLLECTION_TYPE_LISTENER_10 = "listener_10"
const val SNR_COLLECTION_TYPE_IGNORE = "ignore"

/**
 * These match the type strings that getCellInfoSnapshot assigns to serving and neighbour models.
 */
const val CELL_TYPE_SERVING = "serving"
const val CELL_TYPE_NEIGHBOUR = "neighbour"

/**
 * The lte, umts, gsm, nr and unknown values match the technology strings set in
 * getCellInfoSnapshot.
 */
const val TECHNOLOGY_LTE = "lte"
const val TECHNOLOGY_UMTS = "umts"
const val TECHNOLOGY_GSM = "gsm"
const val TECHNOLOGY_NR = "nr"
const val TECHNOLOGY_NSA = "nr_nsa"
const val TECHNOLOGY_UNKNOWN = "unknown"

// Integer.MAX_VALUE is the platform's "unavailable" marker
internal fun checkDefault(value: Int): Int? {
    // For example, -95 is returned unchanged, while Integer.MAX_VALUE gives null, so callers can
    // use ?. and ?: on the result.
    return if (value == Integer.MAX_VALUE) {
        null
    } else {
        value
    }
}

internal fun nullIfEmpty(values: IntArray): IntArray? {
    // An empty band array becomes null, so a model never holds an empty array for bands.
    return if (values.isEmpty()) null else values
}

/**
 * Both bounds are inclusive; for example inRangeOrNull(5, 0, 5) returns 5, while 6 returns null.
 */
internal fun inRangeOrNull(
    value: Int,
    min: Int,
    max: Int
):Int? {
    if (value in min..max) {
        return value
    }
    else return null
}

/**
 * The exception value passes even outside the range; for example inRangeOrNull(-1, 0, 10, -1)
 * returns -1.
 */
internal fun inRangeOrNull(
    value: Int,
    min: Int,
    max: Int,
    exception: Int
):Int? {
    // Callers use this form for cell IDs, passing 65535 as the exception value.
    if (value in min..max || value == exception) {
        return value
    }
    else return null
}

private const val TAG = "CellDataSource"
