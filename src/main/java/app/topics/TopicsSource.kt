/*
 * Base contract for suspending topic lookups that may return null.
 */
package app.topics

abstract class TopicsSource {
   public abstract suspend fun getTopics(request: TopicsRequest): Topics?
}
