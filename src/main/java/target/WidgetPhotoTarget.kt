package target

import android.content.Context
import android.widget.RemoteViews
import com.bumptech.glide.request.target.AppWidgetTarget
import com.welvono.fsci.R

/**
 * Glide target that puts the loaded contact picture into the contact widget's image
 * (R.id.wContact) and pushes the views to that widget.
 */
class WidgetPhotoTarget(context: Context, views: RemoteViews, widgetId: Int) :
    AppWidgetTarget(context, R.id.wContact, views, widgetId)
