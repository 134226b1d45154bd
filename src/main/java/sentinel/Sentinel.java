package sentinel;

import com.melratia.trojanscanner.app.App;
import app.telemetry.UsageReporter;
import database.QuarantineDaoImpl;
import database.UnsentLogDaoImpl;

import javax.inject.Provider;

import rating.RatingSession;
import results.ResultsHolder;
import snapshot.ScanSession;

/**
 * Module instance (kind 13) and provider chosen by kind: 10 a new ScanSession, 11 a new ResultsHolder, 12 the
 * RatingSession kept for the app's lifetime, 14 a new
 * QuarantineDao, 15 a new UnsentLogDao. The owner is the module or holder the bootstrap passes; it is kept, not read.
 */
public final class Sentinel implements Provider {

    public final int kind;

    public final Object owner;

    public Sentinel(int kind) {
        this.kind = kind;
        this.owner = null;
    }

    public Sentinel(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 10:
                return new ScanSession();
            case 11:
                return new ResultsHolder(new UsageReporter());
            case 12:
                return new RatingSession();
            case 14:
                return new QuarantineDaoImpl(App.getInstance());
            case 15:
                return new UnsentLogDaoImpl(App.getInstance());
            default:
                throw new IllegalStateException("No product for kind " + kind);
        }
    }
}
