/*
 * Android view model that owns the domain search state, a main-thread handler for posting results
 * and a single-thread executor for lookups. The generation counter and currentTask are shared with
 * background tasks, which compare generations to find out whether their work is still wanted.
 * Cancelling or clearing raises the generation, closes any running client and settles the funnel
 * operation.
 */
package app.domaincheck;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.AndroidViewModel;

import com.melratia.trojanscanner.commerce.funnel.FunnelManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DomainViewModel extends AndroidViewModel {
    /**
     * Flags 7 start the state with busy false, empty rows and setup false.
     */
    public final MutableLiveData state = new MutableLiveData(new SearchState(7, null));
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single thread means queued lookups run one after another, never at the same time.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public volatile int generation;
    public volatile DomainVerdictClient currentTask;
    public String operationId;

    public DomainViewModel(Application application) {
        super(application);
    }

    /**
     * When success is true the operation is finished as canceled; otherwise it is discarded. The
     * state is reset in both cases.
     */
    public final void cancel(boolean success) {
        ++this.generation;
        DomainVerdictClient domainVerdictClient = this.currentTask;
        if(domainVerdictClient != null) {
            domainVerdictClient.close();
        }

        this.currentTask = null;
        String id = this.operationId;
        if(success) {
            if(id != null) {
                Application application = getApplication();
                FunnelManager.finishOperation(application, id, "canceled");
            }
        } else {
            if(id != null) {
                Application application2 = getApplication();
                FunnelManager.discardOperation(application2, id);
            }

            this.operationId = null;
        }

        this.operationId = null;
        this.state.setValue(new SearchState(7, null));
    }

    @Override
    public final void onCleared() {
        ++this.generation;
        DomainVerdictClient domainVerdictClient = this.currentTask;
        if(domainVerdictClient != null) {
            domainVerdictClient.close();
        }

        String id = this.operationId;
        if(id != null) {
            Application application = getApplication();
            FunnelManager.discardOperation(application, id);
        }

        this.operationId = null;
        // shutdownNow also interrupts a running lookup and drops any queued ones.
        this.executor.shutdownNow();
    }
}
