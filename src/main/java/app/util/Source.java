package app.util;

/** Where an Observable takes its values from. */
public interface Source {
}
