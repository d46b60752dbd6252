package app.contacts.cache

import android.app.Application
import android.content.Context
import android.util.Log

import com.google.android.gms.internal.ads.uv

import java.util.Date

import app.incall.CallContext
import calllog.CallLogCache
import calllog.CallRecord
import calllog.ContactCallCache
import calllog.InsertCallRecordJob
import calllog.PhoneCall
import calllog.UpdateCallRecordJob
import u9.K_2
import u9.U_2
import w7.d_2
import kotlinx.coroutines.delay

internal class AddCallContextCoroutine(private val context: Context, private val callContext: CallContext) {
    private lateinit var pendingEntry: PhoneCall
    /**
     * Either appends this call to the most recent call record, when it concerns the same contact,
     * or inserts a new record holding only this call.
     */
    suspend fun invokeSuspend() {
        val contactCache = ContactCallCache(context.applicationContext as Application)
        val timestamp = Date().time
        val incoming = callContext.incoming
        val number = callContext.phoneNumber
        val contactId = callContext.contact.id
        val numPhotos = callContext.contact.photoCount
        pendingEntry = PhoneCall(timestamp, incoming, number, contactId, numPhotos)
        // Waits one second before reading the last record from the store.
        delay(1000)
        val callLogCache = CallLogCache(context.applicationContext as Application).callLogStore
        val lastCallPack = callLogCache.recordDao.getLast()
        var lastEventCall: PhoneCall? = null
        var needANewCall = true
        var lastEvent = lastCallPack?.calls
        if (lastEvent != null) {
            lastEventCall = lastEvent[0]
            // Only the first call of the last record is compared with the current contact.
            needANewCall = !(lastEventCall.contactId == callContext.contact.id)
            // Unknown contact: compare the phone numbers instead of the contact ids
            if (!needANewCall && callContext.contact.id == -1L) {
                val comparison = d_2.d().k(lastEventCall.number, callContext.phoneNumber)
                needANewCall = comparison == 2 || comparison == 1
            }
        }
        if (!needANewCall) {
            // The call context is pointed at the existing record before the entry is appended to
            // it, so both refer to the same record.
            callContext.callRecord = lastCallPack
            try {
                Log.i("FSCI", "c'est le même")
            } catch (e: Exception) {
            }
            lastEvent = lastEvent!!
            lastEvent.add(pendingEntry)
            uv.b(U_2.A, K_2.b, null, UpdateCallRecordJob(callLogCache, lastCallPack, null), 2)
        } else {
            try {
                Log.i("FSCI", "c'est pas le même")
            } catch (e: Exception) {
            }
            // Start a new call record holding this call
            try {
                val cr = CallRecord(Date().time, arrayListOf(pendingEntry))
                uv.b(U_2.A, K_2.b, null, InsertCallRecordJob(callLogCache, cr, null), 2)
                // Set after the insert job is launched; if building the record or launching the
                // job throws, callRecord is left unchanged.
                callContext.callRecord = cr
            } catch (e: Exception) {
            }
        }
    }

}
