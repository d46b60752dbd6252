package app.coroutine

class PassThroughContinuation protected constructor() : c9.g_2(null) {
    // rethrows a failed result, otherwise hands the value back unchanged
    override fun q(result: Any?): Any? {
        W8.m_2.b(result)
        return result
    }
}
