/*
 * A network flag for a DefinitionsRepository: kind 0 requires a validated internet connection, and
 * any other kind requires Wi-Fi. Each isEnabled call checks again using the repository's context.
 */
package com.melratia.trojanscanner.scan.signatures;

import app.scan.utils.CommonUtils;

import com.melratia.trojanscanner.util.FlagProvider;

public final class AvailabilityCheck implements FlagProvider {
    public final DefinitionsRepository owner; public final int kind;
    public AvailabilityCheck(final DefinitionsRepository owner, final int which) { kind=which; this.owner=owner; }
    @Override public final boolean isEnabled() { return kind==0 ? CommonUtils.hasValidatedInternet(owner.context) : CommonUtils.isConnectedViaWifi(owner.context); }
}
