package app.registrar;

import androidx.annotation.NonNull;

import b7.c_2;
import b7.e_2;
import b7.j_2;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

public class TraceRegistrar implements j_2 {

  /**
   * Ending in finally keeps each begin paired with an end even when the factory throws, so no
   * trace section is left open; the factory's result or exception passes through unchanged.
   */
  private static Object runTraced(String traceName, c_2 component, e_2 container) {
    try {
      Tracing.begin(traceName);
      return component.h().a(container);
    } finally {
      Tracing.end();
    }
  }

  // Components that have a name get a factory whose creation runs inside a trace section.
  @NonNull
  @Override
  public List a(@NonNull ComponentRegistrar registrar) {
    List<c_2> traced = new ArrayList<>();
    for (c_2 component : registrar.getComponents()) {
      String name = component.i();
      if (name != null) {
        c_2 timed = component.t(container -> runTraced(name, component, container));
        traced.add(timed);
      } else traced.add(component);
    }
    return traced;
  }
}
