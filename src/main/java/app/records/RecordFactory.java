/*
 * Builds one of two row records from five values, choosing the type by an integer selector fixed
 * at construction.
 */
package app.records;

import manualscan.SelectQuarantineEvidence;

import kotlin.jvm.functions.Function5;

public final class RecordFactory implements Function5<Long, String, Object, Long, String, Object> {
    public final int selector;

    public RecordFactory(int selector) {
        this.selector = selector;
    }

    /**
     * Selector 0 casts value to Long for SelectMetadataAfter; any other selector casts it to
     * String for SelectQuarantineEvidence.
     */
    public final Object invoke(Long id, String text, Object value, Long number, String tail) {

        switch (selector) {

            case 0: {
                return new SelectMetadataAfter(id, text, (Long) value, number, tail);
            }

            default: {
                return new SelectQuarantineEvidence(id, text, (String) value, number, tail);
            }
        }
    }
}
