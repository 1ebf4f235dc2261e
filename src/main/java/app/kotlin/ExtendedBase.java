/*
 * Adds nothing to ExtendedBaseParent; the public constructor only calls the parent's.
 */
package app.kotlin;

public class ExtendedBase extends ExtendedBaseParent {
    public ExtendedBase() {
        super();
    }

}
