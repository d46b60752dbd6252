/*
 * Value type carrying the ads SDK name and whether the topics call should record an observation.
 */
package app.topics

class TopicsRequest(val adsSdkName: String, val shouldRecordObservation: Boolean) {

   /**
    * The no-argument form sets the flag to false.
    */
   constructor() : this("", false)

   public override fun toString(): String {
      return "GetTopicsRequest: adsSdkName=" + this.adsSdkName + ", shouldRecordObservation=" + this.shouldRecordObservation;
   }

   public override fun equals(other: Any?): Boolean {
      if (this === other) {
         return true;
      } else if (other !is TopicsRequest) {
         return false;
      } else {
         val otherName: String = other.adsSdkName;
         return if (this.adsSdkName != otherName) false else this.shouldRecordObservation == other.shouldRecordObservation;
      }
   }

   public override fun hashCode(): Int {
      // Boolean hashCode is 1231 for true, so name "a" with true gives 97*31+1231 = 4238.
      return this.adsSdkName.hashCode() * 31 + this.shouldRecordObservation.hashCode();
   }
}
