package app.dispatch2;

import outcome.ScanResult;

import android.content.Context;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.melratia.trojanscanner.app.App;

import app.billing.ResultDispatcher;
import app.dispatch.DetailsCallback;
import container.AppContainer;
import scanui.Handler2;

/**
 * Each instance serves one role chosen by type, and target holds the object that role works on.
 * Every method casts target to the class it expects, so calling a method meant for another role
 * fails with ClassCastException. Roles: 2 the billing connection listener, 17 the purge queue, 23
 * and 24 view holders of bindings, the others a result poster.
 */
public final class TaggedDispatcher implements BillingClientStateListener {
    public final int type;
    public static long unsetTimestamp = -1L;
    public Object target;

    // The connection result's response code goes to the dispatcher.
    @Override
    public void onBillingSetupFinished(BillingResult result) {
        ((ResultDispatcher) this.target).invoke(Integer.valueOf(result.getResponseCode()));
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    public void postTask(ScanResult result) {
        ((Handler2) this.target).handler.post(new DetailsCallback(29, this, result));
    }

    public TaggedDispatcher(int type, boolean unused) {
        this.type = type;
    }

    public TaggedDispatcher(Context context) {
        this.type = 17;
        App.getComponent();
        this.target = AppContainer.from(context).component;
    }

    public TaggedDispatcher(ScrollView svClose, TextView tvClose, Button btnClose) {
        this.type = 23;
        // Only the button is kept; the scroll view and text view are not stored.
        this.target = btnClose;
    }

    public TaggedDispatcher(int type, Object target) {
        this.type = type;
        this.target = target;
    }
}
