/*
 * Shows the activity_2dtest layout as a plain activity screen, with no other setup.
 */
package com.welvono.fsci.lib2d

import android.os.Bundle
import com.welvono.fsci.R
import androidx.appcompat.app.AppCompatActivity

class Test2DActivity : AppCompatActivity()
{
	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_2dtest)
	}
}
