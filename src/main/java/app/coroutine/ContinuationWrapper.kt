package app.coroutine

class ContinuationWrapper protected constructor() : c9.c_2(null) {
    // rethrows a failed result, otherwise hands the value back unchanged
    override fun q(result: Any?): Any? {
        W8.m_2.b(result)
        return result
    }
}
