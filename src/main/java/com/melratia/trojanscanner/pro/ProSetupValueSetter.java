/*
 * Stores a value from the setup screen into one ProSetupActivity field, chosen by the target given
 * at construction, and returns Unit so it can serve as a Kotlin Function1.
 */
package com.melratia.trojanscanner.pro;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ProSetupValueSetter implements Function1 {
    public final ProSetupActivity activity;
    public final int target;

    public ProSetupValueSetter(final ProSetupActivity activity, final int target) {
        this.target = target;
        this.activity = activity;
    }

    @Override
    public final Object invoke(final Object o) {
        switch (this.target) {
            case 3:
                // Integer targets unbox the argument, so a value that is not an Integer throws
                // ClassCastException.
                this.activity.scanChoice = (int) o;
                break;
            case 2:
                this.activity.updateChoice = (int) o;
                break;
            case 1:
                this.activity.spyChoice = (int) o;
                break;
            case 0:
                final String s = (String) o;
                final ProSetupActivity activity = this.activity;
                // While the activity is saving, incoming strings are ignored and pendingCapability
                // keeps its value.
                if (!activity.saving) {
                    activity.pendingCapability = s;
                }
                break;
            default:
                this.activity.afterDatabaseChoice = (int) o;
                break;
        }
        return Unit.INSTANCE;
    }
}
