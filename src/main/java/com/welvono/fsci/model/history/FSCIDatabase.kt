package com.welvono.fsci.model.history

import dao.CallDao
import dao.FootageDao
import r3.p_2

/**
 * Abstract so the subclass supplies the DAO implementations.
 */
abstract class FSCIDatabase: p_2() {
	abstract fun callDao(): CallDao
	abstract fun footageDao(): FootageDao

}
