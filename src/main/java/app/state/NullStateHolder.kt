package app.state

import R.v1_2

/**
 * Shared holder whose factory always yields null.
 */
val emptyState = v1_2<Any?> { null }
