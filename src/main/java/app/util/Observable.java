package app.util;

/** A value source that runs an action once its values are collected. */
public interface Observable {
}
