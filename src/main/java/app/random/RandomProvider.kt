/*
 * Hands out a Random fetched from randoms on each call; the cast throws if randoms yields anything
 * else.
 */
package app.random

import java.util.Random

class RandomProvider : RandomSource() {
   val randoms: RandomThreadLocal = RandomThreadLocal();

   override fun current(): Random {
      val local: Any = this.randoms.get();
      return local as Random;
   }
}
