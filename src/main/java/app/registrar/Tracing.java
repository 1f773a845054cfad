package app.registrar;

import android.os.Trace;

// Opens and closes the named trace sections that TraceRegistrar wraps around component creation.
final class Tracing {
  private Tracing() {
  }

  static void begin(String name) {
    Trace.beginSection(name);
  }

  static void end() {
    Trace.endSection();
  }
}
