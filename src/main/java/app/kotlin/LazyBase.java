package app.kotlin;

/**
 * Parent of LazyKt; adds no members.
 */
public class LazyBase {
}
