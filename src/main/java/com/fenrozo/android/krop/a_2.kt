package com.fenrozo.android.krop

/**
 * Forwards crop state callbacks to a [KropView].
 */
internal class a_2(private val a: KropView) : b_2.e_2 {
    /**
     * Called through b_2.e_2 when the crop state changes; the body only reads cropListener and
     * does not invoke it.
     */
    override fun a() {
        a.cropListener
    }

}
