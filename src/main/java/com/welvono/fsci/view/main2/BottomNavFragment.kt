/*
 * Declares a Fragment subclass that adds no views or behavior.
 */
package com.welvono.fsci.view.main2

import androidx.fragment.app.Fragment

class BottomNavFragment : Fragment()
