/*
 * Declares an activity that only runs the base AppCompatActivity creation and sets no layout.
 */
package com.welvono.fsci.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class JUnitActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
