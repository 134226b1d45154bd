package com.melratia.trojanscanner.activity;

import android.content.Intent;
import android.widget.Toast;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.scan.persistence.OperationResult;

import hashing.ChunkDigester;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Phaser;

/**
 * One Runnable for two jobs, picked by the constructor through mode. 0 opens the saved result of a
 * manual scan; 1 hashes a buffer into per-chunk digests. The fields are typed Object because both
 * jobs share them.
 */
public final class ScanRunnable implements Runnable {

    public final int mode;

    public final Object target;

    public final int index;

    public final Object payload;

    public final Object output;

    public final Object extra;

    public ScanRunnable(
            MainScanActivity target,
            int index,
            Object payload,
            OperationResult output,
            String extra) {
        mode = 0;
        this.target = target;
        this.index = index;
        this.payload = payload;
        this.output = output;
        this.extra = extra;
    }

    public ScanRunnable(
            ChunkDigester target,
            ByteBuffer payload,
            int index,
            byte[][] output,
            Phaser extra) {
        mode = 1;
        this.target = target;
        this.payload = payload;
        this.index = index;
        this.output = output;
        this.extra = extra;
    }

    @Override
    public final void run() {

        switch (mode) {
            case 0:
                final MainScanActivity activity = (MainScanActivity) target;
                final int batchSequence = index;
                final Object activePayload = payload;
                final OperationResult resultStore = (OperationResult) output;
                final String capturedRunId = (String) extra;

                // Ignore results of an outdated scan;
                if (batchSequence == activity.batchSequence
                        && !activity.isFinishing()
                        && !activity.isDestroyed()
                        && activePayload == activity.scanProcessor.currentScan) {

                    OperationResult appContext = resultStore;
                    // When the store is unavailable, the panel is refreshed and a toast is shown
                    // instead of the result screen.
                    if (!appContext.isSuccess()) {
                        activity.refreshResultPanel();
                        Toast.makeText(
                                activity,
                                R.string.scan_result_notification_unavailable,
                                1)
                                .show();
                        break;
                    }
                    activity.startActivity(new Intent(activity, SavedManualScanActivity.class)
                            .putExtra("com.melratia.trojanscanner.extra.RESULT_RUN_ID", capturedRunId));
                }

                break;
            default:
                ChunkDigester digester = (ChunkDigester) target;
                ByteBuffer fileBytes = (ByteBuffer) payload;
                int currentUuid = index;
                byte[][] resultChunks = (byte[][]) output;
                Phaser phaser = (Phaser) extra;

                MessageDigest messageDigest;
                try {
                    // Each worker clones the prototype because one MessageDigest must not be
                    // shared between threads. The fallback is always SHA-256.
                    messageDigest = (MessageDigest) digester.digestPrototype.clone();
                } catch (CloneNotSupportedException e1) {
                    try {
                        messageDigest = MessageDigest.getInstance("SHA-256");
                    } catch (NoSuchAlgorithmException e2) {
                        throw new IllegalStateException("Failed to obtain an instance of a previously available message digest", e2);

                    }
                }

                // Capacity, not limit, so chunk offsets run over the whole buffer whatever its
                // position or limit.
                int fileSize = fileBytes.capacity();

                // Hash the buffer in 4096-byte chunks;
                int chunkStart = 0;
                // Chunk k starts at k*4096 and its digest goes to resultChunks[index + k]. For
                // example, 10000 bytes give 3 digests for chunks starting at 0, 4096 and 8192, so
                // the array needs index + ceil(size / 4096) slots.
                while (chunkStart < fileSize) {
                    ByteBuffer chunk = ChunkDigester.sliceBuffer(fileBytes, chunkStart, chunkStart + 4096);
                    // Reset per chunk so each digest covers only the salt and that one chunk.
                    messageDigest.reset();
                    if (digester.salt != null) {
                        messageDigest.update(digester.salt);
                    }
                    messageDigest.update(chunk);
                    resultChunks[currentUuid++] = messageDigest.digest();
                    chunkStart += 4096;
                }

                phaser.arriveAndDeregister();
        }
    }
}
