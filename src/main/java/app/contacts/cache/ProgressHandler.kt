/*
 * A handler that ends a progress dialog. Message 1 dismisses the dialog and then runs the
 * completion action. Message 2 shows a long error toast, and any other what value is ignored.
 */
package app.contacts.cache

import android.app.ProgressDialog
import android.content.Context
import android.os.Handler
import android.os.Message
import android.widget.Toast

import com.welvono.fsci.R
import results.ActivityResultAction

class ProgressHandler(
        private val context: Context,
        private val dialog: ProgressDialog,
        private val onComplete: ActivityResultAction) : Handler() {
    private val errorMessageId: Int = R.string.error_loading_contact

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)

        when (msg.what) {
            // If dismiss throws, onComplete is skipped and the exception is swallowed.
            1 -> try {
                dialog.dismiss()
                onComplete.run()
            } catch (ignored: Exception) {
            }
            2 -> Toast.makeText(context, context.getString(errorMessageId), Toast.LENGTH_LONG).show()
        }
    }
}
