/*
 * Computes the icon on whatever thread runs the Callable. It takes the context from the holder's
 * adapter and asks CommonHelpers for the icon of the package that the detection's threat targets.
 */
package tasks;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.util.CommonHelpers;

import detection.DetectionViewHolder;

import java.util.concurrent.Callable;

import model.Detection;

/** Loads the app icon of a detection's package off the main thread. */
public final class DetectionIconTask implements Callable<Drawable> {
    public final int kind;
    public final DetectionViewHolder holder;
    public final Detection detection;

    public DetectionIconTask(int kind, DetectionViewHolder holder, Detection detection) {
        this.kind = kind;
        this.holder = holder;
        this.detection = detection;
    }

    @Override
    public Drawable call() {
        // The context and its package manager are read when call runs, not when the task is built.
        Context context = holder.adapter.context;
        return CommonHelpers.getAppIcon(context, context.getPackageManager(), detection.getThreat().target.packageName);
    }
}
