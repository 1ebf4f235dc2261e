package app.kotlin.sequences;

import kotlin.sequences.SequencesKt__SequenceBuilderKt;

/**
 * Adds no members; everything comes from SequencesKt__SequenceBuilderKt.
 */
public class SequenceBuilderImpl extends SequencesKt__SequenceBuilderKt {
    public SequenceBuilderImpl() {
        super();
    }

}
