package app.transition

import com.bumptech.glide.request.transition.Transition

/** The transition Glide hands to a ViewLoadTarget with the loaded picture. */
typealias LoadTransition = Transition<in Any>
