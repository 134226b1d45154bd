/*
 * Handles the link-check screen's buttons, choosing the behaviour by the action code given at
 * construction. Action 0 gates the check. In APK mode an unsigned user is sent to the account
 * screen. When APK mode or the DexPatternUtils.hasFeature check holds, the typed text is reduced
 * to extracted domains, written back one per line, and shown in a consent dialog whose confirm
 * button passes the parsed result to LinkConsentListener; otherwise the domains go to the purchase
 * screen. Any other action cancels the model's running work, and the listener reads and writes the
 * activity's input, partial and model fields directly.
 */
package app.domaincheck;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.support.AppHelpers;
import app.scan2.DexPatternUtils;
import app.scan.utils.AlertDialogBuilder;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.account.AccountManager;
import com.melratia.trojanscanner.account.MemberAccountActivity;
import com.melratia.trojanscanner.commerce.ProPurchaseActivity;
import com.melratia.trojanscanner.linkcheck.LinkCheckActivity;

import java.util.List;

public final class LinkCheckClickListener implements View.OnClickListener {
    public final LinkCheckActivity activity;
    /**
     * 0 runs the check flow; every other value cancels the model's current work.
     */
    public final int action;

    public LinkCheckClickListener(LinkCheckActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (this.action) {
            case 0:
                final int stable = LinkCheckActivity.MARKER;

                // APK mode needs a signed-in account first, so this branch opens the account
                // screen without touching the input.
                if(activity.isApkMode() && !AccountManager.getInstance(activity).isSignedIn()) {
                    this.activity.startActivity(new Intent(activity, MemberAccountActivity.class));
                } else if(activity.isApkMode() || DexPatternUtils.hasFeature(activity)) {
                    final EditText inputView = activity.input;

                    // The Kotlin intrinsic throws UninitializedPropertyAccessException when the
                    // activity's input view was never assigned; the throw null after it is never
                    // reached.
                    if(inputView == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("input");
                        throw null;
                    }

                    final DomainSearchResult parsed = DomainExtractorKt.extractDomains(inputView.getText().toString());
                    final List<String> domains = parsed.domains;

                    final TextView inputView2 = activity.input;

                    if(inputView2 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("input");
                        throw null;
                    }

                    // Replaces the typed text with the normalized list, e.g. a paragraph holding
                    // two URLs becomes those two domains on separate lines, so the user sees
                    // exactly what the dialog will list.
                    inputView2.setText(android.text.TextUtils.join("\n", domains));

                    // Sticky OR: once any extraction was incomplete the flag stays true for this
                    // activity, even if a later parse is complete.
                    activity.partial = activity.partial || parsed.incomplete;

                    activity.findViewById(R.id.linkNotice)
                            .setVisibility(activity.partial ? View.VISIBLE : View.GONE);

                    // An empty extraction only shows a toast; no dialog opens and no lookup
                    // starts.
                    if(domains.isEmpty())
                    {
                        Toast.makeText(activity, R.string.link_empty, Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        // Snapshot of the flag when the dialog opens; it becomes
                        // LinkConsentListener's third constructor argument.
                        final boolean partial = activity.partial;
                        final AlertDialogBuilder dialog = new AlertDialogBuilder(activity);

                        dialog.setTitle(R.string.link_consent_title);
                        // The consent text is followed by the same domain list, so the user
                        // confirms the exact set that will be looked up.
                        dialog.setMessage(activity.getString(R.string.link_consent) + "\n\n" + android.text.TextUtils.join("\n", domains));

                        // Cancel has no listener, so dismissing leaves the input rewritten but
                        // starts nothing.
                        dialog.setNegativeButton(android.R.string.cancel, null);
                        dialog.setPositiveButton(R.string.link_check, new LinkConsentListener(activity, parsed, partial));
                        dialog.show();
                    }
                } else {

                    final EditText inputView = activity.input;

                    if(inputView == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("input");
                        throw null;
                    }

                    // Domains are still extracted so the purchase screen receives them, but here
                    // the input field keeps the user's original text.
                    final DomainSearchResult parsed = DomainExtractorKt.extractDomains(inputView.getText().toString());

                    AppHelpers.logAnalyticsEvent(activity, "pro_offer_open", "link");

                    // Extras carry the entry point, the newline-joined domains and the same sticky
                    // partial value as the consent branch, without storing that value back on the
                    // activity.
                    this.activity.startActivity(new Intent(activity, ProPurchaseActivity.class)
                            .putExtra("source", "link")
                            .putExtra(Intent.EXTRA_TEXT, android.text.TextUtils.join("\n", parsed.domains))
                            .putExtra("partial", activity.partial || parsed.incomplete)
                    );
                }

                break;
            default:
                final DomainViewModel model = activity.model;

                if(model == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("model");
                    throw null;
                }

                // Cancels with argument true, whereas LinkConsentListener passes false just before
                // it starts a new lookup.
                model.cancel(true);

                break;
        }
    }
}
