/*
 * Topics manager that turns a TopicsRequest into the platform GetTopicsRequest.
 */
package app.topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.TopicsManager
import android.content.Context

class TopicsManagerAdapter(context: Context) : TopicsManagerBase(context.getSystemService(TopicsManager::class.java) as TopicsManager) {
   public override fun buildRequest(request: TopicsRequest): GetTopicsRequest {
      // Copies the SDK name and the observation flag into the platform builder unchanged.
      val builtRequest: GetTopicsRequest = GetTopicsRequest.Builder().setAdsSdkName(request.adsSdkName).setShouldRecordObservation(request.shouldRecordObservation).build();
      return builtRequest;
   }
}
