package app.records

import android.app.Application
import com.google.gson.Gson
import java.io.File

/**
 * Where the call history is kept: each record as a JSON file under files/callrecords, named by
 * the record's time.
 */
class CallRecordStore(private val app: Application) {
    val repository = Repository()

    inner class Repository {
        private val dir: File
            get() = File(app.filesDir, "callrecords").apply { mkdirs() }

        /** Writes the record, replacing its earlier state. */
        fun persistRecord(record: CallRecord) {
            File(dir, "${record.time}.json").writeText(Gson().toJson(record))
        }

        /** Reads every stored record, oldest first. */
        fun loadRecords(): List<CallRecord> =
            (dir.listFiles() ?: emptyArray()).sortedBy { it.name }
                .map { Gson().fromJson(it.readText(), CallRecord::class.java) }
    }
}
