/*
 * Activity for editing three lines of text. The caller passes TITLE, L1, L2 and L3 as extras, the
 * lines appear in editable fields, and a legend lists the %d, %n, %p and %m placeholders. Save
 * returns the edited lines under the same L1 to L3 keys with RESULT_OK, and cancel returns
 * RESULT_CANCELED with no data. Both then finish.
 */
package com.welvono.fsci.view.preferences

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.androminigsm.fscifree.R
import com.welvono.fsci.controller.service.Analytics

class ScreenTextEditor : Activity() {
    private var lineOneView: TextView? = null
    private var lineTwoView: TextView? = null
    private var lineThreeView: TextView? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.trackScreen(this, "ScreenTextEditor", "preference screen text")

        setContentView(R.layout.screen_text_editor)
        val intent = intent
        val bundle = intent.extras
        // Starting the activity without extras makes bundle!! throw. A missing L1 to L3 key only
        // leaves its field empty.
        title = bundle!!.getString("TITLE")

        lineOneView = findViewById<View>(R.id.stringLigne1) as TextView
        lineOneView!!.text = bundle.getString("L1")

        lineTwoView = findViewById<View>(R.id.stringLigne2) as TextView
        lineTwoView!!.text = bundle.getString("L2")

        lineThreeView = findViewById<View>(R.id.stringLigne3) as TextView
        lineThreeView!!.text = bundle.getString("L3")

        (findViewById<View>(R.id.info1) as TextView).text = "%d : " + getString(R.string.stringInfoDate)
        (findViewById<View>(R.id.info2) as TextView).text = "%n : " + getString(R.string.stringInfoContactName)
        (findViewById<View>(R.id.info3) as TextView).text = "%p : " + getString(R.string.stringInfoPhoneNumber)
        (findViewById<View>(R.id.info4) as TextView).text = "%m : " + getString(R.string.stringInfoTextMessage)

        (findViewById<View>(R.id.save) as Button).setOnClickListener {
            val result = Intent()
            result.putExtra("L1", lineOneView!!.text.toString())
            result.putExtra("L2", lineTwoView!!.text.toString())
            result.putExtra("L3", lineThreeView!!.text.toString())
            // The result must be set before finish so that it reaches the caller.
            setResult(RESULT_OK, result)
            finish()
        }

        (findViewById<View>(R.id.cancel) as Button).setOnClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    companion object
}
