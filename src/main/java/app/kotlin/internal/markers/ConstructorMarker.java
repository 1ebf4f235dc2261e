package app.kotlin.internal.markers;

/**
 * Marks a constructor meant for generated callers; never made, always passed as null.
 */
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
