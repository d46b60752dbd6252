/*
 * Base call-screen theme that keeps the chosen answer method and maps it to a layout resource.
 * Subclasses may override the apply hook to decorate an inflated call layout.
 */
package com.welvono.fsci.model.theme

import com.welvono.fsci.model.AnswerMethod
import android.content.Context
import com.welvono.fsci.R
import com.welvono.fsci.view.view.CallViewLayout
import java.io.IOException

abstract class FSCITheme(var answerMethod: AnswerMethod)
{
	/**
	 * Does nothing by default, so themes without assets leave the layout unchanged.
	 */
	@Throws(IOException::class)
	open fun applyThemeOnCallViewLayout(context: Context, callViewLayout: CallViewLayout)
	{
	}

	/**
	 * Portrait returns one layout for every answer method.
	 */
	fun getLayout(portrait: Boolean): Int
	{
		if (portrait) return R.layout.callviewlayout_portrait

		// The when is exhaustive, so a new AnswerMethod value needs a branch here. Default and
		// Undefined share the same layout.
		return when(answerMethod)
		{
			AnswerMethod.Default -> R.layout.callviewlayout_answermethod_answer
			AnswerMethod.Undefined -> R.layout.callviewlayout_answermethod_answer
			AnswerMethod.WithButtonTopInfos -> R.layout.callviewlayout_answermethod_ud
			AnswerMethod.WithImageButtonTopInfos -> R.layout.callviewlayout_answermethod_slidedown
			AnswerMethod.Slide -> R.layout.callviewlayout_answermethod_lr
			AnswerMethod.WithImageButton -> R.layout.callviewlayout_answermethod_buttonud
			AnswerMethod.BottomAppBar -> R.layout.callviewlayout_answermethod_none
		}
	}
}
