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
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.AtomicFile;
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
import com.melratia.trojanscanner.activity.SortComparator;
import com.melratia.trojanscanner.changes.ChangeActionListener;
import com.melratia.trojanscanner.changes.ChangeActionRunner;
import com.melratia.trojanscanner.changes.ChangeContext;
import com.melratia.trojanscanner.changes.ChangeDetails;
import com.melratia.trojanscanner.changes.ChangeRecord;
import com.melratia.trojanscanner.changes.ConfirmDeleteListener;
import com.melratia.trojanscanner.changes.ProtectionChangesActivity;
import com.melratia.trojanscanner.parser.CachedApkMetadata;

import e4.d_2;
import e4.e_2;

import h.l0_2;

import app.scan.utils.v_2;

import j$.util.DesugarCollections;
import j$.util.Objects;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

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

import org.json.JSONException;
import org.json.JSONObject;

import app.billing.p_2;

import t4.c0_2;

import z0.z_2;

/**
 * Each instance serves the one role chosen by kind. Methods cast thing to the type that role
 * stores, so calling a method meant for another kind throws ClassCastException.
 */
public final class MultiTypeHolder implements d_2, ia.a_2, y1_2, k_2, e1_2, d0.b_2,
        g3.a_2, mb.b_2, m1.c_2, e4.c_2, h.b_2, p3.b_2 {
    public final int kind;
    public Object thing;
    public static volatile MultiTypeHolder instance;

    private static final String KEY_ALIAS = "trojan_scanner_member_v1";

    private static final int MAX_FILE_BYTES = 2 * 1024 * 1024;

    /**
     * Kind 24 holds the listener set used by removeListener, and kind 27 the state seeded with
     * h1_2.b that updateMinimum and peekLatest read. Any other kind gets a HashSet for
     * getUnmodifiableSet.
     */
    public MultiTypeHolder(final int kind, final byte unused) {
        this.kind = kind;
        switch (kind) {
            case 24:
                this.thing = new LinkedHashSet<>();
                return;
            case 27:
                this.thing = new e0_2(h1_2.b);
                return;
            default:
                this.thing = new HashSet<>();
                return;
        }
    }

    public MultiTypeHolder(final int kind, final Object thing) {
        this.kind = kind;
        this.thing = thing;
    }

    public static String toHex(final byte[] bytes) {
        char[] hexArray = "0123456789abcdef".toCharArray();
        // Each byte becomes two lowercase hex characters, so 0xAB turns into "ab". An empty array
        // gives an empty string.
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static SecretKey getSecretKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        // The key is created under KEY_ALIAS on first use and stays in the Android keystore, so
        // later calls only load it. It is limited to GCM without padding, so any other
        // transformation fails at Cipher.init.
        final KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        ks.load(null);
        if (!ks.containsAlias(KEY_ALIAS)) {
            final KeyGenerator k = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            final KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build();
            k.init(spec);
            k.generateKey();
        }
        return (SecretKey) ks.getKey(KEY_ALIAS, null);
    }

    private final void onMenuClosed(final m_2 menu) {
    }

    @Override
    public void b(final b4.b_2 event) {
        // An event whose n is 0 resets through k instead of being forwarded to B.
        final boolean isReset = event.n == 0;
        final e_2 rec = (e_2) thing;
        if (isReset) {
            rec.k(null, rec.s());
        }
        else if (rec.B != null) {
            rec.B.e(event);
        }
    }

    public static String readString(final DataInputStream in) throws IOException {
        final int n = in.readInt();
        // A length above what the stream reports as available is treated as corrupt instead of
        // blocking or throwing EOFException, and the field reads as null.
        if (n < 0 || n > MAX_FILE_BYTES || n > in.available()) {
            p_2.o("Invalid cache field");
            return null;
        }
        final byte[] data = new byte[n];
        in.readFully(data);
        return new String(data, StandardCharsets.UTF_8);
    }

    public static void writeString(final DataOutputStream out, final String value) throws IOException {
        final byte[] data = value.getBytes(StandardCharsets.UTF_8);
        if (data.length > MAX_FILE_BYTES) {
            p_2.o("Cache field too large");
            return;
        }
        // Each field is a 4-byte big-endian length followed by the UTF-8 bytes, the form
        // readString expects.
        out.writeInt(data.length);
        out.write(data);
    }

    /**
     * Returns 64 lowercase hex characters. A null field throws NullPointerException, which is not
     * caught here.
     */
    public static String fingerprint(final String version, final CachedApkMetadata metadata) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            final String[] values = new String[]{
                    version, metadata.title, metadata.addedAt, metadata.originallyMinoved
            };
            // Each value is prefixed with its length so that the concatenation is unambiguous.
            for (final String value : values) {
                final byte[] data = value.getBytes(StandardCharsets.UTF_8);
                // For example, "ab","c" and "a","bc" hash differently because their prefixes are
                // 2,1 versus 1,2.
                digest.update(ByteBuffer.allocate(4).putInt(data.length).array());
                digest.update(data);
            }
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            p_2.c(e);
            return null;
        }
    }

    @Override
    public void g(final m_2 menu, final MenuItem menuItem) {
        ((n.g_2) thing).r.removeCallbacksAndMessages(menu);
    }

    @Override
    public void close() {
        ContentProviderClient client = (ContentProviderClient) thing;
        if (client != null) {
            client.close();
        }
    }

    public synchronized void removeListener(final h0_2 listener) {
        ((LinkedHashSet<h0_2>) thing).remove(listener);
    }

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

    public MultiTypeHolder(final int size) {
        this.kind = 18;
        this.thing = new d0_2[size];
    }

    /**
     * thing stays null here, so only methods that check for null, such as close, work on this
     * instance.
     */
    public MultiTypeHolder(final char unused, final int kind) {
        this.kind = kind;
    }

    public Set getUnmodifiableSet() {
        // This returns a read-only view, not a copy, so later changes to the set show through. The
        // lock covers only creating the view.
        synchronized ((HashSet) thing) {
            return DesugarCollections.unmodifiableSet((HashSet) thing);
        }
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
        // Returns null when no provider matches the authority, and both close and f allow for
        // that. With an unstable client, a crash of the provider process surfaces as
        // RemoteException instead of also ending this process.
        this.thing = context.getContentResolver().acquireUnstableContentProviderClient(authority);
    }

    public MultiTypeHolder(Context context) {
        this.kind = 5;
        // Using the no-backup directory keeps the encrypted file out of automatic backup.
        thing = new AtomicFile(new File(context.getNoBackupFilesDir(), "member-account.bin"));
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

    // Writes the entry to a temporary file first and only then moves it into place.
    public synchronized void storeEntry(final String path, final String digest, final CachedApkMetadata metadata) {
        if (digest == null) return;
        File temp = null;
        try {
            if (!((File) thing).isDirectory() && !((File) thing).mkdirs()) return;
            temp = File.createTempFile("pending-", ".tmp", (File) thing);
            try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(temp)))) {
                // The file holds format version 1, then five length-prefixed UTF-8 fields, and
                // readString reads them back in exactly this order.
                out.writeInt(1);
                writeString(out, digest);
                writeString(out, metadata.title);
                writeString(out, metadata.addedAt);
                writeString(out, metadata.originallyMinoved);
                // The digest is hashed in the version slot, which ties the stored fingerprint to
                // both the metadata and that digest.
                writeString(out, fingerprint(digest, metadata));
            }
            // The temp file lives in the target directory, so renameTo stays within one file
            // system. Clearing temp after a successful rename keeps the finally block from
            // deleting the entry that was just moved into place.
            if (temp.length() <= MAX_FILE_BYTES && temp.renameTo(cacheFileFor(path))) {
                temp = null;
                trimCache();
            }
        } catch (IOException | RuntimeException ignored) {
        } finally {
            if (temp != null) temp.delete();
        }
    }

    @Override
    public void t(final m_2 menu, final o_2 menuItem) {
        n.g_2 sheet = (n.g_2) thing;
        // Clears every earlier pending callback before scheduling the new one.
        sheet.r.removeCallbacksAndMessages(null);
        for (int i = 0, size = sheet.t.size(); i < size; i++) {
            if (menu == ((f_2) sheet.t.get(i)).b) {
                int next = i + 1;
                f_2 nextInfo = next < sheet.t.size() ? (f_2) sheet.t.get(next) : null;
                // Runnables are posted with menu as their token, so g can cancel the ones for that
                // menu alone. nextInfo is null when the menu is the last entry.
                sheet.r.postAtTime(new n.e_2(this, nextInfo, menuItem, menu, 0), menu, SystemClock.uptimeMillis() + 200);
                return;
            }
        }
    }

    @Override
    public void l(int value) {
        android.app.ActionBar obj = ((Activity) thing).getActionBar();
        if (obj != null) {
            obj.setHomeActionContentDescription(value);
        }
    }

    @Override
    public void p(int resultCode, Object data) {
        final String name;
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
        switch (resultCode) {
            case 6:
            case 8:
            case 7:
                // Codes 6, 7 and 8 are logged with data as the Throwable, so for them data must be
                // a Throwable or null. Unknown codes log an empty name.
                Log.e("ProfileInstaller", name, (Throwable) data);
                break;
            default:
                Log.d("ProfileInstaller", name);
        }
        ((ProfileInstallReceiver)thing).setResultCode(resultCode);
    }

    @Override
    public int i(View view) {
        k0_2 layoutParams = (k0_2) view.getLayoutParams();
        // Subtracts the decoration inset b.left and the left margin from the view's left edge, and
        // v does the same on the right side.
        return view.getLeft() - ((k0_2) view.getLayoutParams()).b.left - layoutParams.leftMargin;
    }

    @Override
    public Drawable j() {
        final TypedArray a = r().obtainStyledAttributes(
                null, new int[]{android.R.attr.homeAsUpIndicator}, android.R.attr.actionBarStyle, 0);
        // The drawable is read before recycle, because recycle returns the TypedArray to the pool.
        Drawable result = a.getDrawable(0);
        a.recycle();
        return result;
    }

    @Override
    public void k(byte[] data, int offset, int len) {
        for (MessageDigest digest: (MessageDigest[])thing) {
            digest.update(data, 0, len);
        }
    }

    @Override
    public void q(ByteBuffer buffer) {
        int originalPosition = buffer.position();
        for (MessageDigest digest: (MessageDigest[])thing) {
            // update(ByteBuffer) consumes the buffer up to its limit, so the position is rewound
            // before each digest. Afterwards it is left at the limit.
            buffer.position(originalPosition);
            digest.update(buffer);
        }
    }

    @Override
    public boolean m(final m_2 menu, final MenuItem item) {
        switch (kind) {
            case 25: {
                final n_2 clickListener = ((ActionMenuView) thing).M;
                if (clickListener != null) {
                    final Toolbar toolbar = (Toolbar) ((a7.a_2) clickListener).m;
                    boolean handled = false;
                    // Registered listeners are asked in list order, and the first one that handles
                    // the item ends the search. The toolbar menu listener is tried only if none
                    // did.
                    final Iterator iterator = ((CopyOnWriteArrayList) toolbar.S.o_3).iterator();
                    while (iterator.hasNext()) {
                        if (((z_2) iterator.next()).a.o()) {
                            handled = true;
                            break;
                        }
                    }
                    if (!handled) {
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
                if (quarantine == null) {
                    return false;
                }
                final ProtectionChangesActivity activity = quarantine.activity;
                final ChangeRecord record = quarantine.item;
                final ChangeDetails details = quarantine.details;
                if (item.getItemId() == 1) {
                    activity.changeProcessor.submit(activity.processorScope,
                            new ChangeActionRunner(activity, record, 0), new ChangeActionListener(activity, record));
                } else if (item.getItemId() == 2) {
                    activity.setChangeEnabled(record, !details.enabled);
                } else if (item.getItemId() == 3) {
                    final v_2 builder = new v_2(activity);
                    builder.s(R.string.scan_file_delete_title);
                    final String message = activity.getString(R.string.scan_file_delete_message, details.fileName);
                    ((h.e_2) builder.o).f = message;
                    builder.q(android.R.string.cancel, null);
                    builder.r(R.string.scan_file_delete, new ConfirmDeleteListener(activity, record, details));
                    (activity.deleteDialog = builder.c()).show();
                }
                // Once a context is present, every item id returns true, including ids other than
                // 1 to 3.
                return true;
            }
        }
    }

    /**
     * The key is hashed, so any path maps to a flat name of 64 hex characters plus ".bin" in the
     * cache directory. Returns null if SHA-256 is unavailable.
     */
    public File cacheFileFor(final String key) {
        try {
            final byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(key.getBytes(StandardCharsets.UTF_8));
            return new File((File) thing, toHex(digest) + ".bin");
        } catch (NoSuchAlgorithmException e) {
            p_2.c(e);
            return null;
        }
    }

    @Override
    public void n(final m_2 menu) {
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
        // True only when an action bar exists and its display options include DISPLAY_HOME_AS_UP.
        return obj != null &&
                (obj.getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Override
    public int h() {
        j0_2 layoutManager = (j0_2) thing;
        return layoutManager.m - layoutManager.E();
    }

    // Layout of the stored file: 12-byte IV followed by the AES-GCM ciphertext.
    public JSONObject readAccount() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        final AtomicFile file = (AtomicFile) thing;
        // AtomicFile reads from the .bak copy left by an interrupted write, so storage counts as
        // absent only when neither file exists. Absent storage yields an empty object, while
        // oversized or truncated storage yields null.
        if (!file.getBaseFile().exists() && !new File(file.getBaseFile().getPath() + ".bak").exists()) return new JSONObject();
        if (file.getBaseFile().length() > 65536) {
            p_2.n("Invalid account storage");
            return null;
        }
        final byte[] encrypted = file.readFully();
        // The shortest valid file is 28 bytes: a 12-byte IV plus the 16-byte tag implied by the
        // 128-bit GCM tag length, with an empty ciphertext body.
        if (encrypted.length < 28) {
            p_2.n("Invalid account storage");
            return null;
        }
        final Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        final byte[] iv = Arrays.copyOf(encrypted, 12);
        final GCMParameterSpec spec = new GCMParameterSpec(128, iv);
        c.init(Cipher.DECRYPT_MODE, getSecretKey(), spec);
        // The associated data must match writeAccount byte for byte, or doFinal fails tag
        // verification and throws AEADBadTagException, a subclass of BadPaddingException.
        c.updateAAD("trojan_scanner_member_v1".getBytes("UTF-8"));
        final byte[] plain = c.doFinal(encrypted, 12, encrypted.length - 12);
        return new JSONObject(new String(plain, "UTF-8"));
    }

    // Atomically swaps in the given state; a current data state with an equal or higher version is kept.
    public void updateMinimum(g1_2 value) {
        value.getClass();
        e0_2 stateFlow = (e0_2) this.thing;
        Object current;
        Object next;
        do {
            current = stateFlow.e();
            g1_2 state = (g1_2) current;
            next = state;
            if (next instanceof o0.y0_2 || bc.k_2.a(next, h1_2.b)) {
                next = value;
            } else if (next instanceof o0.d_2) {
                if (value.a > state.a) {
                    next = value;
                }
            } else if (!(next instanceof n0)) {
                // A state of any other type is rejected with an exception instead of being
                // overwritten.
                throw new be.p_2();
            }
            // Null is replaced by the sentinel a_4 on both sides, so the compare-and-set never
            // sees null.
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
        android.app.ActionBar obj = ((Activity) thing).getActionBar();
        if (obj != null) {
            obj.setHomeAsUpIndicator(value);
            obj.setHomeActionContentDescription(contentDescription);
        }
    }

    public void writeAccount(final JSONObject json) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        final AtomicFile file = (AtomicFile) thing;
        final Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        // No IV is passed, so the cipher generates one. It is read back with getIV and written
        // ahead of the ciphertext, forming the 12-byte prefix that readAccount splits off.
        c.init(Cipher.ENCRYPT_MODE, getSecretKey());
        c.updateAAD("trojan_scanner_member_v1".getBytes("UTF-8"));
        final byte[] encrypted = c.doFinal(json.toString().getBytes("UTF-8"));
        FileOutputStream out = null;
        try {
            out = file.startWrite();
            out.write(c.getIV());
            out.write(encrypted);
            file.finishWrite(out);
        } catch (Exception e) {
            // failWrite drops the partial new file and keeps the previous contents. If startWrite
            // itself failed, out is still null and there is nothing to roll back.
            if (out != null) file.failWrite(out);
            throw e;
        }
    }

    @Override
    public int v(View view) {
        k0_2 layoutParams = (k0_2) view.getLayoutParams();
        return view.getRight() + ((k0_2) view.getLayoutParams()).b.right + layoutParams.rightMargin;
    }

    // Deletes files in comparator order until the directory holds at most 32 MiB.
    public void trimCache() {
        File[] files = ((File) thing).listFiles();
        // listFiles returns null when the directory is missing or cannot be read.
        if (files == null) return;
        long total = 0;
        for (File f : files) total += f.length();
        // The limit is 16 × 2 MiB = 32 MiB. While the total stays within it, nothing is sorted or
        // deleted.
        if (total <= 16L * MAX_FILE_BYTES) return;
        Arrays.sort(files, new SortComparator(3));
        for (File f : files) {
            if (total <= 16L * MAX_FILE_BYTES) {
                break;
            }
            long len = f.length();
            // A file that cannot be deleted still counts toward the total, so the loop can end
            // above the limit.
            if (f.delete()) total -= len;
        }
    }

    public g1_2 peekLatest() {
        return (g1_2) ((e0_2) this.thing).e();
    }

    @Override
    public Object get() {
        switch (kind) {
            case 21: {
                l8.d_2 source = (l8.d_2) this.thing;
                return new za.b_2(source.a);
            }
            default: {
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
        // Falls back to the activity itself when there is no action bar.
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
            m.b.flush();
        } catch (IOException error) {
        }
        return memory.toString();
    }

    @Override
    public Cursor f(Uri uri, String[] projection, String[] selectionArgs) {
        ContentProviderClient client = (ContentProviderClient) this.thing;
        if (client == null) {
            return null;
        }
        try {
            // The selection has a single placeholder, so selectionArgs should hold exactly one
            // value.
            return client.query(uri, projection,
                    "query = ?", selectionArgs, null, null);
        } catch (RemoteException e) {
            Log.w("FontsProvider", "Unable to query the content provider", e);
            return null;
        }
    }

    public synchronized void postScore(final ka.a_2 score) {
        ff.c_2.a("onScore " + score.a + " " + score.c);
        ((RatingActivity) thing).runOnUiThread(new c.c_2(3, this, score));
    }

    public int readInt16LittleEndian(final int offset) {
        final byte[] data = (byte[]) this.thing;
        int v = data[offset] & 0xFF;
        // The high byte is not masked, so sign extension gives a signed value: bytes 0x34 0x12
        // give 4660, and bytes 0x00 0xFF give -256.
        v |= data[offset + 1] << 8;
        return v;
    }

    public int readUnsignedByte(final int offset) {
        final byte[] data = (byte[]) this.thing;
        return data[offset] & 0xFF;
    }

    public int readUInt16LittleEndian(final int offset) {
        // Keeping only the low 16 bits turns -256 into 65280.
        return readInt16LittleEndian(offset) & 0xFFFF;
    }

    public int readInt32LittleEndian(final int offset) {
        final byte[] data = (byte[]) this.thing;
        int v = data[offset] & 0xFF;
        v |= (data[offset + 1] & 0xFF) << 8;
        v |= (data[offset + 2] & 0xFF) << 16;
        // Bytes 0x01 0x00 0x00 0x80 give 0x80000001, which is negative as an int.
        v |= (data[offset + 3] & 0xFF) << 24;
        return v;
    }

    public int readUInt32Checked(final int offset) {
        int result = readInt32LittleEndian(offset);
        // A set top bit means an unsigned value above 2^31 - 1, which int cannot hold, so it is
        // rejected. The message shows the offset in hex.
        if (result < 0) {
            throw new pe.a_2(null, "Encountered small uint that is out of range at offset 0x%x", new Object[]{offset});
        }
        return result;
    }
}
