/*
 * A named answer method option paired with a drawable resource id.
 */
package com.welvono.fsci.model.theme

import com.welvono.fsci.model.AnswerMethod

class AnswerMethodItem(val name: String, val drawableId: Int, val answerMethodValue: AnswerMethod)
