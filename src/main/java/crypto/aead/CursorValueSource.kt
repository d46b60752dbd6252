/*
 * Supplies cursor readings from a value's delegate. Each override fetches the delegate with !!, so
 * a value without one throws NullPointerException, then returns a shifted offset, its result's
 * counts or an index lookup.
 */
package crypto.aead

import geometry.OffsetMath
import layout.AlignmentKey
import offsets.OffsetPacking
import units.IntOffsetMath

class CursorValueSource protected constructor() : CursorBase(null) {

  /** Shifts [offset] by the delegate's position. */
  override fun readOffset(value: Value, offset: Long): Long {
    val delegate: DelegateValue = value.getDelegate()!!
    val position = delegate.position
    // Rebuilds the position from its upper 32 bits and IntOffsetMath.y, then adds offset through
    // OffsetMath.add.
    return OffsetMath.add(OffsetPacking.pack((position shr 32).toInt(), IntOffsetMath.y(position)), offset)
  }

  override fun readCounts(value: Value): Map<AlignmentKey, Int> {
    val delegate: DelegateValue = value.getDelegate()!!
    return delegate.result().counts()
  }

  override fun readIndexOf(value: Value, layout: AlignmentKey): Int {
    val delegate: DelegateBase = value.getDelegate()!!
    return delegate.indexOf(layout)
  }
}
