/*
 * Adds nothing to SequencesKt__SequenceBuilderKt; the public constructor only calls the parent's.
 */
package app.kotlin.sequences;


public class SequenceBuilderImpl extends SequencesKt__SequenceBuilderKt {
    public SequenceBuilderImpl() {
        super();
    }

}
