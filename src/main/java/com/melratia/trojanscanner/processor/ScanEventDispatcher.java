package com.melratia.trojanscanner.processor;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.apkinfo.ApkInfo;
import com.melratia.trojanscanner.activity.MainScanScanListener;
import app.scan5.ComponentHolder;
import app.scan3.ScanListener;
import snapshot.ScanSnapshot;

/** Диспетчер событий сканирования, передающий их в главный поток. */
public final class ScanEventDispatcher implements ScanListener
{
    /**
     * The handler is bound to the main looper, so every posted event runs on the main thread,
     * whichever thread reports it.
     */
    public final Handler                    handler = new Handler(Looper.getMainLooper());
    public volatile ScanListener listener;
    public volatile MainScanScanListener    activity;
    public final ScanController currentScan;

    /**
     * Создаёт экземпляр диспетчера событий сканирования.
     *
     * @param listener    слушатель событий сканирования
     * @param currentScan контроллер текущего сканирования
     */
    public ScanEventDispatcher(ScanListener listener, ScanController currentScan) {
        this.listener = listener;
        this.currentScan = currentScan;
    }

    /** Отправляет событие о запуске сканирования в главный поток. */
    @Override
    public final void onScanStarted()
    {
        // Start, resume and finish all post status code 0 with the controller's current status.
        postStartEvent();
    }

    /** Отправляет событие об остановке сканирования в главный поток. */
    @Override
    public final void onScanCanceled(ScanSnapshot row)
    {
        // A cancel is posted like a pause, with status code 2 and the controller's current status
        // rather than this row.
        row.toBundles();
        onScanPaused();
    }

    /** Отправляет событие о приостановке сканирования в главный поток. */
    @Override
    public final void onScanPaused()
    {
        ScanSnapshot object =
                currentScan.currentStatus();
        // Status code 2 is shared by pause and cancel.
        postState(new StatusEventAction(2, object), false);
    }

    /** Отправляет событие о возобновлении сканирования в главный поток. */
    @Override
    public final void onScanResumed()
    {
        postStartEvent();
    }

    /** Отправляет событие о завершении сканирования в главный поток. */
    @Override
    public final void onScanFinished()
    {
        postStartEvent();
    }

    /** Отправляет событие о пропуске сканирования в главный поток. */
    @Override
    public final void onScanSkipped(ScanSnapshot row)
    {
        // Code 1 carries the given row, not the controller's current status.
        postState(new StatusEventAction(1, row), false);
    }

    /** Отправляет событие о статусе объекта сканирования в главный поток. */
    @Override
    public final void onItemStatus(int arg1)
    {
        ScanSnapshot object =
                currentScan.currentStatus();
        StateEventAction fStateOptionsEvtData =
                new StateEventAction(arg1, object, 0);
        postState(fStateOptionsEvtData, false);
    }

    /** Отправляет событие об ошибке в главный поток, если сканирование активно. */
    @Override
    public final void onError(int arg1)
    {
        String str =
                (String) currentScan.currentScan.first;
        // Nothing is posted while the controller has no current scan key.
        if (str == null) return;

        postStartEvent();
    }

    /** Отправляет сообщение в главный поток. */
    @Override
    public final void onMessage(int arg1, String resultBundle)
    {
        postState(new ResultEventAction(arg1, 1, resultBundle), false);
    }

    /** Отправляет событие об обнаружении угрозы в главный поток. */
    @Override
    public final void onThreatFound(int arg1, ApkInfo arg2)
    {
        postState(new ResultEventAction(arg1, 0, arg2), false);
    }

    /** Отправляет событие об обнаружении объекта в главный поток. */
    @Override
    public final void onItemFound(int arg1, ScanSnapshot arg2)
    {
        StateEventAction fStateOptionsEvtData3 = new StateEventAction(arg1, arg2, 1);
        // Passing true posts the event even when the scan key is null or does not match the
        // current status.
        postState(fStateOptionsEvtData3, true);
    }

    /** Отправляет событие об удалении объекта в главный поток. */
    @Override
    public final void onItemRemoved(int arg1, ScanSnapshot row)
    {
        row.toDisplayModel();
        // A removal is posted as an item status, so the current status is posted, not this row.
        onItemStatus(arg1);
    }

    /** Отправляет уведомление об обновлении прогресса в главный поток. */
    @Override
    public final void onProgressUpdate(int arg1, int arg2)
    {
        ProgressEventAction fUpdatePanelEvent =
                new ProgressEventAction(arg1, arg2);
        postState(fUpdatePanelEvent, false);
    }

    /** Отправляет уведомление о ходе выполнения сканирования в главный поток. */
    @Override
    public final void onProgress(int arg1)
    {
        ErrorEventAction fFailedEvptData = new ErrorEventAction(arg1);
        postState(fFailedEvptData, false);
    }

    /**
     * Публикует событие через {@link Handler} главного потока.
     *
     * @param event       объект события для доставки подписчику
     * @param useRealtime {@code true} — отправить без сверки с идентификатором
     *                    текущего сканирования
     */
    public final void postState(ScanEventAction event, boolean useRealtime)
    {
        // The holder is read before the check and travels with the task.
        ComponentHolder holder = currentScan.currentScan;
        String s3 = (String) currentScan.currentScan.first;
        // Unless useRealtime is set, the event is dropped when the scan key is null or differs
        // from the scanId of the current status.
        if (!useRealtime && (s3 == null
                || !s3.equals(currentScan.currentStatus().scanId))) return;

        DeferredTask runnable = new DeferredTask(this, holder, event, 0);
        // Using this as the token lets removeCallbacksAndMessages(this) drop all pending events at
        // once. Posting at the current uptime runs them in posting order.
        handler.postAtTime(runnable, this, SystemClock.uptimeMillis());
    }

    /** Отправляет событие с текущим статусом сканирования. */
    public final void postStartEvent() {
        ScanSnapshot object = currentScan.currentStatus();
        StatusEventAction fStatusEvtData = new StatusEventAction(0, object);
        postState(fStatusEvtData, false);
    }
}
