package app.kotlin;

/**
 * Parent of ExtendedBase; adds no members.
 */
public class ExtendedBaseParent {
}
