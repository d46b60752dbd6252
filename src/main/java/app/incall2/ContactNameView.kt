package app.incall2

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/** Stands in for a picture: the contact's name in large letters, centred. */
@SuppressLint("ViewConstructor")
class ContactNameView(context: Context, text: String) : AppCompatTextView(context) {
    init {
        this.text = text
        gravity = Gravity.CENTER
        textSize = 48f
    }
}
