/*
 * Builds the lists a settings screen shows for choosing a visual theme and an answer method.
 * Themes are found by scanning the theme directory. Each subdirectory with a theme.json becomes a
 * ThemeItem whose id is the directory name. The default theme always comes first, with an empty
 * id.
 */
package com.welvono.fsci.controller.service

import android.content.Context
import com.welvono.fsci.R
import com.welvono.fsci.model.AnswerMethod
import com.welvono.fsci.model.theme.AnswerMethodItem
import com.welvono.fsci.model.theme.FileFSCITheme
import com.welvono.fsci.model.theme.ThemeItem
import com.welvono.libcommon.controller.tool.Tool
import java.io.File

object ThemeListService {
    fun getInstalledNewThemeList(context: Context): ArrayList<ThemeItem> {
        val res = ArrayList<ThemeItem>()
        res.add(ThemeItem("", context.getString(R.string.themeDefaultTitle), true))

        val dir = File(Tool.getThemePath(context))
        // list() returns null when the directory is missing or unreadable. In that case only the
        // default entry is returned.
        val subdirs = dir.list()

        if (subdirs != null) {
            for (fileName in subdirs) {
                val subdir = File(dir, fileName)
                if (subdir.exists() && subdir.isDirectory) {
                    val dest = File(Tool.getThemePath(context, fileName), "theme.json")
                    if (dest.exists()) {
                        try {
                            // Loading is done only to read the metadata. Missing name, description
                            // or author fields become empty strings.
                            val fsciTheme = FileFSCITheme(fileName, AnswerMethod.Default)
                            fsciTheme.loadFromJson(context)
                            val name = fsciTheme.themeData?.name ?: ""
                            val description = fsciTheme.themeData?.description ?: ""
                            val author = fsciTheme.themeData?.author ?: ""
                            res.add(ThemeItem(fileName, name, true, description, author))
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }

        return res
    }

    /**
     * Returns the answer methods in a fixed display order, five entries or six with showDefault.
     * The extra first entry carries AnswerMethod.Undefined, so a caller can offer falling back to
     * the general setting.
     */
    fun getAnswerMethods(context: Context, showDefault: Boolean): ArrayList<AnswerMethodItem>{
        val res = ArrayList<AnswerMethodItem>()

        if (showDefault)
            res.add(AnswerMethodItem(context.getString(R.string.defaultSetting), R.drawable.ic_action_block, AnswerMethod.Undefined))


        res.add(AnswerMethodItem(context.getString(R.string.displayMode0), R.drawable.answer_method_default, AnswerMethod.Default))
        res.add(AnswerMethodItem(context.getString(R.string.answerMethodImage), R.drawable.answer_method_image, AnswerMethod.WithImageButton))
        res.add(AnswerMethodItem(context.getString(R.string.displayMode1), R.drawable.answer_method_slide, AnswerMethod.Slide))
        res.add(AnswerMethodItem(context.getString(R.string.answerMethodTopInfos), R.drawable.answer_method_top, AnswerMethod.WithButtonTopInfos))
        res.add(AnswerMethodItem(context.getString(R.string.answerMethodTopInfosImages), R.drawable.answer_method_top_images, AnswerMethod.WithImageButtonTopInfos))

        return res
    }
}
