/*
 * Value type for one topic, identified by its code together with its taxonomy and model versions.
 */
package app.topics

class Topic(val topicCode: Int, val taxonomyVersion: Long, val modelVersion: Long) {
   public override fun equals(other: Any?): Boolean {
      if (this === other) {
         return true;
      } else if (other !is Topic) {
         return false;
      } else if (other.taxonomyVersion != this.taxonomyVersion) {
         return false;
      } else if (other.modelVersion != this.modelVersion) {
         return false;
      } else {
         // The two versions are compared first, and the topic code last.
         return other.topicCode == this.topicCode;
      }
   }

   public override fun hashCode(): Int {
      // Combines the fields with a multiplier of 31; for example, Topic(5, 1, 2) hashes to
      // (1*31+2)*31+5 = 1028.
      return ((this.taxonomyVersion.hashCode() * 31 + this.modelVersion.hashCode()) * 31 + this.topicCode.hashCode()).hashCode();
   }

   public override fun toString(): String {
      return "Topic { TaxonomyVersion=" + this.taxonomyVersion + ", " + "ModelVersion=" + this.modelVersion + ", " + "TopicCode=" + this.topicCode + " }";
   }
}
