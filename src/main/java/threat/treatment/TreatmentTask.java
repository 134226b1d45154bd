/*
 * Runnable that carries one step of a treatment onto an executor, choosing the step by kind. Kinds
 * 1 and 3 both run checkAndResume. Kind 0 checks, after user confirmation, whether the package was
 * removed, and kind 2 queues a DispatchTask. Any other value re-verifies a file on public storage
 * and records the treatment.
 */
package threat.treatment;

import android.content.Context;
import android.content.pm.PackageManager;

import app.jalrovan.CompatHelper;
import app.dispatch.DispatchTask;
import app.scan7.ScanSupport;
import app.support2.CommonUtils;

import java.io.File;
import java.io.IOException;

public final class TreatmentTask implements Runnable {
    public final int kind;
    public final TreatmentManager handler;
    public final TreatmentRequest request;

    public TreatmentTask(TreatmentManager treatmentManager, TreatmentRequest treatmentRequest, int n) {
        this.kind = n;
        this.handler = treatmentManager;
        this.request = treatmentRequest;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                TreatmentRequest treatmentRequest = this.request;
                TreatmentManager treatmentManager = this.handler;
                try {
                    // A successful lookup means the package is still installed, so the request
                    // ends with result 2.
                    treatmentManager.context.getPackageManager().getApplicationInfo(treatmentRequest.scanResult.info.packageName, 0);
                    treatmentManager.finish(treatmentRequest, 2);
                }
                catch (PackageManager.NameNotFoundException nameNotFoundException) {
                    // The package is no longer installed, so the action took effect
                    treatmentRequest.treated = true;
                    try {
                        treatmentManager.applyTreatment(treatmentRequest);
                    }
                    catch (RuntimeException runtimeException) {
                        treatmentManager.handleFailure(treatmentRequest, runtimeException);
                    }
                }
                catch (RuntimeException runtimeException) {
                    treatmentManager.handleFailure(treatmentRequest, runtimeException);
                }
                return;
            }
            case 1: {
                this.handler.checkAndResume(this.request);
                return;
            }
            case 2: {
                TreatmentManager treatmentManager = this.handler;
                TreatmentRequest treatmentRequest = this.request;
                try {
                    // If the executor rejects the DispatchTask, the request ends with result 5.
                    // Calling handleFailure here would only queue another kind 2 task, since
                    // treated is always set when this kind exists.
                    treatmentManager.executor.execute(new DispatchTask(treatmentManager, treatmentRequest, 5, 14));
                }
                catch (RuntimeException runtimeException) {
                    treatmentManager.finish(treatmentRequest, 5);
                }
                return;
            }
            case 3: {
                this.handler.checkAndResume(this.request);
                return;
            }
            default: {
                TreatmentRequest treatmentRequest = this.request;
                TreatmentManager treatmentManager = this.handler;
                Context context = treatmentManager.context;
                try {
                    File file = new File(treatmentRequest.scanResult.info.path);
                    // All checks must pass: the request is current, the installation is verified,
                    // storage permission is held, the file is on public storage, and its MD5
                    // equals the recorded hash. They short-circuit in that order, so the file is
                    // hashed only after the other checks succeed.
                    boolean bl = treatmentManager.isCurrent(treatmentRequest) && CommonUtils.verifyInstallation(context, treatmentRequest.scanResult) && CompatHelper.hasStoragePermission(context) && CompatHelper.isPublicStorageFile(context, file) && ScanSupport.verifyMd5(file, treatmentRequest.scanResult.info.hash);
                    if (bl) {
                        treatmentRequest.treated = true;
                        treatmentManager.applyTreatment(treatmentRequest);
                        return;
                    }
                    // Any failed check ends the request with result 3.
                    treatmentManager.finish(treatmentRequest, 3);
                }
                catch (IOException iOException) {
                    treatmentManager.handleFailure(treatmentRequest, iOException);
                }
                catch (RuntimeException runtimeException) {
                    treatmentManager.handleFailure(treatmentRequest, runtimeException);
                }
                return;
            }
        }
    }
}
