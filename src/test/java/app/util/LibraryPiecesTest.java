/*
 * Calls the Pairs, VersionDefaults and Observables factories and checks that each keeps exactly
 * what it was given, comparing passed objects by identity.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.functions.Action;

import org.junit.Test;

public class LibraryPiecesTest {

    @Test
    public void factoriesKeepWhatTheyAreGiven() {
        Pair pair = Pairs.pair("a", 1);
        assertEquals("a", pair.first);
        assertEquals(1, pair.second);

        Version version = VersionDefaults.createDefaultVersion();
        // Each call must build a new Version, not hand back one shared instance.
        assertNotSame(version, VersionDefaults.createDefaultVersion());
        assertEquals("1.8.22", version.major + "." + version.minor + "." + version.patch);

        Source source = new Source() { };
        Action action = () -> { };
        ObservableImpl full = (ObservableImpl) Observables.create(source, action);
        assertSame(source, full.source);
        assertSame(action, full.runOnCollected);
        // The simple form keeps the action but leaves the source null.
        ObservableImpl simple = (ObservableImpl) Observables.createSimple(action);
        assertNull(simple.source);
        assertSame(action, simple.runOnCollected);
    }
}
