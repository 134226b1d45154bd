/*
 * Recursively extracts each file member of a ZIP into temp files in directory, hashing each one
 * with MD5 and SHA-256 and recording it as an ExtractedEntry. Every violation adds a code to
 * problems, which keeps each code once in first-seen order, and sets flagged. Counters, the byte
 * budget and limitReached live on the instance and are shared by recursive calls, so the limits
 * cover the whole tree of nested archives, not each archive alone. A member that is itself an
 * archive is scanned under the prefix "name!/" until maxDepth.
 */
package app.scan6;

import app.scan.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Extracts archive members into temporary files, enforcing entry, file, size and nesting limits.
 */
public final class ArchiveScanner {

    /**
     * Cap on the prefix plus the member name; a longer name is rejected as unsafe.
     */
    private static final int MAX_ENTRY_NAME_LENGTH = 4096;

    public final File directory;
    public final long maxTotalBytes;
    public final int maxEntryCount;
    public final int maxFileCount;
    public final int maxDepth;
    /**
     * Results in discovery order; a nested archive's own entry is added before its members.
     */
    public final ArrayList entries = new ArrayList();
    // Problem codes found while scanning.
    public final LinkedHashSet problems = new LinkedHashSet();

    /**
     * Never reset, so a new instance is needed to start a fresh scan.
     */
    public int fileCount;
    public long totalBytes;
    public boolean flagged;
    public int entryCount;
    /**
     * Once set, the loop of this archive and of every enclosing archive stops taking entries.
     */
    public boolean limitReached;

    /**
     * Only the byte budget is configurable; entry, file and depth limits are fixed.
     */
    public ArchiveScanner(File directory, long maxTotalBytes) {
        this.directory = directory;
        this.maxEntryCount = 4096;
        this.maxFileCount = 1024;
        this.maxTotalBytes = maxTotalBytes;
        this.maxDepth = 3;
    }

    /**
     * depth counts nesting: a nested member is opened only while depth is below maxDepth, so a
     * caller starting at 0 can reach depth 3, where further archives are listed but not opened.
     */
    public final void scanArchive(File apk, String prefix, int depth) throws InterruptedIOException {
        // Per-archive, so the same path inside a nested archive does not collide with the outer
        // one.
        Set stagedPaths = new HashSet();
        try (ZipFile zip = new ZipFile(apk)) {
            for (Enumeration ze = zip.entries(); !limitReached && ze.hasMoreElements(); ) {
                TempFileSet.checkNotInterrupted();
                ZipEntry entry = (ZipEntry) ze.nextElement();
                // Directories and rejected entries count too; the 4097th entry across the whole
                // scan stops it.
                entryCount++;
                if (entryCount > maxEntryCount) {
                    problems.add("ENTRY_COUNT_LIMIT");
                    flagged = true;
                    limitReached = true;
                    break;
                }
                String name = entry.getName();

                if (!TempFileSet.isSafeEntryName(name)) {
                    problems.add("UNSAFE_OR_DUPLICATE_MEMBER");
                    flagged = true;
                    continue;
                }
                if (prefix.length() + name.length() > MAX_ENTRY_NAME_LENGTH) {
                    problems.add("UNSAFE_OR_DUPLICATE_MEMBER");
                    flagged = true;
                    continue;
                }
                // Reject duplicate paths; a directory's trailing slash is ignored so it
                // collides with a file of the same name.
                String stagedName = name.endsWith("/") ? name.substring(0, name.length() - 1) : name;
                if (!stagedPaths.add(stagedName)) {
                    problems.add("UNSAFE_OR_DUPLICATE_MEMBER");
                    flagged = true;
                    continue;
                }
                if (entry.isDirectory()) continue;

                // Only file members count toward maxFileCount.
                fileCount++;
                if (fileCount > maxFileCount) {
                    problems.add("FILE_COUNT_LIMIT");
                    flagged = true;
                    limitReached = true;
                    break;
                }

                long declared = entry.getSize();
                // Subtraction avoids overflowing totalBytes plus declared; an unknown size of -1
                // always passes, leaving the streaming check to enforce the budget.
                if (declared > maxTotalBytes - totalBytes) {
                    problems.add("EXPANSION_OR_STORAGE_BUDGET");
                    flagged = true;
                    continue;
                }

                File extracted = null;
                boolean memberOk = false;
                boolean nested = false;
                try {
                    // Created first, so any later failure leaves a file that the finally block
                    // deletes.
                    extracted = File.createTempFile("bundle-", ".apk", directory);
                    CRC32 crc = new CRC32();
                    MessageDigest md5;
                    MessageDigest sha256;
                    try {
                        md5 = MessageDigest.getInstance("MD5");
                        sha256 = MessageDigest.getInstance("SHA-256");
                    } catch (NoSuchAlgorithmException e) {
                        throw new IOException("File hash unavailable", e);
                    }
                    long copied = 0;

                    try (InputStream in = zip.getInputStream(entry);
                         SpaceCheckingStream out = new SpaceCheckingStream(
                                 new FileOutputStream(extracted), directory)) {
                        byte[] buffer = new byte[64 * 1024];
                        int read;
                        while (true) {
                            TempFileSet.checkNotInterrupted();
                            // Read at most one byte past the remaining budget so an overrun is detected.
                            long remaining = maxTotalBytes - totalBytes;
                            // Example: with 10 bytes of budget left the limit is 11, so reading 11
                            // proves an overrun; Long.MAX_VALUE is special-cased because adding 1
                            // would overflow.
                            int limit = remaining == Long.MAX_VALUE
                                    ? buffer.length
                                    : (int) Math.min(buffer.length, remaining + 1);
                            // With no budget left the limit is 0, and a zero-length read would
                            // return 0 without progress, so at least one byte is requested.
                            read = in.read(buffer, 0, Math.max(1, limit));
                            if (read == -1) break;
                            TempFileSet.checkNotInterrupted();
                            if (read > maxTotalBytes - totalBytes) {
                                // An overrun abandons this member, and the catch below stops the
                                // whole scan.
                                throw new CancelledException();
                            }
                            totalBytes += read;
                            copied += read;
                            crc.update(buffer, 0, read);
                            out.write(buffer, 0, read);
                            md5.update(buffer, 0, read);
                            sha256.update(buffer, 0, read);
                        }
                    }

                    // Validate the copied bytes rather than trusting declared ZIP metadata.
                    if ((declared >= 0 && copied != declared)
                            || (entry.getCrc() >= 0 && crc.getValue() != entry.getCrc())) {
                        // A negative size or CRC means the metadata lacks it, so that check is
                        // skipped; a mismatched member's temp file is deleted in finally.
                        problems.add("MEMBER_SIZE_OR_CRC_MISMATCH");
                        flagged = true;
                    } else {
                        nested = TempFileSet.isArchiveFile(extracted, name);
                        // The prefix chains enclosing archives, e.g. "inner.apk!/classes.dex" for
                        // a member of inner.apk.
                        String display = prefix + name;
                        entries.add(new ExtractedEntry(extracted, display,
                                CommonUtils.bytesToHex(md5.digest()), CommonUtils.bytesToHex(sha256.digest()), nested));
                        memberOk = true;
                    }
                } catch (InterruptedIOException e) {
                    throw e;
                } catch (CancelledException e) {
                    problems.add("EXPANSION_OR_STORAGE_BUDGET");
                    flagged = true;
                    limitReached = true;
                } catch (IOException e) {
                    problems.add("MEMBER_READ_FAILED:" + e.getClass().getSimpleName());
                    flagged = true;
                } finally {
                    // Only members added to entries keep their temp file.
                    if (!memberOk && extracted != null) {
                        //noinspection ResultOfMethodCallIgnored
                        extracted.delete();
                    }
                }

                if (memberOk && nested) {
                    TempFileSet.checkNotInterrupted();
                    // A too-deep archive stays in entries but is not opened.
                    if (depth >= maxDepth) {
                        flagged = true;
                        problems.add("NESTING_DEPTH_LIMIT");
                        continue;
                    }
                    // The recursive call shares the counters and budget, and writes its temp files
                    // to the same directory.
                    scanArchive(extracted, prefix + name + "!/", depth + 1);
                }
            }
        } catch (InterruptedIOException e) {
            throw e;
        } catch (IOException e) {
            if (e instanceof ZipException) {
                // A ZIP made of only an end-of-central-directory record is empty, not broken.
                boolean empty = false;
                long length = apk.length();
                // 22 bytes is a bare end-of-central-directory record; 65557 adds the largest
                // comment, 65535 bytes.
                if (length >= 22L && length <= 65557L) {
                    try {
                        boolean matches = false;
                        try (RandomAccessFile raf = new RandomAccessFile(apk, "r")) {
                            // After the signature, the next 16 bytes (disk numbers, entry counts,
                            // directory size and offset) must all be zero.
                            if (raf.readInt() == 0x504B0506 && raf.readLong() == 0L && raf.readLong() == 0L) {
                                // Little-endian comment length.
                                int commentLength = raf.readUnsignedByte() | raf.readUnsignedByte() << 8;
                                // Example: a 22-byte file with comment length 0 matches; any byte
                                // past the comment makes it fail.
                                matches = raf.length() == commentLength + 22;
                            }
                        }
                        empty = matches;
                    } catch (IOException ignored) {
                    }
                }
                if (empty) return;
            }
            // Entries already extracted before the failure stay in entries.
            problems.add("ARCHIVE_READ_FAILED:".concat(e.getClass().getSimpleName()));
            flagged = true;
        }
    }

}
