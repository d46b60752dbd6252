/*
 * Activity that inflates the shared activity_main layout, makes its toolbar the support action
 * bar, then calls two one-letter methods on that action bar.
 */
package com.welvono.fsci.view.main.contactdetail

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.navigation.Navigation
import com.androminigsm.fscifree.R
import com.welvono.fsci.ViewIds

class AssignPictureActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Resolves the navigation controller of the main nav host
        Navigation.a(this)

        val toolbar = findViewById<Toolbar>(ViewIds.id.toolbar)
        // This must run first, since supportActionBar stays null without it and the ?. calls below
        // would then do nothing.
        setSupportActionBar(toolbar)
        supportActionBar?.a(false)
        supportActionBar?.a()
    }
}
