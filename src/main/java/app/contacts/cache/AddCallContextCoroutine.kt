/*
 * Records one call in the call history. It builds a history entry from the call context, waits a
 * second, then reads the latest stored history pack. The call continues that pack when its contact
 * id matches the pack's first entry, or, for unknown contacts, when the phone numbers match;
 * otherwise it starts a new pack. The chosen pack becomes the call context's call record, and a
 * background job on the IO dispatcher persists the update or the insert.
 */
package app.contacts.cache

import android.app.Application
import android.content.Context
import android.util.Log

import java.util.Date

import app.incall.CallContext
import calllog.InsertCallRecordJob
import calllog.UpdateCallRecordJob
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.welvono.fsci.model.history.HistoryPack
import com.welvono.fsci.model.history.HistoryPackRepository
import com.welvono.fsci.model.history.PhoneCallHistory
import com.welvono.fsci.model.history.PhoneCallHistoryRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements a suspending function type so an instance can be passed straight to launch as its
 * block; invoke ignores the scope it receives.
 */
internal class AddCallContextCoroutine(private val context: Context, private val callContext: CallContext) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invokeSuspend()

    private lateinit var pendingEntry: PhoneCallHistory
    suspend fun invokeSuspend() {
        val contactCache = PhoneCallHistoryRepository(context.applicationContext as Application)
        val timestamp = Date().time
        val incoming = callContext.isIncoming
        val number = callContext.phoneNumber
        val contactId = callContext.contact.id
        val numPhotos = callContext.contact.getPhotoCount()
        // Built before the delay, so the entry's timestamp is when the coroutine started, not when
        // the pack was read.
        pendingEntry = PhoneCallHistory(timestamp, incoming, number, contactId, numPhotos)
        delay(1000)
        val callLogCache = HistoryPackRepository(context.applicationContext as Application)
        val lastCallPack: HistoryPack? = callLogCache.historyPackDao.getLatestPack()
        var lastEventCall: PhoneCallHistory? = null
        var needANewCall = true
        var lastEvent = lastCallPack?.history
        if (lastEvent != null) {
            // A stored pack's history must hold at least one entry, since its first element is
            // read without a size check.
            lastEventCall = lastEvent[0]
            needANewCall = !(lastEventCall.contactId == callContext.contact.id)
            // Unknown contact: compare the phone numbers instead of the contact ids
            if (!needANewCall && callContext.contact.id == -1L) {
                val comparison = PhoneNumberUtil.getInstance().isNumberMatch(lastEventCall.phoneNumber, callContext.phoneNumber)
                // Any other match type, such as an exact or short match, keeps the call in the
                // existing pack.
                needANewCall = comparison == PhoneNumberUtil.MatchType.NO_MATCH || comparison == PhoneNumberUtil.MatchType.NOT_A_NUMBER
            }
        }
        if (!needANewCall) {
            callContext.callRecord = lastCallPack
            try {
                Log.i("FSCI", "c'est le même")
            } catch (e: Exception) {
            }
            // The entry is appended in place to the pack's own list, so callContext.callRecord,
            // which points at the same pack, sees it too; the list must be mutable at runtime or
            // the cast throws.
            lastEvent = lastEvent!!
            (lastEvent as MutableList<PhoneCallHistory>).add(pendingEntry)
            // With GlobalScope, cancelling the caller's scope does not cancel the write.
            GlobalScope.launch(Dispatchers.IO, block = UpdateCallRecordJob(callLogCache, lastCallPack!!))
        } else {
            try {
                Log.i("FSCI", "c'est pas le même")
            } catch (e: Exception) {
            }
            // Start a new call record holding this call
            try {
                // The pack's timestamp is taken now, at least one second after the entry's because
                // of the delay.
                val cr = HistoryPack(Date().time, arrayListOf(pendingEntry))
                GlobalScope.launch(Dispatchers.IO, block = InsertCallRecordJob(callLogCache, cr))
                callContext.callRecord = cr
            } catch (e: Exception) {
            }
        }
    }

}
