// androidx.concurrent CallbackToFutureAdapter.getFuture, a library copy that the optimizer merged
// into app.scan2.DexPatternUtils. Nothing in the app calls it; it stays out of the build.
package app.scan2;

import futures.CallbackAttacher;
import futures.CallbackFuture;
import futures.CompletionHandle;
import futures.SettableResult;

final class DexPatternUtilsLibraryRoles {
    public static CallbackFuture runTask(CallbackAttacher attacher) {
        final CompletionHandle completionHandle = new CompletionHandle();
        completionHandle.cancellationFuture = new SettableResult();
        final CallbackFuture future = new CallbackFuture(completionHandle);
        completionHandle.future = future;
        // The attacher's class is the default tag, replaced by the attach result when non-null.
        // Exceptions from attach fail the future instead of propagating.
        completionHandle.tag = attacher.getClass();
        try {
            Object tag = attacher.attach(completionHandle);
            if (tag != null) {
                completionHandle.tag = tag;
            }
        } catch (Exception e) {
            future.delegate.setException(e);
        }
        return future;
    }

}
