/*
 * Topics manager built on the platform TopicsManager service that keeps TopicsManagerBase's
 * request building.
 */
package app.topics

import android.adservices.topics.TopicsManager
import android.content.Context

class FallbackTopicsManager(context: Context) : TopicsManagerBase(context.getSystemService(TopicsManager::class.java) as TopicsManager) {
}
