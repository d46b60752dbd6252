/*
 * Immutable value pairing a name with a numeric rid, compared by both fields.
 */
package com.welvono.fsci.controller.service

data class MiniGroup(val name: String, val rid: Long)
