package calllog

import com.welvono.fsci.model.history.HistoryPack
import com.welvono.fsci.model.history.HistoryPackRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Rewrites a stored call record after a call was appended to it; the row is found by the record's
 * dateTime, so a record that was never inserted stays absent.
 */
class UpdateCallRecordJob(
    private val store: HistoryPackRepository,
    private val record: HistoryPack
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // This must run after the insert job for the same record, or the update matches no row.
        store.historyPackDao.update(record)
    }
}
