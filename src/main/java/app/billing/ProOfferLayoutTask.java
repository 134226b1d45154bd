/*
 * Lays out the purchase screen for its current size, or refreshes the UI, depending on the step it
 * was created with. Step 0 redraws only when the activity is resumed and syncFunnelRevision
 * reports true. The layout step picks one of three modes: WIDE when the body is wide enough for
 * two columns, PINNED when a tall portrait screen has room to pin the purchase panel at the
 * bottom, and INLINE otherwise. It moves the dock, trial and purchase panels only when the mode
 * changes, and caches that mode in funnelState. Widths, the header height and where the plan's
 * device badge sits are then updated only when they differ. Finally a saved scroll position is
 * restored once.
 */
package app.billing;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.commerce.ProPurchaseActivity;

import app.common.ScrollState;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import app.tasks.LoaderRunnable;
import androidx.core.view.OneShotPreDrawListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ProOfferLayoutTask implements Runnable {
    public final int step;
    public final ProPurchaseActivity activity;

    public ProOfferLayoutTask(ProPurchaseActivity activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int paddingP;
        boolean z;
        int step = this.step;
        ProPurchaseActivity copy = this.activity;
        switch (step) {
            case 0:
                if (copy.resumed && copy.syncFunnelRevision()) {
                    copy.refreshPurchaseUi();
                    return;
                }
                return;
            default:
                // The flag is cleared first, so a fresh pre-draw listener can be registered even
                // if this pass returns early.
                copy.offerListenerSet = false;
                if (copy.isFinishing() || copy.isDestroyed()) {
                    return;
                }
                LinearLayout root = (LinearLayout) copy.findViewById(R.id.proOfferRoot);
                FrameLayout body = (FrameLayout) copy.findViewById(R.id.proOfferBody);
                // A body with no size has not been measured yet. Returning leaves the layout
                // untouched until a later pass.
                if (body.getWidth() <= 0 || body.getHeight() <= 0) {
                    return;
                }
                LinearLayout columns = (LinearLayout) copy.findViewById(R.id.proOfferColumns);
                ScrollView offerScroll = (ScrollView) copy.findViewById(R.id.proOfferScroll);
                ScrollView checkoutScroll = (ScrollView) copy.findViewById(R.id.proCheckoutScroll);
                LinearLayout offer = (LinearLayout) copy.findViewById(R.id.proOfferContent);
                LinearLayout checkoutBody = (LinearLayout) copy.findViewById(R.id.proCheckoutContent);
                LinearLayout panel = (LinearLayout) copy.findViewById(R.id.proPurchasePanel);
                LinearLayout dock = (LinearLayout) copy.findViewById(R.id.proPurchaseDock);
                LinearLayout trialPanel = (LinearLayout) copy.findViewById(R.id.proTrialPanel);
                Configuration cfg = copy.getResources().getConfiguration();
                float fill = cfg.fontScale;
                // Font scale is clamped to 1.0 to 1.5 so the split threshold widens with larger
                // text. At scale 1.2 the body must reach 864dp (720 × 1.2). Scales below 1.0 still
                // need 720dp.
                if (((double) fill) < 1.0d) {
                    fill = 1.0f;
                } else if (((double) fill) > 1.5d) {
                    fill = 1.5f;
                }
                boolean split = body.getWidth() >= ((int) (fill * ((float) copy.dpToPx(720))));
                columns.setOrientation(split ? 0 : 1);
                // The column group is capped at 1120dp in split mode and at 640dp otherwise. A
                // 900dp-wide split body keeps 900dp.
                int checkoutWidth = Math.min(body.getWidth(), copy.dpToPx(split ? 1120 : 640));
                FrameLayout.LayoutParams colGroup = (FrameLayout.LayoutParams) columns.getLayoutParams();
                colGroup.getClass();
                if (colGroup.width != checkoutWidth) {
                    colGroup.width = checkoutWidth;
                    columns.setLayoutParams(colGroup);
                }
                LinearLayout.LayoutParams column = (LinearLayout.LayoutParams) offerScroll.getLayoutParams();
                column.getClass();
                int offerWidth = split ? 0 : -1;
                float offerWeight = split ? 1.0f : 0.0f;
                if (column.width != offerWidth || column.weight != offerWeight) {
                    column.width = offerWidth;
                    column.weight = offerWeight;
                    offerScroll.setLayoutParams(column);
                }
                LinearLayout.LayoutParams checkout = (LinearLayout.LayoutParams) checkoutScroll.getLayoutParams();
                checkout.getClass();
                // In split mode the checkout column gets 42% of the group width, kept between 300
                // and 420dp. For example, 900dp gives 378dp, while 1120dp gives 470, which is
                // limited to 420. In single-column mode it gets 0 and is hidden.
                int desiredCheckoutWidth = split ? RangesKt.coerceIn((int) (((float) checkoutWidth) * 0.42f), copy.dpToPx(300), copy.dpToPx(420)) : 0;
                if (checkout.width != desiredCheckoutWidth) {
                    checkout.width = desiredCheckoutWidth;
                    checkoutScroll.setLayoutParams(checkout);
                }
                checkoutScroll.setVisibility(split ? 0 : 8);
                // The guard is the panel's content height without padding plus 24dp. Pinning
                // requires at least 260dp of root height left below the toolbar after it.
                int panelHeight = (panel.getMeasuredHeight() - panel.getPaddingTop()) - panel.getPaddingBottom();
                int bottomGuardPx = panelHeight + copy.dpToPx(24);
                // PINNED requires all of these: single column, portrait (orientation 1), a screen
                // at least 640dp tall and 320dp wide, a raw font scale of at most 1.3, and the
                // space check.
                if (!split && cfg.orientation == 1 && cfg.screenHeightDp >= 640 && cfg.screenWidthDp >= 320 && ((double) cfg.fontScale) <= 1.3d && (root.getHeight() - copy.findViewById(R.id.toolbar).getHeight()) - bottomGuardPx >= copy.dpToPx(260)) {
                    paddingP = 1;
                } else {
                    paddingP = 0;
                }
                LayoutMode mode = split ? LayoutMode.WIDE : paddingP != 0 ? LayoutMode.PINNED : LayoutMode.INLINE;
                // Views are moved only when the mode changes. Each pass starts by putting the
                // panel back at the top of the dock and removing its padding and background, so
                // leaving PINNED undoes the pinned styling.
                if (copy.funnelState != mode) {
                    LinearLayout.LayoutParams p;
                    ProPurchaseActivity.moveRowToIndex(panel, dock, 0);
                    panel.setPadding(0, 0, 0, 0);
                    panel.setBackgroundResource(android.R.color.transparent);
                    if (split) {
                        ProPurchaseActivity.moveRowToIndex(dock, checkoutBody, 0);
                        ProPurchaseActivity.moveRowToIndex(trialPanel, dock, 1);
                    } else {
                        // In single-column modes the dock and trial panel are placed where the
                        // comparison row sits in the offer content. In WIDE they go into the
                        // checkout column.
                        ProPurchaseActivity.moveRowToIndex(dock, offer, offer.indexOfChild(copy.findViewById(R.id.proComparison)));
                        // The index is read again because the dock may now sit before the comparison row.
                        ProPurchaseActivity.moveRowToIndex(trialPanel, offer, offer.indexOfChild(copy.findViewById(R.id.proComparison)));
                        if (paddingP != 0) {
                            ProPurchaseActivity.moveRowToIndex(panel, root, root.getChildCount());
                            panel.setPadding(copy.dpToPx(24), copy.dpToPx(12), copy.dpToPx(24), copy.dpToPx(12));
                            panel.setBackgroundResource(R.color.pro_space_navy);
                        }
                    }
                    p = (LinearLayout.LayoutParams) dock.getLayoutParams();
                    p.getClass();
                    p.topMargin = split ? 0 : copy.dpToPx(20);
                    dock.setLayoutParams(p);
                    copy.funnelState = mode;
                }
                // The pinned panel is matched to the column group width and centred horizontally
                // (gravity 1), so it lines up with the content above it.
                if (paddingP != 0) {
                    LinearLayout.LayoutParams pinned = (LinearLayout.LayoutParams) panel.getLayoutParams();
                    pinned.getClass();
                    if (pinned.width != checkoutWidth) {
                        pinned.width = checkoutWidth;
                        pinned.gravity = 1;
                        panel.setLayoutParams(pinned);
                    }
                }
                View spaceHeader = copy.findViewById(R.id.proSpaceHeader);
                // The header is 56dp on bodies shorter than 360dp, otherwise 72dp in WIDE and 96dp
                // in the other modes.
                int spaceHeaderTargetHeight = copy.dpToPx(body.getHeight() < copy.dpToPx(360) ? 56 : split ? 72 : 96);
                if (spaceHeader.getLayoutParams().height != spaceHeaderTargetHeight) {
                    ViewGroup.LayoutParams headerParams = spaceHeader.getLayoutParams();
                    headerParams.height = spaceHeaderTargetHeight;
                    spaceHeader.setLayoutParams(headerParams);
                }
                LinearLayout planHeader = (LinearLayout) copy.findViewById(R.id.proPlanHeader);
                int headerInnerWidth = (planHeader.getWidth() - planHeader.getPaddingLeft()) - planHeader.getPaddingRight();
                // Until the plan header has been measured its inner width is 0, and the badge
                // keeps its current place.
                if (headerInnerWidth > 0) {
                    TextView badge = (TextView) copy.findViewById(R.id.proPlanDevice);
                    TextView term = (TextView) copy.findViewById(R.id.proPlanLabel);
                    // The space the badge needs is its text width plus compound padding, capped at
                    // 110dp, which is the max width it gets when it sits inline.
                    float deviceNeeded = Math.min((float) copy.dpToPx(110), (badge.getPaint().measureText(badge.getText().toString()) + ((float) badge.getCompoundPaddingLeft())) + ((float) badge.getCompoundPaddingRight()));
                    // Width of the widest whitespace-separated word of the plan label
                    String label = term.getText().toString();
                    Pattern pattern = Pattern.compile("\\s+");
                    Matcher matcher = pattern.matcher(label);
                    Iterable words;
                    // Splitting by hand keeps empty pieces. Leading whitespace yields an empty
                    // first word, and an empty label gives a single empty word.
                    if (!matcher.find()) {
                        words = CollectionsKt.listOf(label.toString());
                    } else {
                        ArrayList<String> list = new ArrayList<>(10);
                        int start = 0;
                        do {
                            list.add(label.subSequence(start, matcher.start()).toString());
                            start = matcher.end();
                        } while (matcher.find());
                        list.add(label.subSequence(start, label.length()).toString());
                        words = list;
                    }
                    Iterator iterator = words.iterator();
                    Float itemsWidth;
                    if (!iterator.hasNext()) {
                        itemsWidth = null;
                    } else {
                        float widest = term.getPaint().measureText((String) iterator.next());
                        while (iterator.hasNext()) {
                            widest = Math.max(widest, term.getPaint().measureText((String) iterator.next()));
                        }
                        itemsWidth = widest;
                    }
                    float keepExpanded = (float) headerInnerWidth;
                    // The label's room is the inner width minus 56dp of fixed space and the
                    // badge's need. For example, 300dp - 56dp - 110dp leaves 134dp, so the badge
                    // stays inline if that fits both the widest word and five times the text size.
                    float expanded = (keepExpanded - ((float) copy.dpToPx(36)) - ((float) copy.dpToPx(20))) - deviceNeeded;
                    // If the text is large or too narrow, the badge is moved into proPlanOffer
                    // below the label with an 8dp top margin and may use the full inner width.
                    if (copy.getResources().getConfiguration().fontScale > 1.3f || expanded < Math.max(itemsWidth != null ? itemsWidth.floatValue() : 0.0f, ((float) term.getTextSize()) * 5.0f)) {
                        z = true;
                    } else {
                        z = false;
                    }
                    LinearLayout target = (LinearLayout) copy.findViewById(R.id.proPlanOffer);
                    if (z) {
                        planHeader = target;
                    }
                    int targetMaxWidth = z ? headerInnerWidth : copy.dpToPx(110);
                    if (badge.getMaxWidth() != targetMaxWidth) {
                        badge.setMaxWidth(targetMaxWidth);
                    }
                    // The badge is moved only when its parent has to change, so repeated passes do
                    // not remove and re-add it.
                    if (badge.getParent() != planHeader) {
                        ViewParent parent = badge.getParent();
                        parent.getClass();
                        ((ViewGroup) parent).removeView(badge);
                        LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(-2, -2);
                        p2.topMargin = z ? copy.dpToPx(8) : 0;
                        planHeader.addView(badge, p2);
                    }
                }
                ScrollState restoredCheckoutScroll = copy.savedScroll;
                if (restoredCheckoutScroll != null) {
                    ScrollState scrollState = restoredCheckoutScroll;
                    // The saved scroll is cleared before it is applied. It is restored once, just
                    // before the next draw, after the columns have their new sizes.
                    copy.savedScroll = null;
                    OneShotPreDrawListener.add(root, new LoaderRunnable(offerScroll, scrollState, checkoutScroll, 11));
                    return;
                }
                return;
        }
    }
}
