/*
 * Runs off the main thread as one domain lookup. It loads a cached lookup from VerdictStore in
 * account mode or from ConfigLoader otherwise, then checks that the generation and the account
 * session are still current. If the cache is missing or expired, it posts a single result state.
 * If not, it checks each domain through a DomainVerdictClient and posts a progress state after
 * every domain. It then closes the client and posts a final state whose evidence class depends on
 * how many verdicts were definite. Every state goes to the main thread through the view model's
 * handler.
 */
package app.domaincheck;

import app.billing.DispatchTask;
import app.scan5.ScanHelpers;
import app.util.CommonHelpers;
import com.melratia.trojanscanner.account.AccountManager;
import com.melratia.trojanscanner.activity.TaskRunnable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public final class DomainLookupTask implements java.lang.Runnable {
    public final DomainViewModel viewModel;
    public final int generation;
    public final boolean useAccount;
    public final AccountManager accountManager;
    public final long sessionVersion;
    public final List domains;
    public final boolean incomplete;
    public final List sourceDomains;

    public DomainLookupTask(DomainViewModel viewModel, int generation, boolean useAccount, AccountManager accountManager, long sessionVersion, List domains, boolean incomplete, List sourceDomains) {
        this.viewModel = viewModel;
        this.generation = generation;
        this.useAccount = useAccount;
        this.accountManager = accountManager;
        this.sessionVersion = sessionVersion;
        this.domains = domains;
        this.incomplete = incomplete;
        this.sourceDomains = sourceDomains;
    }

    @Override
    public final void run() {
        DomainViewModel domainViewModel = this.viewModel;
        int generation = this.generation;
        boolean useAccount = this.useAccount;
        AccountManager accountManager = this.accountManager;
        long sessionVersion = this.sessionVersion;
        List domains = this.domains;
        boolean incomplete = this.incomplete;
        List sourceDomains = this.sourceDomains;
        try {
            Object loaded;
            try {
                if(useAccount) {
                    loaded = new VerdictStore(domainViewModel.getApplication()).getVerdict();
                } else {
                    loaded = new ConfigLoader(domainViewModel.getApplication()).getConfig();
                }
            } catch(Throwable throwable) {
                loaded = new kotlin.Result.Failure(throwable);
            }
            // A failed load becomes null, which takes the same path as an expired cache below.
            CachedLookup cachedLookup = (CachedLookup) (loaded instanceof kotlin.Result.Failure ? null : loaded);
            // If the generation or the session changed while loading, nothing is posted and run
            // simply ends.
            if(generation == domainViewModel.generation && (!useAccount || accountManager.isSignedIn() && sessionVersion == accountManager.sessionVersion)) {
                DomainVerdictClient domainVerdictClient = null;
                ArrayList results = null;
                // The expiry is in seconds, so milliseconds are divided first. For example, 999999
                // ms gives 999, so an expiry of 1000 still counts as valid.
                if(cachedLookup != null && cachedLookup.expiresAtSeconds > System.currentTimeMillis() / 1000) {
                    // The counter is read now so that CacheValidityCheck can later see whether the
                    // config was reloaded during the loop.
                    long requestCounter = ConfigLoader.requestCounter.get();
                    domainVerdictClient = new DomainVerdictClient(cachedLookup, useAccount, new CacheValidityCheck(generation, domainViewModel, useAccount, accountManager, sessionVersion, requestCounter));
                    // Publishing the client lets cancel on the view model close it while this loop
                    // is running.
                    domainViewModel.currentTask = domainVerdictClient;
                    results = new ArrayList();
                }
                if(domainVerdictClient == null) {
                    // Flags 3 give a state with busy false, empty rows and setup true.
                    SearchState searchState = new SearchState(3, null);
                    DispatchTask dispatchTask = new DispatchTask(generation, domainViewModel, searchState, CommonHelpers.classifyLinkEvidence(2, domains.size(), 0, !incomplete, true));
                    domainViewModel.handler.post(dispatchTask);
                    return;
                }
                boolean interrupted = false;
                try {
                    Iterator it = domains.iterator();
                    while(it.hasNext()) {
                        String str = (String) it.next();
                        // Checked before each domain so that a cancel stops further lookups. An
                        // interrupted run posts no final state and leaves currentTask as it is.
                        if(generation != domainViewModel.generation) {
                            interrupted = true;
                            break;
                        }
                        results.add(domainVerdictClient.checkDomain(str));
                        if(generation == domainViewModel.generation) {
                            // A copy is posted so the state seen on the main thread does not
                            // change as later results are added to the list.
                            SearchState searchState2 = new SearchState(4, new ArrayList(results));
                            // Kind 13 sets the progress state while the generation still matches.
                            app.dispatch.DispatchTask progressRunnable = new app.dispatch.DispatchTask(generation, domainViewModel, searchState2, 13);
                            domainViewModel.handler.post(progressRunnable);
                        }
                    }
                } catch(Throwable throwable) {
                    // closeFinally closes the client and rethrows. An Exception then reaches the
                    // catch below and posts a TaskRunnable.
                    kotlin.io.CloseableKt.closeFinally(domainVerdictClient, throwable);
                    throw throwable;
                }
                domainVerdictClient.close();
                if(interrupted) {
                    return;
                }
                if(generation == domainViewModel.generation) {
                    int matched;
                    if(results.isEmpty()) {
                        matched = 0;
                    } else {
                        Iterator it3 = results.iterator();
                        matched = 0;
                        while(it3.hasNext()) {
                            // Only THREAT, ALLOWLIST and NOT_LISTED are counted, so UNAVAILABLE,
                            // ACCESS, RATE_LIMIT and INVALID results stay out of matched.
                            if(ScanHelpers.setOf(new VerdictStatus[]{VerdictStatus.THREAT, VerdictStatus.ALLOWLIST, VerdictStatus.NOT_LISTED}).contains(((ScanResult) it3.next()).status) && ++matched < 0) {
                                throw new ArithmeticException("Count overflow has happened.");
                            }
                        }
                    }
                    // The completeness argument needs untruncated input and at most 20 distinct
                    // source domains. The last argument is true when any result went uncounted;
                    // for example, 3 results with 2 matched gives true.
                    int evidence = CommonHelpers.classifyLinkEvidence(1, domains.size(), matched, !incomplete && new LinkedHashSet(sourceDomains).size() <= 20, matched < results.size());
                    // Flags 5 clear busy and setup and keep the copied rows.
                    SearchState searchState3 = new SearchState(5, new ArrayList(results));
                    DispatchTask dispatchTask = new DispatchTask(generation, domainViewModel, searchState3, evidence);
                    domainViewModel.handler.post(dispatchTask);
                }
                // The field is cleared only if it still holds this run's client, since a newer run
                // may have replaced it.
                if(domainViewModel.currentTask == domainVerdictClient) {
                    domainViewModel.currentTask = null;
                }
            }
        } catch(Exception e) {
            TaskRunnable taskRunnable = new TaskRunnable(generation, domainViewModel);
            domainViewModel.handler.post(taskRunnable);
        }
    }
}
