/*
 * Wraps component factories so that each named component is created between Tracing.begin and
 * Tracing.end, while unnamed components pass through unchanged.
 */
package app.registrar;

import androidx.annotation.NonNull;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.util.ArrayList;
import java.util.List;

public class TraceRegistrar implements ComponentRegistrarProcessor {

  /**
   * Runs the component's original factory with the given container and returns its result. The
   * finally block ends the section even when create throws.
   */
  private static Object runTraced(String traceName, Component component, ComponentContainer container) {
    try {
      Tracing.begin(traceName);
      return component.getFactory().create(container);
    } finally {
      Tracing.end();
    }
  }

  // Components that have a name get a factory whose creation runs inside a trace section.
  @NonNull
  @Override
  public List processRegistrar(@NonNull ComponentRegistrar registrar) {
    List<Component> traced = new ArrayList<>();
    for (Component component : registrar.getComponents()) {
      String name = component.getName();
      if (name != null) {
        // The lambda captures the original component, so runTraced calls its factory and not the
        // wrapped one.
        Component timed = component.withFactory(container -> runTraced(name, component, container));
        traced.add(timed);
      } else traced.add(component);
    }
    return traced;
  }
}
