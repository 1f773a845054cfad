package app.util;

/** Base of the Observables factory. */
public abstract class AbstractObservables {
}
