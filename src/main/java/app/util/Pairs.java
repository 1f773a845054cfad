/*
 * Builds a Pair from two values in the order given, with no checks on either.
 */
package app.util;

public abstract class Pairs {
   public static final Pair pair(Object first, Object second) {
      return new Pair(first, second);
   }
}
