package com.welvono.fsci.model.theme

import answer.AnswerMethod

class BuiltinFSCITheme(answerMethod: AnswerMethod): FSCITheme(answerMethod)
