/*
 * Runs one of several small tasks on a stored payload. Each instance keeps a kind code n and a
 * payload o. invoke() switches on n, casts o to the type that kind expects, and either returns a
 * built object or returns kotlin.Unit.INSTANCE after a side effect. Both fields are final, so an
 * instance always repeats the same task on the same payload.
 */
package androidx.lifecycle;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.work.Worker;
import androidx.work.impl.WorkDatabase;

import java.io.File;
import java.util.Objects;

// Several small task bodies in one class; n selects the one that b() runs on o
public final class p0_2 extends bc.l_2 implements kotlin.jvm.functions.Function0 {
    public final int n;
    public final Object o;

    /**
     * A function passed here always gets kind 2: b() runs it once per call and returns kotlin.Unit.INSTANCE.
     */
    public p0_2(kotlin.jvm.functions.Function0 function) {
        super(0);
        this.n = 2;
        this.o = function;
    }

    @Override
    public final Object invoke() {
        // Any code outside 0 to 7, negative ones included, falls to the default branch, where a
        // payload of another type fails the cast with a ClassCastException.
        switch (this.n) {
            case 0:
                return o0_2.e((a1_2) this.o);
            case 1:
                Worker worker = (Worker) this.o;
                return worker.d();
            case 2:
                kotlin.jvm.functions.Function0 function = (kotlin.jvm.functions.Function0) this.o;
                function.invoke();
                return kotlin.Unit.INSTANCE;
            case 3:
                // Only the length of the source array is used: a 3-element source gives a new
                // 3-slot array whose slots are all null.
                return new g2.c_2[((nc.h_2[]) this.o).length];
            case 4:
                Object lock = o0.h0_2.e;
                File file = (File) this.o;
                // Holding the shared lock object means this removal cannot interleave with other
                // blocks synchronized on that same object.
                synchronized (lock) {
                    o0.h0_2.d.remove(file.getAbsolutePath());
                }
                return kotlin.Unit.INSTANCE;
            case 5:
                ((kc.f0_2) this.o).a();
                return kotlin.Unit.INSTANCE;
            case 6:
                p1.q_2 source = (p1.q_2) this.o;
                String key = source.b();
                WorkDatabase workDatabase = source.a;
                workDatabase.a();
                workDatabase.b();
                return workDatabase.h().D().q(key);
            case 7:
                File preferencesFile = (File) ((h2.a_2) this.o).b();
                String fileName = preferencesFile.getName();
                String extension = "";
                // The search starts at the last character, so the last dot wins.
                // "a.b.preferences_pb" gives "preferences_pb", and a name with no dot leaves the
                // extension empty, which then throws.
                int dotIndex = fileName.lastIndexOf('.', fileName.length() - 1);
                if (dotIndex != -1) {
                    extension = fileName.substring(dotIndex + 1, fileName.length());
                }
                if (!extension.equals("preferences_pb")) {
                    throw new IllegalStateException(("File extension for file: " + preferencesFile + " does not match required extension for Preferences file: preferences_pb").toString());
                }
                File absoluteFile = preferencesFile.getAbsoluteFile();
                return absoluteFile;
            default:
                u1.g_2 helperConfig = (u1.g_2) this.o;
                Context context = helperConfig.m;
                String databaseName = helperConfig.n;
                SQLiteOpenHelper helper;
                // A null name, or a false p flag, passes n through unchanged. Otherwise the name
                // is placed under the no-backup directory, so "work.db" becomes that directory's
                // absolute path plus "/work.db".
                if (databaseName == null || !helperConfig.p) {
                    helper = new u1.f_2(context, helperConfig.n, new p0.a_2(16), helperConfig.o, helperConfig.q);
                } else {
                    helper = new u1.f_2(context, new File(Objects.requireNonNull(context.getNoBackupFilesDir()), databaseName).getAbsolutePath(), new p0.a_2(16), helperConfig.o, helperConfig.q);
                }
                // The write-ahead logging setting is applied before the helper is handed out.
                helper.setWriteAheadLoggingEnabled(helperConfig.s);
                return helper;
        }
    }

    public p0_2(int i, Object obj) {
        super(0);
        this.n = i;
        this.o = obj;
    }
}
