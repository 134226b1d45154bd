/*
 * Converts an APK's binary AndroidManifest.xml into text XML. readManifest opens the APK as an
 * ApkZipFile and keeps it in apk for the length of the call, fetches the manifest through
 * readEntry, and streams it through apk-parser's BinaryXmlParser into an XmlSerializer via
 * ManifestXmlWriter. parseResources loads resources.arsc into resourceTable from that same open
 * apk, so it only works while readManifest is running; it takes MemoryGuard.parseLock, and
 * readManifest's finally clears apk and resourceTable and gives the permit back.
 */
package com.melratia.trojanscanner.parser;

import android.util.Xml;

import net.dongliu.apk.parser.parser.BinaryXmlParser;
import net.dongliu.apk.parser.parser.ResourceTableParser;
import net.dongliu.apk.parser.struct.resource.ResourceTable;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

import app.scan7.ScanSupport;

public final class ApkParser {
    public static final Locale usLocale = Locale.US;
    public final int limit;
    public final boolean validateManifest;
    public final Locale locale = usLocale;
    /**
     * True only from the moment parseResources takes the lock until readManifest's finally
     * releases it, so the permit is released exactly once.
     */
    public boolean semaphoreHeld;
    public ApkZipFile apk;
    public ResourceTable resourceTable;

    public ApkParser(int limit, boolean validateManifest) {
        this.limit = limit;
        this.validateManifest = validateManifest;
    }

    /**
     * Checks pairs of tag and attribute: ("meta-data","resource") gives true, while
     * ("activity","permission") gives false because permission is accepted only on application,
     * service and receiver.
     */
    public static boolean isSupportedAttribute(String tag, String attribute) {
        return "name".equals(attribute) && ("category".equals(tag) || "meta-data".equals(tag) || "provider".equals(tag)) || "permission".equals(attribute) && ("application".equals(tag) || "service".equals(tag) || "receiver".equals(tag)) || "enabled".equals(attribute) && ("application".equals(tag) || "activity".equals(tag) || "activity-alias".equals(tag) || "service".equals(tag) || "receiver".equals(tag) || "provider".equals(tag)) || "targetActivity".equals(attribute) && "activity-alias".equals(tag) || "hasCode".equals(attribute) && "application".equals(tag) || "resource".equals(attribute) && "meta-data".equals(tag);
    }

    public static void parseResources(ApkParser apkMetaParser) throws IOException {
        try {
            // The lock has a single permit that stays taken until readManifest's finally, so a
            // second call within the same readManifest would wait on itself.
            MemoryGuard.parseLock.acquire();
        }
        catch (InterruptedException interruptedException) {
            // Restores the interrupt flag before the cancellation is reported as an I/O error.
            Thread.currentThread().interrupt();
            throw new InterruptedIOException("Resource parsing cancelled");
        }
        apkMetaParser.semaphoreHeld = true;
        byte[] resourceTableData = apkMetaParser.readEntry("resources.arsc");
        // Set before the null check, so an APK without resources.arsc leaves an empty table rather
        // than null.
        apkMetaParser.resourceTable = new ResourceTable();
        if (resourceTableData == null) {
            return;
        }
        // Tables larger than 256 MiB are rejected before any parsing starts.
        if ((long)resourceTableData.length > 0x10000000L) {
            throw new IOException("Resource table too large");
        }
        // The table's chunks (string pools, packages, type specs, types, libraries) are read by
        // apk-parser's resource table reader.
        ByteBuffer resourceTableBuffer = ByteBuffer.wrap(resourceTableData).order(ByteOrder.LITTLE_ENDIAN);
        ResourceTableParser tableParser = new ResourceTableParser(resourceTableBuffer);
        try {
            tableParser.parse();
        }
        catch (RuntimeException parseException) {
            throw new IOException("Invalid resource table", parseException);
        }
        apkMetaParser.resourceTable = tableParser.getResourceTable();
    }

    public final byte[] readEntry(String entryName) throws IOException {
        ZipEntryRecord match = null;
        // Scans every entry instead of stopping at the first match, so a name that appears twice
        // is rejected rather than one copy being picked silently.
        for (ZipEntryRecord entry : (List<ZipEntryRecord>) this.apk.entries) {
            this.apk.cancelChecker.checkCancelled();
            if (!entry.entry.getName().equals(entryName)) {
                continue;
            }
            if (match == null) {
                match = entry;
                continue;
            }
            throw new IOException("Duplicate APK metadata entry: " + entryName);
        }
        if (match == null) {
            return null;
        }
        return this.apk.readEntryBytes(match, this.limit);
    }

    public final String readManifest(String apkPath) throws IOException {
        try {
            String manifestXml;
            try (ApkZipFile apkZipFile = new ApkZipFile(new File(apkPath));){
                this.apk = apkZipFile;
                // Clears any table left from an earlier call on this parser.
                this.resourceTable = null;
                byte[] manifestBytes = this.readEntry("AndroidManifest.xml");
                if (manifestBytes == null) {
                    throw new IOException("APK manifest missing");
                }
                if (this.validateManifest) {
                    ScanSupport.validateManifest(manifestBytes);
                }
                StringWriter xmlWriter = new BoundedStringWriter(this.limit);
                XmlSerializer serializer = Xml.newSerializer();
                serializer.setOutput(xmlWriter);
                serializer.startDocument("UTF-8", Boolean.TRUE);
                serializer.setPrefix("android", "http://schemas.android.com/apk/res/android");
                // The manifest is decoded against a fresh empty table rather than resourceTable,
                // using the fixed US locale.
                BinaryXmlParser reader = new BinaryXmlParser(ByteBuffer.wrap(manifestBytes), new ResourceTable());
                reader.setLocale(this.locale);
                reader.setXmlStreamer(new ManifestXmlWriter(this, serializer));
                try {
                    reader.parse();
                }
                catch (ZipRuntimeException zipRuntimeException) {
                    // Unwraps the I/O error carried inside ZipRuntimeException; the cast expects
                    // its cause to be an IOException.
                    throw (IOException)zipRuntimeException.getCause();
                }
                catch (RuntimeException parseException) {
                    throw new IOException("Invalid binary manifest", parseException);
                }
                serializer.endDocument();
                manifestXml = xmlWriter.toString();
            }
            return manifestXml;
        }
        finally {
            this.apk = null;
            this.resourceTable = null;
            if (this.semaphoreHeld) {
                this.semaphoreHeld = false;
                MemoryGuard.parseLock.release();
            }
        }
    }
}
