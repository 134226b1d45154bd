/*
 * Holds a snapshot of the view model generation, the account session version and the config
 * request counter, and when invoked returns a Boolean saying whether that snapshot still holds. A
 * domain lookup uses it to learn whether its cached data has gone stale. In account mode the
 * account must still be signed in with the same session version. Otherwise the config counter must
 * be unchanged and the feature check on the application must pass.
 */
package app.domaincheck;

import android.app.Application;

import app.scan2.DexPatternUtils;
import com.melratia.trojanscanner.account.AccountManager;

public final class CacheValidityCheck implements kotlin.jvm.functions.Function0 {
    public final int generation;
    public final DomainViewModel viewModel;
    public final boolean useAccount;
    public final AccountManager accountManager;
    public final long sessionVersion;
    public final long requestCounter;

    public CacheValidityCheck(int generation, DomainViewModel viewModel, boolean useAccount, AccountManager accountManager, long sessionVersion, long requestCounter) {
        this.generation = generation;
        this.viewModel = viewModel;
        this.useAccount = useAccount;
        this.accountManager = accountManager;
        this.sessionVersion = sessionVersion;
        this.requestCounter = requestCounter;
    }

    @Override
    public final Object invoke() {
        boolean valid = false;
        // Each cancel raises the view model's generation, so a mismatch here returns false in
        // either mode.
        if(this.generation == this.viewModel.generation) {
            if(this.useAccount) {
                if(this.accountManager.isSignedIn() && this.sessionVersion == this.accountManager.sessionVersion) {
                    valid = true;
                }
            } else if(this.requestCounter == ConfigLoader.requestCounter.get()) {
                Application application = this.viewModel.getApplication();
                if(DexPatternUtils.hasFeature(application)) {
                    valid = true;
                }
            }
        }
        return Boolean.valueOf(valid);
    }
}
