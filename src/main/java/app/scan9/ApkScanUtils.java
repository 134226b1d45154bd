package app.scan9;

import app.billing.TaskDispatcher;
import app.domaincheck.DomainExtractorKt;
import app.domaincheck.DomainSearchResult;
import app.domaincheck.FoundDomains;
import app.scan.utils.ScanHelper;
import app.scan5.BillingServiceHelper;
import app.shape.CornerStyle;

import threat.treatment.TreatmentManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;

public abstract class ApkScanUtils {
    public static int readResourceEntryOffset(ByteBuffer byteBuffer, int chunkOffset, int expectedChunkSize, int chunkLimit) {
        if (expectedChunkSize < 24) {
            TaskDispatcher.throwIoMessage("Invalid resource type header");
            return 0;
        }
        int byteOffsetField = byteBuffer.get(chunkOffset + 9) & 255;
        if (byteOffsetField != 0 && byteOffsetField != 1 && byteOffsetField != 2) {
            TaskDispatcher.throwIoMessage("Unsupported resource offset encoding");
            return 0;
        }
        int entryCount = byteBuffer.getInt(chunkOffset + 12);
        int offsetFieldsStart = byteBuffer.getInt(chunkOffset + 16);
        if (entryCount < 0 || entryCount > 65536 || offsetFieldsStart < expectedChunkSize || offsetFieldsStart > chunkLimit || entryCount > (offsetFieldsStart - expectedChunkSize) / (byteOffsetField == 2 ? 2 : 4)) {
            TaskDispatcher.throwIoMessage("Invalid resource entry offsets");
            return 0;
        }
        return entryCount;
    }

    public static boolean isFileDigestMatch(File file, long expectedLength, String expectedMd5) throws IOException {
        if (!isCanonicalRegularFile(file)) {
            return false;
        }
        if (file.length() != expectedLength) {
            return false;
        }
        MessageDigest instance;
        try {
            instance = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException("Digest unavailable", e);
        }
        long totalRead;
        try (InputStream fileInputStream = new FileInputStream(file)) {
            byte[] buffer = new byte[65536];
            totalRead = 0L;
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedIOException();
                }
                long chunk = read;
                if (chunk > expectedLength - totalRead) {
                    return false;
                }
                instance.update(buffer, 0, read);
                totalRead += chunk;
            }
        }
        return totalRead == expectedLength && expectedMd5.equalsIgnoreCase(toHexString(instance.digest()));
    }

    public static String appendIndex(int index, String prefix) {
        return prefix + index;
    }

    public static int addExpandedSizeChecked(int current, int increment) {
        if (increment >= 0) {
            int remaining = 268435456 - current;
            if (increment <= remaining) {
                return current + increment;
            }
        }
        TaskDispatcher.throwIoMessage("Expanded resource table too large");
        return 0;
    }

    public static int readChunkSize(ByteBuffer byteBuffer, int chunkStart, int end) throws InterruptedIOException {
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedIOException("Resource parsing cancelled");
        }
        int available = end - chunkStart;
        if (available < 8) {
            TaskDispatcher.throwIoMessage("Truncated resource chunk");
            return 0;
        }
        int byteOffsetField = byteBuffer.getShort(chunkStart + 2) & 65535;
        int byteOffsetField2 = byteBuffer.getInt(chunkStart + 4);
        if (byteOffsetField < 8 || byteOffsetField2 < byteOffsetField || byteOffsetField2 > available) {
            TaskDispatcher.throwIoMessage("Invalid resource chunk bounds");
            return 0;
        }
        return byteOffsetField2;
    }

    /**
     * Walks the resource chunks in [chunkStart, end) and returns their size once compact entries,
     * sparse offsets and 16-bit offsets are expanded. When byteBuffer2 is given, the expanded
     * table is written there starting at outOffset.
     */
    public static int copyResourceTable(ByteBuffer byteBuffer, int chunkStart, int end, ByteBuffer byteBuffer2, int outOffset, int depth) throws InterruptedIOException {
        if (depth > 2) {
            TaskDispatcher.throwIoMessage("Nested resource table");
            return 0;
        }
        int written = 0;
        while (chunkStart < end) {
            int readChunkSize = readChunkSize(byteBuffer, chunkStart, end);
            int chunkType = byteBuffer.getShort(chunkStart) & 65535;
            int headerSize = byteBuffer.getShort(chunkStart + 2) & 65535;
            int outPos = outOffset + written;
            int expandedSize;
            if (chunkType == 2 || chunkType == 512) {
                if (headerSize < (chunkType == 2 ? 12 : 284)) {
                    TaskDispatcher.throwIoMessage("Invalid table/package header");
                    return 0;
                }
                if (byteBuffer2 != null) {
                    System.arraycopy(byteBuffer.array(), chunkStart, byteBuffer2.array(), outPos, headerSize);
                }
                int typeStringsOffset = chunkType == 512 ? byteBuffer.getInt(chunkStart + 268) : -1;
                int keyStringsOffset = chunkType == 512 ? byteBuffer.getInt(chunkStart + 276) : -1;
                boolean keyStringsFound = chunkType != 512;
                expandedSize = headerSize;
                boolean typeStringsFound = chunkType != 512;
                int childOffset = headerSize;
                while (childOffset < readChunkSize) {
                    int childStart = chunkStart + childOffset;
                    int childSize = readChunkSize(byteBuffer, childStart, chunkStart + readChunkSize);
                    if (childOffset == typeStringsOffset) {
                        if (byteBuffer2 != null) {
                            byteBuffer2.putInt(outPos + 268, expandedSize);
                        }
                        typeStringsFound = true;
                    }
                    if (childOffset == keyStringsOffset) {
                        if (byteBuffer2 != null) {
                            byteBuffer2.putInt(outPos + 276, expandedSize);
                        }
                        keyStringsFound = true;
                    }
                    expandedSize = addExpandedSizeChecked(expandedSize, copyResourceTable(byteBuffer, childStart, childStart + childSize, byteBuffer2, outPos + expandedSize, depth + 1));
                    childOffset += childSize;
                }
                if (!typeStringsFound || !keyStringsFound) {
                    TaskDispatcher.throwIoMessage("Invalid package string pool offsets");
                    return 0;
                }
                if (byteBuffer2 != null) {
                    byteBuffer2.putInt(outPos + 4, expandedSize);
                }
            } else if (chunkType == 513) {
                int entryCount = readResourceEntryOffset(byteBuffer, chunkStart, headerSize, readChunkSize);
                int offsetEncoding = byteBuffer.get(chunkStart + 9) & 255;
                int entriesStart = byteBuffer.getInt(chunkStart + 16);
                int offsetsStart = chunkStart + headerSize;
                int expandedCount;
                if (offsetEncoding == 1 && entryCount > 0) {
                    // Sparse tables are expanded up to the highest listed entry index.
                    expandedCount = (byteBuffer.getShort(offsetsStart + (entryCount - 1) * 4) & 65535) + 1;
                } else {
                    expandedCount = entryCount;
                }
                int newEntriesStart = expandedCount * 4 + headerSize;
                if (byteBuffer2 != null) {
                    System.arraycopy(byteBuffer.array(), chunkStart, byteBuffer2.array(), outPos, headerSize);
                }
                if (byteBuffer2 != null) {
                    byteBuffer2.put(outPos + 9, (byte) 0);
                    byteBuffer2.putInt(outPos + 12, expandedCount);
                    byteBuffer2.putInt(outPos + 16, newEntriesStart);
                    for (int index = 0; index < expandedCount; index++) {
                        byteBuffer2.putInt(outPos + headerSize + (index * 4), -1);
                    }
                }
                expandedSize = newEntriesStart;
                int previousId = -1;
                for (int entryIndex = 0; entryIndex < entryCount; entryIndex++) {
                    if ((entryIndex & 1023) == 0 && Thread.currentThread().isInterrupted()) {
                        throw new InterruptedIOException("Resource parsing cancelled");
                    }
                    int entryOffset;
                    int targetIndex;
                    if (offsetEncoding == 1) {
                        int pairPos = offsetsStart + (entryIndex * 4);
                        targetIndex = byteBuffer.getShort(pairPos) & 65535;
                        if (targetIndex <= previousId || targetIndex >= expandedCount) {
                            TaskDispatcher.throwIoMessage("Unsorted sparse resource IDs");
                            return 0;
                        }
                        entryOffset = (byteBuffer.getShort(pairPos + 2) & 65535) * 4;
                        previousId = targetIndex;
                    } else {
                        if (offsetEncoding == 2) {
                            int shortOffset = byteBuffer.getShort(offsetsStart + (entryIndex * 2)) & 65535;
                            entryOffset = shortOffset == 65535 ? -1 : shortOffset * 4;
                        } else {
                            entryOffset = byteBuffer.getInt(offsetsStart + (entryIndex * 4));
                        }
                        targetIndex = entryIndex;
                    }
                    if (entryOffset != -1) {
                        if (entryOffset < 0 || entryOffset > (readChunkSize - entriesStart) - 8) {
                            TaskDispatcher.throwIoMessage("Invalid resource entry bounds");
                            return 0;
                        }
                        int entryPos = chunkStart + entriesStart + entryOffset;
                        short entryFlags = byteBuffer.getShort(entryPos + 2);
                        int flagBits = entryFlags & 65535;
                        int entryExpandedSize;
                        if ((entryFlags & 8) != 0) {
                            if ((entryFlags & 1) != 0) {
                                TaskDispatcher.throwIoMessage("Complex compact entry");
                                return 0;
                            }
                            if (byteBuffer2 != null) {
                                // Compact entries are rewritten as a full entry header followed by the value.
                                int dest = outPos + expandedSize;
                                byteBuffer2.putShort(dest, (short) 8);
                                byteBuffer2.putShort(dest + 2, (short) (entryFlags & 6));
                                byteBuffer2.putInt(dest + 4, byteBuffer.getShort(entryPos) & 65535);
                                byteBuffer2.putShort(dest + 8, (short) 8);
                                byteBuffer2.put(dest + 11, (byte) (flagBits >>> 8));
                                byteBuffer2.putInt(dest + 12, byteBuffer.getInt(entryPos + 4));
                            }
                            entryExpandedSize = 16;
                        } else {
                            int entrySize = byteBuffer.getShort(entryPos) & 65535;
                            int available = (chunkStart + readChunkSize) - entryPos;
                            if (entrySize < 8 || entrySize > available) {
                                TaskDispatcher.throwIoMessage("Invalid entry size");
                                return 0;
                            }
                            long totalSize;
                            if ((entryFlags & 1) != 0) {
                                if (entrySize < 16) {
                                    TaskDispatcher.throwIoMessage("Invalid complex entry");
                                    return 0;
                                }
                                int mapCount = byteBuffer.getInt(entryPos + 12);
                                if (mapCount < 0) {
                                    TaskDispatcher.throwIoMessage("Invalid map count");
                                    return 0;
                                }
                                totalSize = mapCount * 12L + entrySize;
                            } else {
                                totalSize = entrySize + 8L;
                            }
                            if (totalSize > available) {
                                TaskDispatcher.throwIoMessage("Truncated resource value");
                                return 0;
                            }
                            entryExpandedSize = (int) totalSize;
                            if (byteBuffer2 != null) {
                                System.arraycopy(byteBuffer.array(), entryPos, byteBuffer2.array(), outPos + expandedSize, entryExpandedSize);
                            }
                        }
                        if (byteBuffer2 != null) {
                            byteBuffer2.putInt(outPos + headerSize + (targetIndex * 4), expandedSize - newEntriesStart);
                        }
                        expandedSize = addExpandedSizeChecked(expandedSize, entryExpandedSize);
                    }
                }
                if (byteBuffer2 != null) {
                    byteBuffer2.putInt(outPos + 4, expandedSize);
                }
            } else {
                if (byteBuffer2 != null) {
                    System.arraycopy(byteBuffer.array(), chunkStart, byteBuffer2.array(), outPos, readChunkSize);
                }
                if (chunkType == 516 || chunkType == 517) {
                    if (headerSize < (chunkType == 516 ? 1032 : 16)) {
                        TaskDispatcher.throwIoMessage("Invalid overlay policy header");
                        return 0;
                    } else if (byteBuffer2 != null) {
                        byteBuffer2.putShort(outPos, (short) 515);
                        byteBuffer2.putInt(outPos + 8, 0);
                    }
                }
                expandedSize = readChunkSize;
            }
            chunkStart += readChunkSize;
            written = addExpandedSizeChecked(written, expandedSize);
        }
        return written;
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        int length = bytes.length;
        for (int i = 0; i < length; i++) {
            sb.append(String.format(Locale.ROOT, "%02x", Integer.valueOf(bytes[i] & 255)));
        }
        return sb.toString();
    }

    /**
     * Collects up to 20 domains from URLs found in the archive entries, within fixed entry, byte and
     * time budgets. The result is flagged as incomplete when a budget is hit or the archive can't be read.
     */
    public static final FoundDomains findDomains(File file) {
        LinkedHashSet<String> domainSet = new LinkedHashSet<>();
        long startNanos = System.nanoTime();
        Pattern urlRegex = Pattern.compile("(?i)https?://[^\\s<>\\\"'\\u0000-\\u001f]{1,2048}");
        boolean truncated;
        try {
            ZipFile zip = new ZipFile(file);
            try {
                Enumeration entries = zip.entries();
                int entriesScanned = 0;
                truncated = false;
                int totalBytesRead = 0;
                scan:
                while (true) {
                    ZipEntry entry;
                    do {
                        if (!entries.hasMoreElements()) {
                            break scan;
                        }
                        if (Thread.currentThread().isInterrupted()) {
                            throw new InterruptedException();
                        }
                        if (++entriesScanned > 2048 || totalBytesRead >= 33554432
                                || System.nanoTime() - startNanos > 3000000000L) {
                            truncated = true;
                            break scan;
                        }
                        entry = (ZipEntry) entries.nextElement();
                    } while (entry.isDirectory());
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    InputStream input = zip.getInputStream(entry);
                    boolean tooLarge;
                    try {
                        byte[] buffer = new byte[8192];
                        while (true) {
                            if (Thread.currentThread().isInterrupted()) {
                                throw new InterruptedException();
                            }
                            int allowed = Math.min(4194304 - out.size(), 33554432 - totalBytesRead);
                            if (allowed <= 0 || System.nanoTime() - startNanos > 3000000000L) {
                                tooLarge = true;
                                break;
                            }
                            int entryBytes = input.read(buffer, 0, Math.min(8192, allowed));
                            if (entryBytes < 0) {
                                tooLarge = false;
                                break;
                            }
                            totalBytesRead += entryBytes;
                            out.write(buffer, 0, entryBytes);
                        }
                    } catch (Throwable readError) {
                        CloseableKt.closeFinally(input, readError);
                        throw readError;
                    }
                    CloseableKt.closeFinally(input, null);
                    truncated = truncated || tooLarge;
                    byte[] scanBytes = out.toByteArray();
                    // UTF-8, then UTF-16LE (the two-byte strings of binary resources).
                    String primaryText = new String(scanBytes, StandardCharsets.UTF_8);
                    Charset secondary = StandardCharsets.UTF_16LE;
                    String secondaryText = new String(scanBytes, secondary);
                    int length = scanBytes.length;
                    // Also decode with a one-byte shift to catch text stored at an odd offset.
                    String shiftedText = length > 1 ? new String(scanBytes, 1, scanBytes.length - 1, secondary) : "";
                    for (String blobStr : Arrays.asList(primaryText, secondaryText, shiftedText)) {
                        Matcher matcher = urlRegex.matcher(blobStr);
                        while (matcher.find()) {
                            if (matcher.group().equals("http://schemas.android.com/apk/res/android")) {
                                continue;
                            }
                            if (matcher.group().equals("http://schemas.android.com/apk/res-auto")) {
                                continue;
                            }
                            // A match running to the end of a cut-off entry may itself be cut off.
                            if (tooLarge && matcher.end() - 1 == blobStr.length() - 1) {
                                truncated = true;
                                continue;
                            }
                            DomainSearchResult result = DomainExtractorKt.extractDomains(matcher.group());
                            truncated = truncated || result.incomplete;
                            for (String domain : (List<String>) result.domains) {
                                if (domainSet.size() >= 20 && !domainSet.contains(domain)) {
                                    truncated = true;
                                    continue;
                                }
                                domainSet.add(domain);
                            }
                        }
                    }
                }
            } catch (Throwable scanError) {
                CloseableKt.closeFinally(zip, scanError);
                throw scanError;
            }
            zip.close();
        } catch (InterruptedException e) {
            throw sneakyThrow(e);
        } catch (Exception e) {
            truncated = true;
        }
        List domains = CollectionsKt.toList(domainSet);
        return new FoundDomains(domains, truncated);
    }

    /**
     * Copies the source file into a temporary file in the quarantine directory, verifying its MD5,
     * and returns the copy once it has been staged and the source removed. Returns null when the
     * source changed or didn't match.
     */
    public static File quarantineFile(File sourceFile, String md5Hex, File targetDir, BillingServiceHelper manualScanCodes) throws IOException {
        if (md5Hex != null && md5Hex.matches("(?i)[0-9a-f]{32}") && isCanonicalRegularFile(sourceFile)) {
            long size = sourceFile.length();
            long modifiedTime = sourceFile.lastModified();
            if (size != 0L) {
                if (!targetDir.getCanonicalPath().equals(targetDir.getAbsolutePath())) {
                    TaskDispatcher.throwIoMessage("Quarantine directory must not contain symbolic links");
                } else if (!targetDir.isDirectory() && !targetDir.mkdirs()) {
                    TaskDispatcher.throwIoMessage("Cannot create private quarantine directory");
                } else if (!targetDir.getCanonicalPath().equals(targetDir.getAbsolutePath())) {
                    TaskDispatcher.throwIoMessage("Quarantine directory changed");
                } else if (size > ScanHelper.usableSpaceAfterReserve(targetDir)) {
                    TaskDispatcher.throwIoMessage("INSUFFICIENT_QUARANTINE_STORAGE");
                } else {
                    File outputFile = File.createTempFile("item-", ".quarantine", targetDir);
                    boolean staged = false;
                    try {
                        MessageDigest digest;
                        try {
                            digest = MessageDigest.getInstance("MD5");
                        } catch (NoSuchAlgorithmException e) {
                            throw new IOException("Digest unavailable", e);
                        }
                        long written = 0L;
                        boolean withinSize = true;
                        try (InputStream in = new FileInputStream(sourceFile);
                             FileOutputStream out = new FileOutputStream(outputFile)) {
                            byte[] buffer = new byte[65536];
                            long sinceSpaceCheck = Long.MAX_VALUE;
                            while (true) {
                                int read = in.read(buffer);
                                if (read == -1) {
                                    out.getFD().sync();
                                    break;
                                }
                                if (Thread.currentThread().isInterrupted()) {
                                    throw new InterruptedIOException();
                                }
                                long chunk = read;
                                if (chunk > size - written) {
                                    withinSize = false;
                                    break;
                                }
                                // Recheck free space after every megabyte written.
                                if (sinceSpaceCheck >= 1048576L) {
                                    if (Math.max(0L, targetDir.getUsableSpace() - 268435456L) < Math.max(read, 1048576)) {
                                        throw new IOException("INSUFFICIENT_QUARANTINE_STORAGE");
                                    }
                                    sinceSpaceCheck = 0L;
                                }
                                sinceSpaceCheck += chunk;
                                out.write(buffer, 0, read);
                                digest.update(buffer, 0, read);
                                written += chunk;
                            }
                        }
                        if (withinSize && written == size && md5Hex.equalsIgnoreCase(toHexString(digest.digest()))
                                && isCanonicalRegularFile(sourceFile) && sourceFile.length() == size && sourceFile.lastModified() == modifiedTime
                                && isFileDigestMatch(outputFile, size, md5Hex)) {
                            staged = true;
                            manualScanCodes.stageFile(outputFile);
                            if (isCanonicalRegularFile(sourceFile) && sourceFile.length() == size && sourceFile.lastModified() == modifiedTime
                                    && CornerStyle.removeOriginal(sourceFile, md5Hex)) {
                                return outputFile;
                            }
                        }
                    } catch (IOException | RuntimeException | Error e) {
                        cleanupQuarantineCopy(outputFile, manualScanCodes, staged, e);
                        throw e;
                    } catch (Throwable e) {
                        cleanupQuarantineCopy(outputFile, manualScanCodes, staged, null);
                        throw e;
                    }
                    cleanupQuarantineCopy(outputFile, manualScanCodes, staged, null);
                    return null;
                }
                return null;
            }
        }
        return null;
    }

    public static boolean hasSparseEntries(ByteBuffer byteBuffer, int chunkStart, int end, int depth) throws InterruptedIOException {
        if (depth > 2) {
            TaskDispatcher.throwIoMessage("Nested resource table");
            return false;
        }
        boolean found = false;
        while (chunkStart < end) {
            int dataSize = readChunkSize(byteBuffer, chunkStart, end);
            int recordType = byteBuffer.getShort(chunkStart) & 65535;
            int recordHeaderLength = byteBuffer.getShort(chunkStart + 2) & 65535;
            switch (recordType) {
                case 2:
                case 512:
                    if (recordHeaderLength < (recordType == 2 ? 12 : 284)) {
                        TaskDispatcher.throwIoMessage("Invalid table/package header");
                        return false;
                    }
                    found |= hasSparseEntries(byteBuffer, chunkStart + recordHeaderLength, chunkStart + dataSize, depth + 1);
                    break;

                case 513:
                    int entryOffsetCount = readResourceEntryOffset(byteBuffer, chunkStart, recordHeaderLength, dataSize);
                    if ((byteBuffer.get(chunkStart + 9) & 255) == 0) {
                        int entriesStart = byteBuffer.getInt(chunkStart + 16);
                        for (int entryIndex = 0; entryIndex < entryOffsetCount; entryIndex++) {
                            int entryOffset = byteBuffer.getInt((entryIndex * 4) + (chunkStart + recordHeaderLength));
                            if (entryOffset != -1) {
                                if (entryOffset >= 0 && entryOffset <= (dataSize - entriesStart) - 8) {
                                    if ((byteBuffer.getShort(chunkStart + entriesStart + entryOffset + 2) & 8) != 0) {
                                        found = true;
                                    }
                                } else {
                                    TaskDispatcher.throwIoMessage("Invalid resource entry bounds");
                                    return false;
                                }
                            }
                        }
                        break;
                    } else {
                        found = true;
                        break;
                    }

                case 516:
                case 517:
                    if (recordHeaderLength < (recordType == 516 ? 1032 : 16)) {
                        TaskDispatcher.throwIoMessage("Invalid overlay policy header");
                        return false;
                    }
                    found = true;
                    break;
            }
            chunkStart += dataSize;
        }
        return found;
    }

    public static final byte[] readAllBytes(FileInputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(Math.max(8192, inputStream.available()));
        byte[] buffer = new byte[8192];
        for (int bytesRead = inputStream.read(buffer); bytesRead >= 0; bytesRead = inputStream.read(buffer)) {
            outputStream.write(buffer, 0, bytesRead);
        }
        return outputStream.toByteArray();
    }

    public static boolean isCanonicalRegularFile(File file) throws IOException {
        return file != null && file.getCanonicalPath().equals(file.getAbsolutePath()) && file.isFile();
    }

    public static void cleanupQuarantineCopy(File file, BillingServiceHelper cleanupCallback, boolean recreate, Throwable cause) {
        if (recreate) {
            try {
                ((TreatmentManager) cleanupCallback.service).eventStore.deleteByPath(file.getAbsolutePath());
            } catch (RuntimeException | Error e) {
                if (cause == null) {
                    throw e;
                }
                cause.addSuppressed(e);
                return;
            }
        }
        if (file.exists() && !file.delete()) {
            IOException deleteError = new IOException("Cannot clean incomplete quarantine copy");
            if (cause == null) {
                throw sneakyThrow(deleteError);
            }
            cause.addSuppressed(deleteError);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
