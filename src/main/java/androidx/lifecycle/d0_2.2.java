// The kinds of androidx.lifecycle.d0_2 that the built class does not hold: copies of library code
// merged into the class by the optimizer (lifecycle, activity draw reporting and recreate, emoji,
// carousel and material sheet helpers) and kinds 15, 17 and 20 to 22, which no built class
// creates. The file stays out of the build.
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.support.v4.media.session.a_2;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.internal.play_billing.u0_2;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.melratia.trojanscanner.changes.DexScanResult;
import com.melratia.trojanscanner.changes.PendingCheck;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;
import autoscan.ScanHelper;
import app.scan5.ComponentHolder;
import app.scan5.HudTextRenderer;
import app.scan5.ScanHelpers;
import app.core2.ServiceAdapter;
import app.scan2.DexPatternUtils;
import deferred.DeferredRunnable;
import dispatch.DrawReporter;
import app.dispatch.PurchaseUpdateListener;
import app.dispatch.ReportDrawnExecutor;
import emoji.EmojiFontRequest;
import executor.TaskExecutor;
import font.FontFetchResult;
import format.PriceFormatter;
import jobs.CallbackHolder;
import navigation.NavListener;
import recreate.ActivityRecreator;
import recreate.LifecycleCallbacks;
import refresh.RefreshTask;
import remote.RemoteSync;
import app.billing.TextRowLayout;
import support.ConfigurationLocales;
import sync.Channel;
import sync.Payload;
import task.Cancelable;
import text.HexUtils;
import trace.TraceIds;
import typeface.TypefaceCompatHolder;

/**
 * Runs one deferred task picked by m against the object in n; each case casts n to the type its
 * kind expects, so a task built with a mismatched kind and object throws ClassCastException when
 * run.
 */
public final class d0_2 implements Runnable {

    @Override
    public final void run() {
        // Kinds 0 to 4, 15 and 17 to 23 are handled inline or forwarded here, and every other
        // value reaches the default case, which relaunches an activity.
        int i = this.m;
        switch (i) {
            case 0:
                g0_2 pauseTracker = (g0_2) this.n;
                u_2 changeItem = pauseTracker.r;
                // ON_STOP can only follow once o has been set, and o is set in the same step that
                // sends ON_PAUSE, so within this run the pause event always goes to d before the
                // stop event.
                if (pauseTracker.n == 0) {
                    pauseTracker.o = true;
                    changeItem.d(m_2.ON_PAUSE);
                }
                if (pauseTracker.m == 0 && pauseTracker.o) {
                    changeItem.d(m_2.ON_STOP);
                    pauseTracker.p = true;
                    return;
                }
                return;
            case 1:
                CallbackHolder callbackHolder = (CallbackHolder) this.n;
                // A null holder is skipped; otherwise its callback is cleared by passing null.
                if (callbackHolder != null) {
                    callbackHolder.clearCallback(null);
                    return;
                }
                return;
            case 2:
                ReportDrawnExecutor reportDrawnExecutor = (ReportDrawnExecutor) this.n;
                // The pending task runs at most once per assignment: it is cleared only after
                // run() returns, so a task that throws stays in pendingTask.
                Runnable runnable = reportDrawnExecutor.pendingTask;
                if (runnable != null) {
                    runnable.run();
                    reportDrawnExecutor.pendingTask = null;
                    return;
                }
                return;
            case 3:
                DrawReporter.report((DrawReporter) this.n);
                return;
            case 4:
                ((CarouselLayoutManager) this.n).k0();
                return;
            case 15:
                ComponentHolder componentHolder = (ComponentHolder) this.n;
                // Acts only when the holder's first slot holds a listener; the second and third
                // slots are passed to it as navigation views, with true as the last argument.
                NavListener navListener = (NavListener) componentHolder.first;
                if (navListener != null) {
                    navListener.apply((NavigationView) componentHolder.second, (NavigationView) componentHolder.third, true);
                    return;
                }
                return;
            case 17:
                // Stacks every row vertically as soon as one label no longer fits beside its values.
                DexScanResult dexScanResult = (DexScanResult) this.n;
                // Cleared before any early return, so the flag is false after every run of this
                // kind.
                dexScanResult.pending = false;
                ArrayList<TextRowLayout> arrayList = (ArrayList) dexScanResult.rows;
                LinearLayout linearLayout2 = (LinearLayout) dexScanResult.container;
                // Usable width is the container width minus its horizontal padding; at zero or
                // less, as before the first layout pass, no row is touched.
                int width2 = (linearLayout2.getWidth() - linearLayout2.getPaddingLeft()) - linearLayout2.getPaddingRight();
                if (width2 > 0) {
                    // The first row's two value columns give the widths d and d2 that every row
                    // uses, so an empty list is treated as an error.
                    if (arrayList.isEmpty()) {
                        throw new NoSuchElementException("List is empty.");
                    }
                    TextRowLayout textRowLayout = arrayList.get(0);
                    TextView textView3 = textRowLayout.firstValue;
                    int d = dexScanResult.columnWidth(textView3);
                    TextView textView4 = textRowLayout.secondValue;
                    int d2 = dexScanResult.columnWidth(textView4);
                    // Line breaking follows the first locale of the current configuration, falling
                    // back to the default locale when that entry is null.
                    Locale locale = ConfigurationLocales.getLocaleListCompat(linearLayout2.getResources().getConfiguration()).locales.get(0);
                    if (locale == null) {
                        locale = Locale.getDefault();
                    }
                    boolean vertical = false;
                    for (TextRowLayout textRowLayout2 : arrayList) {
                        LinearLayout linearLayout3 = textRowLayout2.row;
                        TextView textView5 = textRowLayout2.label;
                        ViewGroup.LayoutParams layoutParams5 = linearLayout3.getLayoutParams();
                        LinearLayout.LayoutParams layoutParams6 = layoutParams5 instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) layoutParams5 : null;
                        // Space left for the label starts as the container width minus the row's
                        // padding and horizontal margins, minus the second column width d2.
                        int paddingRight = ((((width2 - linearLayout3.getPaddingRight()) - linearLayout3.getPaddingLeft()) - (layoutParams6 != null ? layoutParams6.rightMargin : 0)) - (layoutParams6 != null ? layoutParams6.leftMargin : 0)) - d2;
                        LinearLayout.LayoutParams layoutParams7 = textRowLayout2.labelParams;
                        int i2 = (paddingRight - d) - textRowLayout2.extraWidth;
                        LinearLayout.LayoutParams layoutParams8 = textRowLayout2.firstValueParams;
                        int i3 = i2 - layoutParams7.leftMargin;
                        int i4 = layoutParams7.rightMargin;
                        int i5 = i3 - i4;
                        LinearLayout.LayoutParams layoutParams9 = textRowLayout2.secondValueParams;
                        // The first column d, extraWidth and the start and end margins of the
                        // label and both values are then removed. Example: width2 400, row padding
                        // and margins 0, d2 80, d 90, extraWidth 10 and every other margin 8 give
                        // 400-80-90-10-16-16-16 = 172.
                        int i6 = (((i5 - layoutParams8.leftMargin) - layoutParams8.rightMargin) - layoutParams9.leftMargin) - layoutParams9.rightMargin;
                        // The label needs at least seven times its text size, or its widest
                        // unbreakable segment if that is wider.
                        float textSize2 = 7.0f * textView5.getPaint().getTextSize();
                        locale.getClass();
                        String rowText = textView5.getText().toString();
                        // BreakIterator line boundaries split the label into segments; each is
                        // trimmed and measured, and the widest width is kept in f2.
                        BreakIterator lineInstance = BreakIterator.getLineInstance(locale);
                        lineInstance.setText(rowText);
                        int first = lineInstance.first();
                        int next = lineInstance.next();
                        float f2 = 0.0f;
                        while (next != -1) {
                            f2 = Math.max(f2, textView5.getPaint().measureText(HexUtils.trim(rowText.substring(first, next)).toString()));
                            first = next;
                            next = lineInstance.next();
                        }
                        // Example: text size 20 px gives 140, and a widest segment of 150 px
                        // raises the minimum to 150. With 172 px free the row fits, but with 120
                        // px it does not, and one such row stacks all rows, so the loop stops
                        // there.
                        if (i6 < (int) (float) Math.ceil(Math.max(textSize2, f2))) {
                            vertical = true;
                            break;
                        }
                    }
                    for (TextRowLayout textRowLayout3 : arrayList) {
                        boolean z3 = textRowLayout3.stacked;
                        TextView textView6 = textRowLayout3.firstValue;
                        TextView textView7 = textRowLayout3.secondValue;
                        // A row is rebuilt only when its stacked flag differs from the chosen
                        // layout, so repeated runs with the same outcome leave the view tree
                        // alone.
                        if (z3 != vertical) {
                            ViewGroup viewGroup = textRowLayout3.valuesRow;
                            LinearLayout.LayoutParams layoutParams10 = textRowLayout3.secondValueParams;
                            LinearLayout.LayoutParams layoutParams11 = textRowLayout3.firstValueParams;
                            // Both containers are emptied first, because a view can have only one
                            // parent; the children are then added back in the new arrangement.
                            viewGroup.removeAllViews();
                            LinearLayout linearLayout4 = textRowLayout3.row;
                            linearLayout4.removeAllViews();
                            linearLayout4.setOrientation(vertical ? 1 : 0);
                            TextView textView8 = textRowLayout3.label;
                            int i7 = textRowLayout3.paddingStart;
                            int i8 = textRowLayout3.paddingTop;
                            int i9 = vertical ? 0 : textRowLayout3.paddingEnd;
                            textView8.setPaddingRelative(i7, i8, i9, textRowLayout3.paddingBottom);
                            LinearLayout.LayoutParams layoutParams12 = new LinearLayout.LayoutParams(textRowLayout3.labelParams);
                            // Stacked, the label spans the row (-1 is MATCH_PARENT) with no
                            // weight. Side by side, it gets width 0 and weight 1, so it takes
                            // whatever the value columns leave. Height -2 is WRAP_CONTENT.
                            layoutParams12.width = vertical ? -1 : 0;
                            layoutParams12.height = -2;
                            layoutParams12.weight = vertical ? 0.0f : 1.0f;
                            linearLayout4.addView(textView8, layoutParams12);
                            // Stacked rows put both values in valuesRow, with equal weights so
                            // they split its width evenly, and place that row under the label with
                            // a top margin from dpToPx(4).
                            if (vertical) {
                                LinearLayout.LayoutParams layoutParams13 = new LinearLayout.LayoutParams(layoutParams11);
                                layoutParams13.width = 0;
                                layoutParams13.height = -2;
                                layoutParams13.weight = 1.0f;
                                viewGroup.addView(textView6, layoutParams13);
                                LinearLayout.LayoutParams layoutParams14 = new LinearLayout.LayoutParams(layoutParams10);
                                layoutParams14.width = 0;
                                layoutParams14.height = -2;
                                layoutParams14.weight = 1.0f;
                                viewGroup.addView(textView7, layoutParams14);
                                LinearLayout.LayoutParams layoutParams15 = new LinearLayout.LayoutParams(-1, -2);
                                layoutParams15.topMargin = dexScanResult.dpToPx(4);
                                linearLayout4.addView(viewGroup, layoutParams15);
                            } else {
                                // Side by side, both values go straight into the row after the
                                // label, using copies of their stored params.
                                linearLayout4.addView(textView6, new LinearLayout.LayoutParams(layoutParams11));
                                linearLayout4.addView(textView7, new LinearLayout.LayoutParams(layoutParams10));
                            }
                            textRowLayout3.stacked = vertical;
                        }
                        // In the side-by-side layout every row's value columns are given the
                        // widths d and d2 through applyWidth, so the columns line up from row to
                        // row.
                        if (!vertical) {
                            DexScanResult.applyWidth(textView6, d);
                            DexScanResult.applyWidth(textView7, d2);
                        }
                    }
                    return;
                }
                return;
            case 18:
                ((Cancelable) this.n).cancel();
                return;
            case 19:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) ((ServiceAdapter) this.n).delegate;
                int i10 = sideSheetBehavior.p;
                // p is reset to 0 only when it holds 2; any other value is left unchanged.
                if (i10 == 2 && i10 != 0) {
                    sideSheetBehavior.p = 0;
                    return;
                }
                return;
            case 20:
                RefreshTask refreshTask = (RefreshTask) this.n;
                // Cleared on entry, so scheduled is false after every run of this kind, whether or
                // not the action fires.
                refreshTask.scheduled = false;
                TextView textView9 = refreshTask.textView;
                View view = refreshTask.target;
                // Goes on only while a trigger is pending and has not yet fired; triggered is set
                // before performTrigger, so later runs stop at this test.
                if (refreshTask.pending && !refreshTask.triggered) {
                    String str2 = (String) refreshTask.textSupplier.invoke();
                    CharSequence labelText;
                    // The label check fails when the supplier returns null or blank text.
                    // Otherwise the label's text must contain that string, and the label must show
                    // visible text.
                    boolean z4 = str2 != null && !HexUtils.isBlank(str2) && (labelText = textView9.getText()) != null && HexUtils.contains(labelText, str2) && RefreshTask.hasVisibleText(textView9);
                    boolean z5 = refreshTask.pending;
                    boolean hasWindowFocus = refreshTask.host.hasWindowFocus();
                    boolean booleanValue = ((Boolean) refreshTask.enabledSupplier.invoke()).booleanValue();
                    boolean labelShown = RefreshTask.isDisplayed(textView9);
                    boolean isEnabled = view.isEnabled();
                    boolean targetReady = false;
                    // The target counts as ready only if it is displayed, is a TextView, and holds
                    // non-blank text that is visibly shown.
                    if (RefreshTask.isDisplayed(view) && (view instanceof TextView)) {
                        TextView textView10 = (TextView) view;
                        CharSequence targetText = textView10.getText();
                        if (targetText != null && !HexUtils.isBlank(targetText) && RefreshTask.hasVisibleText(textView10)) {
                            targetReady = true;
                        }
                    }
                    // The action runs only when all seven conditions hold together: pending,
                    // window focus, the enabled supplier, the label check, label displayed, target
                    // enabled and target ready.
                    if (z5 && hasWindowFocus && booleanValue && z4 && labelShown && isEnabled && targetReady) {
                        refreshTask.triggered = true;
                        refreshTask.performTrigger();
                        try {
                            refreshTask.action.invoke();
                            return;
                        } catch (RuntimeException e2) {
                            return;
                        }
                    }
                    return;
                }
                return;
            case 21:
                HudTextRenderer hudTextRenderer = (HudTextRenderer) this.n;
                ((TaskExecutor) hudTextRenderer.executor).execute(new PurchaseUpdateListener(25, hudTextRenderer));
                return;
            case 22:
                PendingCheck pendingCheck = (PendingCheck) this.n;
                Map map = null;
                ((AtomicReference) pendingCheck.pendingRef).set(null);
                // The payload is read and the mark cleared under one lock, so one marked payload
                // is taken only once. A second run finds the mark cleared and sends nothing until
                // the state is marked again.
                synchronized (pendingCheck) {
                    if (((AtomicMarkableReference) pendingCheck.state).isMarked()) {
                        map = ((Payload) ((AtomicMarkableReference) pendingCheck.state).getReference()).getPayload();
                        AtomicMarkableReference atomicMarkableReference = (AtomicMarkableReference) pendingCheck.state;
                        atomicMarkableReference.set((Payload) atomicMarkableReference.getReference(), false);
                    }
                }
                // Sending happens outside the lock, using the payload map, the remote's endpoint
                // and the check's flag; with no marked payload, nothing is sent.
                if (map != null) {
                    RemoteSync remoteSync = (RemoteSync) pendingCheck.sender;
                    ((Channel) remoteSync.channel).send((String) remoteSync.endpoint, map, pendingCheck.flag);
                    return;
                }
                return;
            case 23:
                a();
                return;
            default:
                // Below API 28 the activity is relaunched through reflection where possible, else via recreate().
                Activity activity = (Activity) this.n;
                // A finishing activity is not recreated.
                if (activity.isFinishing()) {
                    return;
                }
                Handler handler = ActivityRecreator.handler;
                Method method = ActivityRecreator.method;
                int i11 = Build.VERSION.SDK_INT;
                // From API 28 on, the platform recreate() is used directly.
                if (i11 >= 28) {
                    activity.recreate();
                    return;
                }
                // On API 26 and 27 the reflective path needs the cached method; without it,
                // control falls through to the plain recreate() at the end.
                if (i11 != 26 && i11 != 27 || method != null) {
                    // At least one of the two cached fields must be set, and the token and
                    // main-thread values read from the activity must both be non-null. Otherwise,
                    // or on any Throwable, the code ends in the plain recreate() below.
                    if (ActivityRecreator.primaryField != null || ActivityRecreator.secondaryField != null) {
                        try {
                            Object corral = ActivityRecreator.tokenField.get(activity);
                            if (corral != null) {
                                Object corralAccessor = ActivityRecreator.mainThreadField.get(activity);
                                if (corralAccessor != null) {
                                    Application application2 = activity.getApplication();
                                    // A lifecycle callback is registered before the relaunch, and
                                    // a kind-22 DeferredRunnable holding it and the token is
                                    // posted to the handler.
                                    LifecycleCallbacks recreateSafetyNetCallbacks = new LifecycleCallbacks(activity);
                                    application2.registerActivityLifecycleCallbacks(recreateSafetyNetCallbacks);
                                    handler.post(new DeferredRunnable(22, recreateSafetyNetCallbacks, corral));
                                    boolean z6 = i11 == 26 || i11 == 27;
                                    // Only API 26 and 27 invoke the cached method on the
                                    // main-thread object, passing the token and fixed null, 0 and
                                    // false arguments. If that throws, the finally block still
                                    // posts, the catch below swallows the Throwable, and the plain
                                    // recreate() runs.
                                    try {
                                        if (z6) {
                                            Boolean bool = Boolean.FALSE;
                                            method.invoke(corralAccessor, corral, null, null, 0, bool, null, null, bool, bool);
                                        } else {
                                            activity.recreate();
                                        }
                                    } finally {
                                        // Whether or not the relaunch throws, a task holding the
                                        // application and the registered callbacks is posted to
                                        // the same handler.
                                        handler.post(new u0_2(20, application2, recreateSafetyNetCallbacks));
                                    }
                                    // Returning here skips the fallback recreate(), so a
                                    // successful relaunch is not followed by a second one.
                                    return;
                                }
                            }
                        } catch (Throwable unused) {
                        }
                    }
                }
                activity.recreate();
                return;
        }
    }

    /**
     * Loads the emoji font in stages. It fetches the font, builds a typeface from the result, maps
     * the font file and builds a HudTextRenderer from the typeface and its metadata block. The
     * renderer goes to the callback, any failure goes to onError, and finish() runs in both cases.
     */
    private final void a() {
        EmojiFontRequest emojiFontRequest = (EmojiFontRequest) this.n;
        // The callback is checked under the lock, and a null callback means no fetch is made at
        // all.
        synchronized (emojiFontRequest.lock) {
            if (emojiFontRequest.callback == null) {
                return;
            }
        }
        try {
            FontFetchResult fontRetrievalResult = emojiFontRequest.fetchFonts();
            int i = fontRetrievalResult.resultCode;
            if (i == 2) {
                synchronized (emojiFontRequest.lock) {
                }
            }
            // Any result code other than 0 becomes an exception that the outer catch reports
            // through onError; code 1, for example, gives "fetchFonts result is not OK. (1)".
            if (i != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + i + ")");
            }
            HudTextRenderer hudTextRenderer;
            try {
                int i2 = TraceIds.value;
                // Trace sections nest. Each catch ends the section it opened before rethrowing,
                // and the normal path ends them innermost first, so begin and end calls stay
                // balanced on every path.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                PriceFormatter priceFormatter = emojiFontRequest.formatter;
                Context context = emojiFontRequest.context;
                priceFormatter.getClass();
                FontFetchResult[] fontFetchResultArr = {fontRetrievalResult};
                a_2 typefaceCompatImpl = TypefaceCompatHolder.impl;
                Trace.beginSection(ScanHelper.truncateToMax127("TypefaceCompat.createFromFontInfo"));
                Typeface createFromFontInfo;
                try {
                    // The single fetch result is passed as a one-element array, with style 0.
                    createFromFontInfo = TypefaceCompatHolder.impl.l(context, fontFetchResultArr, 0);
                } catch (Throwable th3) {
                    Trace.endSection();
                    throw th3;
                }
                Trace.endSection();
                MappedByteBuffer mapUriReadOnly = DexPatternUtils.mapUriReadOnly(emojiFontRequest.context, fontRetrievalResult.uri);
                // A null mapped buffer or a null typeface is turned into an exception, so the
                // callback never receives a partial result.
                if (mapUriReadOnly == null || createFromFontInfo == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    hudTextRenderer = new HudTextRenderer(createFromFontInfo, ScanHelper.readMetadataBlock(mapUriReadOnly));
                } catch (Throwable th) {
                    int i3 = TraceIds.value;
                    Trace.endSection();
                    throw th;
                }
                Trace.endSection();
            } catch (Throwable th4) {
                int i5 = TraceIds.value;
                Trace.endSection();
                throw th4;
            }
            Trace.endSection();
            // The callback is read again under the lock rather than reused from the first check.
            // If it is null by now, the renderer is dropped, but finish() still runs.
            synchronized (emojiFontRequest.lock) {
                ScanHelpers scanHelpers = emojiFontRequest.callback;
                if (scanHelpers != null) {
                    scanHelpers.handleResult(hudTextRenderer);
                }
            }
            emojiFontRequest.finish();
        } catch (Throwable th5) {
            synchronized (emojiFontRequest.lock) {
                ScanHelpers scanHelpers2 = emojiFontRequest.callback;
                if (scanHelpers2 != null) {
                    scanHelpers2.onError(th5);
                }
            }
            emojiFontRequest.finish();
        }
    }
}
