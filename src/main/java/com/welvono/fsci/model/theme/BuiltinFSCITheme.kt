/*
 * A theme that uses only the base behaviour, with no file assets.
 */
package com.welvono.fsci.model.theme

import com.welvono.fsci.model.AnswerMethod

class BuiltinFSCITheme(answerMethod: AnswerMethod): FSCITheme(answerMethod)
