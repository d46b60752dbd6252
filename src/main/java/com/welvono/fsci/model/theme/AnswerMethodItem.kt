package com.welvono.fsci.model.theme

import answer.AnswerMethod

class AnswerMethodItem(val name: String, val drawableId: Int, val answerMethodValue: AnswerMethod)
