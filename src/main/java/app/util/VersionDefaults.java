/*
 * Supplies a shared singleton and a static factory that returns a new Version of 1, 8, 22 on each
 * call.
 */
package app.util;

final class VersionDefaults {
   public static final VersionDefaults INSTANCE = new VersionDefaults();

   public static final Version createDefaultVersion() {
      return new Version(1, 8, 22);
   }

   private VersionDefaults() {
   }
}
