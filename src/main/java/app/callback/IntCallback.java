/*
 * This interface has a single method, so a lambda that takes one int can implement it.
 */
package app.callback;

/**
 * A callback that takes one int; EntryTask kind 1 hands its argument to it.
 */
public interface IntCallback {
    void call(int value);
}
