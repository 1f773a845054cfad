/*
 * Keeps three final integer parts, set by the constructor and read directly as public fields.
 */
package app.util;

/** A major.minor.patch version number. */
public final class Version {
   public final int major;
   public final int minor;
   public final int patch;

   public Version(int major, int minor, int patch) {
      this.major = major;
      this.minor = minor;
      this.patch = patch;
   }
}
