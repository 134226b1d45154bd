package app.domaincheck;

import android.app.Application;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.scan2.DexPatternUtils;

import com.melratia.trojanscanner.account.AccountManager;
import com.melratia.trojanscanner.commerce.funnel.FunnelManager;
import com.melratia.trojanscanner.linkcheck.LinkCheckActivity;

import java.util.List;
import java.util.UUID;

/**
 * Starts the lookup after the user accepts the consent dialog.
 */
public final class LinkConsentListener implements DialogInterface.OnClickListener {
    public final boolean consented;
    public final DomainSearchResult result;
    public final LinkCheckActivity activity;

    public LinkConsentListener(LinkCheckActivity activity, DomainSearchResult result, boolean consented) {
        this.activity = activity;
        this.result = result;
        this.consented = consented;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final LinkCheckActivity activity = this.activity;
        final DomainSearchResult result = this.result;
        final boolean consented = this.consented;

        final EditText inputView = activity.input;

        if(inputView == null) {
            runtime.Checks.throwUninitialized("input");
            throw null;
        }

        inputView.clearFocus();

        Object serviceObj = activity.getSystemService("input_method");
        InputMethodManager inputMgr = (InputMethodManager) (serviceObj instanceof InputMethodManager ? serviceObj : null);

        if(inputMgr != null) {
            final EditText inputView2 = activity.input;

            if(inputView2 == null) {
                runtime.Checks.throwUninitialized("input");
                throw null;
            }

            inputMgr.hideSoftInputFromWindow(inputView2.getWindowToken(), 0);
        }

        final TaskDispatcher model = activity.model;

        if(model == null) {
            runtime.Checks.throwUninitialized("model");
            throw null;
        }

        final List<String> domains = result.domains;
        final boolean apk = activity.isAccountMode();

        // Cancelling comes before the generation is read, so the new task gets the generation as
        // it stands after cancelling.
        model.cancel(false);

        // Eligibility is checked again because sign-in or the feature may have changed while the
        // dialog was open. If not eligible, it returns without starting a task.
        if(apk) {
            final Application app = model.application;

            if (!AccountManager.getInstance(app).isSignedIn()) {
                return;
            }
        }
        else
        {
            final Application app = model.application;

            if (!DexPatternUtils.hasFeature(app)) {
                return;
            }
        }

        // Duplicates are removed and at most 20 domains are checked. The full list is still passed
        // to the task.
        final List<String> pending = kotlin.collections.CollectionsKt.take(kotlin.collections.CollectionsKt.toList(kotlin.collections.CollectionsKt.toSet(domains)), 20);

        // Funnel registration happens only in feature mode with something to check.
        if(!apk && !pending.isEmpty())
        {
            Object getpending;

            try {
                final UUID uuid = UUID.randomUUID();
                getpending = uuid.toString();
            } catch (Throwable t) {
                getpending = new core.ExceptionWrapper(t);
            }

            // If UUID creation fails, pendingId becomes null and registration is skipped.
            final String pendingOperationId = (String) (getpending instanceof core.ExceptionWrapper ? null : getpending);

            model.pendingId = pendingOperationId;

            if (pendingOperationId != null)
                FunnelManager.registerOperation(pendingOperationId, null,"link_check","link_check");
        }

        final int getgeneration = model.generation;
        final Application app = model.application;
        final AccountManager account = AccountManager.getInstance(app);
        // Taken so the task can tell whether the account changed while it ran.
        final long getVersion = account.sessionVersion;

        model.state.setValue(new SearchState(6, null));
        model.executor.execute(new DomainLookupTask(model, getgeneration, apk, account, getVersion, pending, consented, domains));
    }
}
