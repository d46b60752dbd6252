package calllog

import com.welvono.fsci.model.history.HistoryPack
import com.welvono.fsci.model.history.HistoryPackRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Stores a new call record (a pack holding its first call) in the history table. Launched by
 * AddCallContextCoroutine off the main thread, e.g. `GlobalScope.launch(Dispatchers.IO, block = job)`.
 */
class InsertCallRecordJob(
    private val store: HistoryPackRepository,
    private val record: HistoryPack
) : suspend (CoroutineScope) -> Unit {

    /**
     * The insert is the whole job; it runs on whatever dispatcher the launch chose, IO in the
     * usage above.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        store.historyPackDao.insert(record)
    }
}
