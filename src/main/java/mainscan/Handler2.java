package mainscan;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melratia.trojanscanner.processor.ScanController;

import java.util.ArrayList;

import permission.PermissionRequest;

/**
 * View model of the main screen's permission prompts: requests wait in a queue and are shown one
 * dialog at a time through {@link #shown}. Accepting a prompt hands it to the activity, which asks
 * the system (or opens the settings screen) with the request's code; declining or cancelling it
 * drops it and shows the next.
 */
public final class Handler2 extends ViewModel {
    public final Context context;
    public final Object store;
    public final ScanController scanController;
    public final Requests requests = new Requests();
    /** The prompt to show now; null while none is shown. */
    public final MutableLiveData<PermissionRequest> shown = new MutableLiveData<>();

    public Handler2(Context context, Object store, ScanController scanController) {
        this.context = context;
        this.store = store;
        this.scanController = scanController;
    }

    /** Queues a prompt; it is shown at once when no other prompt is showing. */
    public final void request(PermissionRequest request) {
        requests.queue.add(request);
        showNext();
    }

    /**
     * The answer of the dialog for (target, request). A stale answer (not the current prompt) is
     * refused. Declined, the prompt is dropped and the next one shown; accepted, the prompt stays
     * current until the system's answer arrives ({@link #onPermissionResult}).
     */
    public final boolean onDialogResult(Object target, String request, boolean accepted) {
        PermissionRequest current = (PermissionRequest) requests.current;
        if (current == null || !current.matches(request, target)) {
            return false;
        }
        if (!accepted) {
            requests.remove(request, target);
            reset();
            showNext();
            return false;
        }
        return true;
    }

    /** The system answered the current prompt's request code; the queue goes on. */
    public final void onPermissionResult(int requestCode) {
        PermissionRequest current = (PermissionRequest) requests.current;
        if (current != null && current.requestCode == requestCode) {
            requests.remove(current.key, current.target);
            reset();
            showNext();
        }
    }

    public final void reset() {
        requests.current = null;
        shown.setValue(null);
    }

    public final void showNext() {
        if (requests.current == null && !requests.queue.isEmpty()) {
            requests.current = requests.queue.get(0);
            shown.setValue((PermissionRequest) requests.current);
        }
    }

    /** The waiting prompts, the first of them current while it is shown. */
    public static final class Requests {
        public final ArrayList<PermissionRequest> queue = new ArrayList<>();
        public Object current;

        /** Drops the prompt for (request, target); false when it was no longer queued. */
        public final boolean remove(String request, Object target) {
            for (int i = 0; i < queue.size(); i++) {
                if (queue.get(i).matches(request, target)) {
                    queue.remove(i);
                    return true;
                }
            }
            return false;
        }
    }
}
