// The roles of cache.MultiTypeHolder that the built class does not hold: copies of library code
// merged into the class by the optimizer (AppCompat menus and toolbars, font provider queries, content capture, bottom
// sheets, DataStore, Play Billing and Firebase helpers, little-endian readers, ...). The file
// stays out of the build.
package cache;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ClipDescription;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.profileinstaller.ProfileInstallReceiver;
import c4.h_2;
import app.scan.d0_2;
import com.google.android.gms.internal.measurement.md_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.activity.RatingActivity;
import com.melratia.trojanscanner.changes.ChangeActionListener;
import com.melratia.trojanscanner.changes.ChangeActionRunner;
import com.melratia.trojanscanner.changes.ChangeContext;
import com.melratia.trojanscanner.changes.ChangeDetails;
import com.melratia.trojanscanner.changes.ChangeRecord;
import com.melratia.trojanscanner.changes.ConfirmDeleteListener;
import com.melratia.trojanscanner.changes.ProtectionChangesActivity;
import e4.d_2;
import e4.e_2;
import h.l0_2;
import app.scan.utils.v_2;
import j$.util.Objects;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.CopyOnWriteArrayList;
import kd.h0_2;
import n.f_2;
import n.k_2;
import n.m_2;
import n.o_2;
import nc.e0_2;
import o.h3_2;
import o.n_2;
import o.y1_2;
import app.core2.g1_2;
import app.core2.h1_2;
import app.core2.n0;
import o1.e1_2;
import o1.j0_2;
import o1.k0_2;
import app.billing.p_2;
import t4.c0_2;
import z0.z_2;

/**
 * Holds one object in thing, picked by the constructor and tagged in kind, and implements many
 * small callback interfaces whose methods each cast thing to the type their role expects, so a
 * method only works on an instance built for that role. Roles here include action-bar home
 * indicator handling over an Activity, delayed menu steps on the n.g_2 handler, profile-install
 * result logging, layout-manager edge measurements, feeding bytes to several MessageDigests, font
 * queries through a content provider client, a compare-and-set state update, JSON writing and
 * little-endian reads over a byte array. Only m and n switch on kind, and t posts delayed work
 * that g cancels using the same menu as token.
 */
public final class MultiTypeHolder implements d_2, ia.a_2, y1_2, k_2, e1_2, d0.b_2,
        g3.a_2, mb.b_2, m1.c_2, e4.c_2, h.b_2, p3.b_2 {

    private final void onMenuClosed(final m_2 menu) {
    }

    @Override
    public void b(final b4.b_2 event) {
        // When the event's n field is zero, e_2's k is re-run with null and its own s() value;
        // otherwise the event goes to B, and it is dropped when B is null.
        final boolean isReset = event.n == 0;
        final e_2 rec = (e_2) thing;
        if (isReset) {
            rec.k(null, rec.s());
        }
        else if (rec.B != null) {
            rec.B.e(event);
        }
    }

    /**
     * Cancels only the runnable that t posted with this menu as its token, leaving other pending
     * callbacks on r in place.
     */
    @Override
    public void g(final m_2 menu, final MenuItem menuItem) {
        ((n.g_2) thing).r.removeCallbacksAndMessages(menu);
    }

    @Override
    public void close() {
        ContentProviderClient client = (ContentProviderClient) thing;
        // acquireUnstableContentProviderClient returns null when no provider serves the authority,
        // so such a holder closes nothing.
        if (client != null) {
            client.close();
        }
    }

    /**
     * Locks this holder rather than the set; removing a listener that is absent leaves the set
     * unchanged.
     */
    public synchronized void removeListener(final h0_2 listener) {
        ((LinkedHashSet<h0_2>) thing).remove(listener);
    }

    /**
     * Kind 11; requireNonNull makes a null target fail here instead of at the cast in b.
     */
    public MultiTypeHolder(final e_2 target) {
        this.kind = 11;
        this.thing = Objects.requireNonNull(target);
    }

    @Override
    public void o() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    public MultiTypeHolder(md_2 listener, d4.g_2 stifler) {
        this.kind = 10;
        this.thing = listener;
    }

    /**
     * Kind 18 starts with size empty slots; a negative size throws NegativeArraySizeException.
     */
    public MultiTypeHolder(final int size) {
        this.kind = 18;
        this.thing = new d0_2[size];
    }

    /**
     * Leaves thing null; the char only tells this overload apart from the others.
     */
    public MultiTypeHolder(final char unused, final int kind) {
        this.kind = kind;
    }

    public MultiTypeHolder(final Uri authority, final ClipDescription description, final Uri samples) {
        this.kind = 15;
        if (Build.VERSION.SDK_INT < 25) {
            this.thing = new k2.m_2(authority, description, samples, 20);
        } else {
            this.thing = new i0.f_2(authority, description, samples);
        }
    }

    @Override
    public void e(b4.b_2 event) {
        ((h_2)thing).e(event);
    }

    public MultiTypeHolder(final Context context, final Uri authority) {
        this.kind = 8;
        // The client may be null when no provider matches; close and f both check for that.
        this.thing = context.getContentResolver().acquireUnstableContentProviderClient(authority);
    }

    public MultiTypeHolder(final BottomSheetBehavior behavior) {
        this.kind = 1;
        this.thing = behavior;
        new a5.b_2(0, this);
    }

    @Override
    public int u() {
        return ((j0_2) thing).D();
    }

    @Override
    public void t(final m_2 menu, final o_2 menuItem) {
        n.g_2 sheet = (n.g_2) thing;
        // Drops every pending callback on r, not only this menu's, so a step queued by an earlier
        // call is discarded before a new one is queued.
        sheet.r.removeCallbacksAndMessages(null);
        // If menu is not found in t, nothing is posted after the clear above.
        for (int i = 0, size = sheet.t.size(); i < size; i++) {
            if (menu == ((f_2) sheet.t.get(i)).b) {
                // The entry after the match is passed along, or null at the end: with 3 entries
                // and a match at index 2, next is 3 and nextInfo is null.
                int next = i + 1;
                f_2 nextInfo = next < sheet.t.size() ? (f_2) sheet.t.get(next) : null;
                // Runs 200 ms from now on the uptime clock, with menu as token so g can cancel it.
                sheet.r.postAtTime(new n.e_2(this, nextInfo, menuItem, menu, 0), menu, SystemClock.uptimeMillis() + 200);
                return;
            }
        }
    }

    @Override
    public void l(int value) {
        // Without an action bar the call does nothing.
        android.app.ActionBar obj = ((Activity) thing).getActionBar();
        if (obj != null) {
            obj.setHomeActionContentDescription(value);
        }
    }

    @Override
    public void p(int resultCode, Object data) {
        final String name;
        // Any code other than 1 to 8, 10 and 11 gets an empty label.
        switch (resultCode) {
            case 1:
                name = "RESULT_INSTALL_SUCCESS";
                break;
            case 10:
                name = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                name = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            case 2:
                name = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                name = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 6:
                name = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                name = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                name = "RESULT_PARSE_EXCEPTION";
                break;
            case 4:
                name = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                name = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            default:
                name = "";
                break;
        }
        // For codes 6, 7 and 8 data must be a Throwable or null, and it is logged as an error; all
        // other codes, unknown ones included, are debug logs before the raw code becomes the
        // receiver's result.
        switch (resultCode) {
            case 6:
            case 8:
            case 7:
                Log.e("ProfileInstaller", name, (Throwable) data);
                break;
            default:
                Log.d("ProfileInstaller", name);
        }
        ((ProfileInstallReceiver)thing).setResultCode(resultCode);
    }

    @Override
    public int i(View view) {
        // Left edge including decoration: left 100 with inset b.left 8 and leftMargin 4 gives 88.
        k0_2 layoutParams = (k0_2) view.getLayoutParams();
        return view.getLeft() - ((k0_2) view.getLayoutParams()).b.left - layoutParams.leftMargin;
    }

    @Override
    public Drawable j() {
        // Styles come from r(), so the action bar's themed context is used when it exists; the
        // array asks for one attribute, hence index 0.
        final TypedArray a = r().obtainStyledAttributes(
                null, new int[]{android.R.attr.homeAsUpIndicator}, android.R.attr.actionBarStyle, 0);
        Drawable result = a.getDrawable(0);
        a.recycle();
        return result;
    }

    @Override
    public void k(byte[] data, int offset, int len) {
        // Every digest gets the same byte range, so each ends as if it had been fed alone.
        for (MessageDigest digest: (MessageDigest[])thing) {
            digest.update(data, offset, len);
        }
    }

    @Override
    public void q(ByteBuffer buffer) {
        int originalPosition = buffer.position();
        for (MessageDigest digest: (MessageDigest[])thing) {
            // update(ByteBuffer) advances the position to the limit, so without this reset every
            // digest after the first would read nothing; after the loop the position stays at the
            // limit.
            buffer.position(originalPosition);
            digest.update(buffer);
        }
    }

    @Override
    public boolean m(final m_2 menu, final MenuItem item) {
        // Kind 25 handles an ActionMenuView's clicks; every other kind reads a ChangeContext from
        // the k2.m_2 held in thing.
        switch (kind) {
            case 25: {
                final n_2 clickListener = ((ActionMenuView) thing).M;
                if (clickListener != null) {
                    final Toolbar toolbar = (Toolbar) ((a7.a_2) clickListener).m;
                    boolean handled = false;
                    // The first entry whose a.o() returns true claims the item and the rest are
                    // skipped.
                    final Iterator iterator = ((CopyOnWriteArrayList) toolbar.S.o_3).iterator();
                    while (iterator.hasNext()) {
                        if (((z_2) iterator.next()).a.o()) {
                            handled = true;
                            break;
                        }
                    }
                    if (!handled) {
                        // Only if no entry claimed it does the U listener's callback get the item,
                        // with feature id 0; a null U leaves it unhandled.
                        final h3_2 menuListener = toolbar.U;
                        handled = menuListener != null && ((l0_2) menuListener).a.n.onMenuItemSelected(0, item);
                    }
                    if (handled) {
                        return true;
                    }
                }
                return false;
            }
            default: {
                final ChangeContext quarantine = (ChangeContext) ((k2.m_2) thing).p;
                // With no context in p the click is not consumed.
                if (quarantine == null) {
                    return false;
                }
                final ProtectionChangesActivity activity = quarantine.activity;
                final ChangeRecord record = quarantine.item;
                final ChangeDetails details = quarantine.details;
                // Id 1 submits a ChangeActionRunner with its listener in the activity's processor
                // scope, 2 flips the enabled flag taken from details, and 3 opens a delete
                // confirmation.
                if (item.getItemId() == 1) {
                    activity.changeProcessor.submit(activity.processorScope,
                            new ChangeActionRunner(activity, record, 0), new ChangeActionListener(activity, record));
                } else if (item.getItemId() == 2) {
                    activity.setChangeEnabled(record, !details.enabled);
                } else if (item.getItemId() == 3) {
                    final v_2 builder = new v_2(activity);
                    builder.s(R.string.scan_file_delete_title);
                    // The file name from details fills the message's placeholder.
                    final String message = activity.getString(R.string.scan_file_delete_message, details.fileName);
                    ((h.e_2) builder.o).f = message;
                    builder.q(android.R.string.cancel, null);
                    // The delete runs only through ConfirmDeleteListener; cancel has no listener
                    // and just closes the dialog, which is kept in deleteDialog when shown.
                    builder.r(R.string.scan_file_delete, new ConfirmDeleteListener(activity, record, details));
                    (activity.deleteDialog = builder.c()).show();
                }
                // Any other id is also reported as handled once a context exists.
                return true;
            }
        }
    }

    @Override
    public void n(final m_2 menu) {
        // Only kind 25 forwards the close to the ActionMenuView's H listener; other kinds ignore
        // it.
        switch (kind) {
            case 25: {
                final k_2 listener = ((ActionMenuView) thing).H;
                if (listener != null) {
                    listener.n(menu);
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public boolean c() {
        android.app.ActionBar obj = ((Activity) thing).getActionBar();
        // True only when an action bar exists and its options include DISPLAY_HOME_AS_UP.
        return obj != null &&
                (obj.getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Override
    public int h() {
        j0_2 layoutManager = (j0_2) thing;
        // m minus E() with no clamping, so a larger E() gives a negative result.
        return layoutManager.m - layoutManager.E();
    }

    // Atomically swaps in the given state; a current data state with an equal or higher version is kept.
    public void updateMinimum(g1_2 value) {
        // Throws NullPointerException on a null value before the loop starts.
        value.getClass();
        e0_2 stateFlow = (e0_2) this.thing;
        Object current;
        Object next;
        // Retries until f succeeds, recomputing next from a fresh read each pass, so a concurrent
        // change between e and f causes another pass instead of a lost update.
        do {
            current = stateFlow.e();
            g1_2 state = (g1_2) current;
            next = state;
            // o0.y0_2 and a value equal to h1_2.b are replaced outright; an o0.d_2 with a 3 is
            // replaced by a value with a 5 but kept against a 3; n0 keeps itself and any other
            // type throws.
            if (next instanceof o0.y0_2 || bc.k_2.a(next, h1_2.b)) {
                next = value;
            } else if (next instanceof o0.d_2) {
                if (value.a > state.a) {
                    next = value;
                }
            } else if (!(next instanceof n0)) {
                throw new be.p_2();
            }
            // Null is swapped for the a_4 sentinel on both sides, so f is never given a plain
            // null.
            a7.b_2 nullSymbol = oc.k_2.a_4;
            if (current == null) {
                current = nullSymbol;
            }
            if (next == null) {
                next = nullSymbol;
            }
        } while (!stateFlow.f(current, next));
    }

    @Override
    public void a(Drawable value, int contentDescription) {
        // Indicator and content description are set together; without an action bar neither
        // applies.
        android.app.ActionBar obj = ((Activity) thing).getActionBar();
        if (obj != null) {
            obj.setHomeAsUpIndicator(value);
            obj.setHomeActionContentDescription(contentDescription);
        }
    }

    @Override
    public int v(View view) {
        k0_2 layoutParams = (k0_2) view.getLayoutParams();
        // Mirror of i: right 200 with inset b.right 8 and rightMargin 4 gives 212.
        return view.getRight() + ((k0_2) view.getLayoutParams()).b.right + layoutParams.rightMargin;
    }

    public g1_2 peekLatest() {
        // A single read with no retry, so the value may change right after it returns.
        return (g1_2) ((e0_2) this.thing).e();
    }

    @Override
    public Object get() {
        switch (kind) {
            default: {
                // The switch has only a default branch, so kind does not change the result; each
                // call builds a new o1.c_2 from the context in the h0.c_2's m field.
                Context context = (Context) ((h0.c_2) this.thing).m;
                c0_2 string = new c0_2(4);
                t6.c_2 formatter = new t6.c_2(3);
                return new o1.c_2(context, string, formatter, 1);
            }
        }
    }

    @Override
    public Context r() {
        Activity obj = ((Activity) thing);
        android.app.ActionBar ab = obj.getActionBar();
        // Prefers the action bar's themed context so resources resolve with its theme, falling
        // back to the activity.
        return ab != null ? ab.getThemedContext() : obj;
    }

    @Override
    public View s(int index) {
        return ((j0_2) thing).t(index);
    }

    public String toJson(final Object value) {
        final StringWriter memory = new StringWriter();
        try {
            final g7.d_2 config = (g7.d_2) thing;
            final g7.e_2 m = new g7.e_2(memory, config.a, config.b, config.c, config.d);
            m.h(value);
            m.j();
            // Flushing before toString makes sure text still buffered in the writer reaches
            // memory.
            m.b.flush();
        } catch (IOException error) {
        }
        // On IOException the text written so far is returned, possibly empty.
        return memory.toString();
    }

    @Override
    public Cursor f(Uri uri, String[] projection, String[] selectionArgs) {
        ContentProviderClient client = (ContentProviderClient) this.thing;
        // A null client, from a missing provider, yields null.
        if (client == null) {
            return null;
        }
        try {
            // The selection is fixed to query = ?, so selectionArgs holds the single value; the
            // caller must close the returned cursor.
            return client.query(uri, projection,
                    "query = ?", selectionArgs, null, null);
        } catch (RemoteException e) {
            // A failing or dead provider also yields null after a warning.
            Log.w("FontsProvider", "Unable to query the content provider", e);
            return null;
        }
    }

    public synchronized void postScore(final ka.a_2 score) {
        // Logs and queues under this holder's lock; the score is then handled on the UI thread by
        // the queued c.c_2 runnable.
        ff.c_2.a("onScore " + score.a + " " + score.c);
        ((RatingActivity) thing).runOnUiThread(new c.c_2(3, this, score));
    }

    public int readInt16LittleEndian(final int offset) {
        final byte[] data = (byte[]) this.thing;
        // Low byte masked, high byte left signed: bytes 34 12 give 0x1234, and FF FF give -1.
        int v = data[offset] & 0xFF;
        v |= data[offset + 1] << 8;
        return v;
    }

    public int readUnsignedByte(final int offset) {
        final byte[] data = (byte[]) this.thing;
        // Masking turns byte -1 into 255.
        return data[offset] & 0xFF;
    }

    public int readUInt16LittleEndian(final int offset) {
        // FF FF becomes 65535 once the signed -1 is masked.
        return readInt16LittleEndian(offset) & 0xFFFF;
    }

    public int readInt32LittleEndian(final int offset) {
        final byte[] data = (byte[]) this.thing;
        // Every byte is masked, so only the top byte sets the sign: 78 56 34 12 gives 0x12345678,
        // and a top byte of 0x80 or more gives a negative int.
        int v = data[offset] & 0xFF;
        v |= (data[offset + 1] & 0xFF) << 8;
        v |= (data[offset + 2] & 0xFF) << 16;
        v |= (data[offset + 3] & 0xFF) << 24;
        return v;
    }

    public int readUInt32Checked(final int offset) {
        int result = readInt32LittleEndian(offset);
        // Values with the top bit set, such as bytes 00 00 00 80, throw pe.a_2 with the offset
        // shown in hex.
        if (result < 0) {
            throw new pe.a_2(null, "Encountered small uint that is out of range at offset 0x%x", new Object[]{offset});
        }
        return result;
    }
}
