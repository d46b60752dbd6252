/*
 * Enumerates seven answer method variants, including Undefined and combined top-info layouts.
 */
package com.welvono.fsci.model

enum class AnswerMethod {
    Undefined,
    Default,
    Slide,
    WithImageButton,
    WithButtonTopInfos, WithImageButtonTopInfos,
    BottomAppBar
}
