package container;

import android.content.Context;
import app.cash.sqldelight.driver.android.AndroidSqliteDriver;
import com.melratia.trojanscanner.app.ScanComponent;
import com.melratia.trojanscanner.app.ScanComponentSchema;
import com.melratia.trojanscanner.database.BooleanAdapter;
import com.melratia.trojanscanner.database.scantype.ScanTypeColumnAdapter;
import com.melratia.trojanscanner.model.report.Report;

/**
 * Holds the process's one database, opened on first use from the application context.
 */
public final class AppContainer {
    public static final String DB_NAME = "trojan_killer_5.db";

    private static volatile AppContainer instance;

    public final ScanComponent component;

    private AppContainer(Context context) {
        AndroidSqliteDriver driver = new AndroidSqliteDriver(ScanComponentSchema.INSTANCE, context, DB_NAME);
        // Report scan types are stored as their ordinal, complete as 1 or 0.
        this.component = new ScanComponent(driver,
                new Report.Adapter(new ScanTypeColumnAdapter(), new BooleanAdapter()));
    }

    /**
     * Only the first caller's context is used; later contexts get the same container.
     */
    public static AppContainer from(Context context) {
        AppContainer container = instance;
        if (container == null) {
            synchronized (AppContainer.class) {
                container = instance;
                if (container == null) {
                    container = new AppContainer(context.getApplicationContext());
                    instance = container;
                }
            }
        }
        return container;
    }
}
