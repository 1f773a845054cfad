/*
 * Static entry points that forward the source and Action unchanged to ObservableImpl's create and
 * createSimple.
 */
package app.util;

import app.functions.Action;

public abstract class Observables extends AbstractObservables {
   public static Observable create(Source source, Action runOnCollected) {
      return ObservableImpl.create(source, runOnCollected);
   }

   public static Observable createSimple(Action runOnCollected) {
      return ObservableImpl.createSimple(runOnCollected);
   }
}
