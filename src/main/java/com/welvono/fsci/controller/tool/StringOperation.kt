/*
 * Replaces characters whose codes fall between MIN and MAX with plain ASCII strings taken from a
 * lookup table. The table is filled once when the object is initialized. sansAccent indexes it by
 * subtracting MIN from each character's code and leaves every other character unchanged.
 */
package com.welvono.fsci.controller.tool

import java.util.Vector

object StringOperation {
    /**
     * initMap appends to this Vector, and after init map refers to the same Vector.
     */
    private val initMap : Vector<String> = Vector()
    private val MIN = 192
    private val MAX = 255
    private val map : Vector<*>

    init {
        map = initMap()
    }

    /**
     * Entries are positional: index 0 serves code MIN, so the order of the add calls is itself the
     * mapping.
     */
    private fun initMap(): Vector<String> {
        initMap.add("A")
        initMap.add("A")
        initMap.add("A")
        initMap.add("A")
        initMap.add("A")
        initMap.add("A")
        initMap.add("AE")
        initMap.add("C")
        initMap.add("E")
        initMap.add("E")
        initMap.add("E")
        initMap.add("E")
        initMap.add("I")
        initMap.add("I")
        initMap.add("I")
        initMap.add("I")
        initMap.add("D")
        initMap.add("N")
        initMap.add("O")
        initMap.add("O")
        initMap.add("O")
        initMap.add("O")
        initMap.add("O")
        initMap.add("*")
        initMap.add("0")
        initMap.add("U")
        initMap.add("U")
        initMap.add("U")
        initMap.add("U")
        initMap.add("Y")
        initMap.add("e")
        initMap.add("B")

        initMap.add("a")
        initMap.add("a")
        initMap.add("a")
        initMap.add("a")
        initMap.add("a")
        initMap.add("a")
        initMap.add("ae")
        initMap.add("c")
        initMap.add("e")
        initMap.add("e")
        initMap.add("e")
        initMap.add("e")
        initMap.add("i")
        initMap.add("i")
        initMap.add("i")
        initMap.add("i")
        initMap.add("d")
        initMap.add("n")
        initMap.add("o")
        initMap.add("o")
        initMap.add("o")
        initMap.add("o")
        initMap.add("o")
        initMap.add("/")
        initMap.add("0")
        initMap.add("u")
        initMap.add("u")
        initMap.add("u")
        initMap.add("u")
        initMap.add("y")
        initMap.add("e")
        initMap.add("y")
        initMap.add("y")
        return initMap
    }

    fun sansAccent(chaine: String): String {
        var result = chaine
        try {
            val sb = StringBuffer(chaine)

            val longueur = sb.length

            // Multi-letter replacements shift the following positions in the buffer.
            var offset = 0
            // Example: a code of 198 gives index 6, which holds "AE"; that two-letter string
            // raises offset to 1, so the next character of chaine is replaced at buffer position i
            // + 1.
            for (i in 0..longueur - 1) {
                // Characters are read from the unchanged chaine, while writes go to sb, shifted by
                // offset.
                var code = chaine[i].toInt()
                if (code >= MIN && code <= MAX) {
                    code -= MIN
                    val replacement = map[code].toString()
                    sb.replace(i + offset, i + offset + 1, replacement)
                    offset += replacement.length - 1
                }
            }
            result = sb.toString()
        } catch (e: Exception) {

        }

        return result
    }
}
