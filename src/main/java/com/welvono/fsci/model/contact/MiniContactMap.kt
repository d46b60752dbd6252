/*
 * Names a HashMap of MiniContact values keyed by Long.
 */
package com.welvono.fsci.model.contact

class MiniContactMap : HashMap<Long, MiniContact>()
