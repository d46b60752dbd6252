/*
 * Wraps a list of Topic values, with equality that ignores their order.
 */
package app.topics

import java.util.HashSet
import java.util.Objects

class Topics(val topics: List<Topic>) {
   public override fun equals(other: Any?): Boolean {
      if (this === other) {
         return true;
      } else if (other !is Topics) {
         return false;
      } else {
         val size: Int = this.topics.size;
         // A size check comes first, so lists of different lengths never reach the set comparison.
         if (size != other.topics.size) {
            return false;
         } else {
            // Both lists are turned into sets, so [a, a, b] and [a, b, b] compare equal.
            val set: HashSet<Topic> = HashSet(this.topics);
            return set == HashSet(other.topics);
         }
      }
   }

   public override fun hashCode(): Int {
      return Objects.hash(this.topics);
   }

   public override fun toString(): String {
      return "Topics=$topics";
   }
}
