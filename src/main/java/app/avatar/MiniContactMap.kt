/*
 * HashMap from Long keys to MiniContact values, adding no behaviour.
 */
package app.avatar

class MiniContactMap() : HashMap<Long, MiniContact>()
