/*
 * Checks under Robolectric that TraceRegistrar returns unnamed components as they are, and that
 * creating a named component opens a trace section under its name and closes it again.
 */
package app.registrar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRuntime;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrace;

@RunWith(RobolectricTestRunner.class)
public class TraceRegistrarTest {

    @Test
    public void namedComponentsAreTracedAndUnnamedPassUnchanged() {
        Component<String> named = Component.builder(String.class).name("greeting").factory(c -> "hello").build();
        Component<Integer> unnamed = Component.builder(Integer.class).factory(c -> 42).build();
        ComponentRegistrar registrar = () -> Arrays.asList(named, unnamed);

        List<Component<?>> processed = new TraceRegistrar().processRegistrar(registrar);
        // Compared by identity: the unnamed component at index 1 must come back as the very object
        // that was registered.
        assertSame(unnamed, processed.get(1));

        ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
                .addComponentRegistrar(registrar).setProcessor(new TraceRegistrar()).build();
        assertEquals("hello", runtime.get(String.class));
        assertEquals(Integer.valueOf(42), runtime.get(Integer.class));
        // ShadowTrace keeps finished sections; "greeting" among them shows the section was begun,
        // and no open sections shows it was ended.
        assertTrue(ShadowTrace.getPreviousSections().contains("greeting"));
        assertTrue(ShadowTrace.getCurrentSections().isEmpty());
    }
}
