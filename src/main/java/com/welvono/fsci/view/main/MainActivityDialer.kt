/*
 * Declares a bodiless subclass that inherits everything from MainActivity unchanged.
 */
package com.welvono.fsci.view.main

/**
 * Compiles only because MainActivity is declared open or abstract.
 */
class MainActivityDialer : MainActivity()
