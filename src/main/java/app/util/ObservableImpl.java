package app.util;

import app.functions.Action;

/** Keeps the source and the action it is given; a simple one has no source. */
final class ObservableImpl implements Observable {
   final Source source;
   final Action runOnCollected;

   private ObservableImpl(Source source, Action runOnCollected) {
      this.source = source;
      this.runOnCollected = runOnCollected;
   }

   static Observable create(Source source, Action runOnCollected) {
      return new ObservableImpl(source, runOnCollected);
   }

   static Observable createSimple(Action runOnCollected) {
      return new ObservableImpl(null, runOnCollected);
   }
}
