/*
 * A Kotlin Function4 that builds one row object from four values. Kind 0 makes a ThreatRecord from
 * two longs and two strings. Any other kind makes a RecordEntity from three longs and a string.
 * The first two arguments must be Long for every kind, and a null one throws NullPointerException
 * when unboxed.
 */
package threat.model;

import kotlin.jvm.functions.Function4;

import quarantine.RecordEntity;

public final class ThreatFactory implements Function4 {
    public final int kind;

    public ThreatFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third, Object fourth) {
        long firstValue = ((Long) first).longValue();
        long secondValue = ((Long) second).longValue();
        switch (kind) {
            case 0: {
                String threatRule = (String) third;
                String threatLevel = (String) fourth;
                // These getClass() calls reject a null rule or level with NullPointerException
                // before the record is built. The other kinds pass their string on without such a
                // check.
                threatRule.getClass();
                threatLevel.getClass();
                return new ThreatRecord(firstValue, secondValue, threatRule, threatLevel);
            }
            case 1: {
                long thirdValue = ((Long) third).longValue();
                String text = (String) fourth;
                return new RecordEntity(firstValue, secondValue, thirdValue, text);
            }
            default: {
                long thirdValue = ((Long) third).longValue();
                String text = (String) fourth;
                return new RecordEntity(firstValue, secondValue, thirdValue, text);
            }
        }
    }
}
