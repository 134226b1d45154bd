package com.melratia.trojanscanner.parser;

import android.util.Xml;

import axml.BinaryXmlReader;
import autoscan.ScanHelper;
import chunk.Chunk;
import chunk.ChunkHeader;
import chunkio.ChunkCursor;
import com.melratia.trojanscanner.scan.persistence.ManualScanCodes;
import app.scan5.SignatureUpdateTask;
import errors.ParseException;
import app.billing.TaskDispatcher;
import pool.StringPoolReader;
import restable.LibraryHeader;
import restable.PackageData;
import restable.PackageHeader;
import restable.ResourceEntry;
import restable.ResourceTable;
import restable.SpecEntry;
import restable.SpecHeader;
import restable.TableHeader;
import restable.TypeHeader;
import app.scan9.ApkScanUtils;
import strings.StringPool;
import app.scan7.ScanSupport;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

public final class ApkParser {
    public static final Locale usLocale = Locale.US;
    public final int limit;
    public final boolean validateManifest;
    public final Locale locale = usLocale;
    public boolean semaphoreHeld;
    public ApkZipFile apk;
    public ResourceTable resourceTable;

    public ApkParser(int limit, boolean validateManifest) {
        this.limit = limit;
        this.validateManifest = validateManifest;
    }

    public static boolean isSupportedAttribute(String tag, String attribute) {
        return "name".equals(attribute) && ("category".equals(tag) || "meta-data".equals(tag) || "provider".equals(tag)) || "permission".equals(attribute) && ("application".equals(tag) || "service".equals(tag) || "receiver".equals(tag)) || "enabled".equals(attribute) && ("application".equals(tag) || "activity".equals(tag) || "activity-alias".equals(tag) || "service".equals(tag) || "receiver".equals(tag) || "provider".equals(tag)) || "targetActivity".equals(attribute) && "activity-alias".equals(tag) || "hasCode".equals(attribute) && "application".equals(tag) || "resource".equals(attribute) && "meta-data".equals(tag);
    }

    public static void parseResources(ApkParser apkMetaParser) throws IOException {
        try {
            MemoryGuard.parseLock.acquire();
        }
        catch (InterruptedException interruptedException) {
            Thread.currentThread().interrupt();
            throw new InterruptedIOException("Resource parsing cancelled");
        }
        apkMetaParser.semaphoreHeld = true;
        byte[] resourceTableData = apkMetaParser.readEntry("resources.arsc");
        apkMetaParser.resourceTable = new ResourceTable();
        if (resourceTableData == null) {
            return;
        }
        if ((long)resourceTableData.length > 0x10000000L) {
            TaskDispatcher.throwIoMessage("Resource table too large");
            return;
        }
        ByteBuffer resourceTableBuffer = ByteBuffer.wrap(resourceTableData).order(ByteOrder.LITTLE_ENDIAN);
        if (ApkScanUtils.hasSparseEntries(resourceTableBuffer, 0, resourceTableData.length, 0)) {
            // copy the table into a new buffer of the reported size
            int resolvedLength = ApkScanUtils.copyResourceTable(resourceTableBuffer, 0, resourceTableData.length, null, 0, 0);
            MemoryGuard.ensureMemoryFor(resolvedLength);
            ByteBuffer resolvedBuffer = ByteBuffer.wrap(new byte[resolvedLength]).order(ByteOrder.LITTLE_ENDIAN);
            ApkScanUtils.copyResourceTable(resourceTableBuffer, 0, resourceTableData.length, resolvedBuffer, 0, 0);
            resourceTableBuffer = resolvedBuffer;
        }
        ChunkCursor cursor = new ChunkCursor(4, false);
        cursor.primary = ByteOrder.LITTLE_ENDIAN;
        ByteBuffer chunkBuffer = resourceTableBuffer.duplicate();
        cursor.buffer = chunkBuffer;
        chunkBuffer.order(ByteOrder.LITTLE_ENDIAN);
        cursor.adapters = new HashSet<>();
        TableHeader tableHeader = (TableHeader)cursor.readChunk();
        cursor.secondary = StringPoolReader.read(chunkBuffer, (ChunkHeader)cursor.readChunk());
        cursor.converters = new ResourceTable();
        PackageHeader packageHeader = (PackageHeader)cursor.readChunk();
        for (int i = 0; i < tableHeader.packageCount; ++i) {
            PackageData packageData = new PackageData();
            StringPool typeStrings;
            StringPool keyStrings;
            int tableIndex;
            packageData.types = new HashMap();
            packageData.entries = new HashMap();
            int packageBaseOffset = packageHeader.headerSize;
            packageData.id = (short)packageHeader.id;
            long packageOffset = chunkBuffer.position();
            if (packageHeader.typeStringsOffset > 0L) {
                ScanHelper.setPositionLong(chunkBuffer, packageHeader.typeStringsOffset + packageOffset - (long)packageBaseOffset);
                typeStrings = StringPoolReader.read(chunkBuffer, (ChunkHeader)cursor.readChunk());
                packageData.typeStrings = typeStrings;
            }
            if (packageHeader.keyStringsOffset > 0L) {
                ScanHelper.setPositionLong(chunkBuffer, packageOffset + packageHeader.keyStringsOffset - (long)packageBaseOffset);
                keyStrings = StringPoolReader.read(chunkBuffer, (ChunkHeader)cursor.readChunk());
                packageData.keyStrings = keyStrings;
            }
            packageHeader = null;
            block5 : while (chunkBuffer.hasRemaining()) {
                int entryIndex;
                long entryStart;
                Chunk chunk = cursor.readChunk();
                entryStart = chunkBuffer.position();
                switch (chunk.type) {
                    // next package
                    case 512: {
                        packageHeader = (PackageHeader)chunk;
                        break block5;
                    }
                    // type chunk
                    case 513: {
                        TypeHeader typeHeader = (TypeHeader)chunk;
                        if (typeHeader.entryCount < 0 || typeHeader.entryCount > chunkBuffer.remaining() / 4) {
                            throw new ParseException("invalid type entry count", 2);
                        }
                        String[] typeNames = packageData.typeStrings == null ? null : (String[])packageData.typeStrings.strings;
                        if (typeNames == null || typeHeader.id < 1 || typeHeader.id > typeNames.length) {
                            throw new ParseException("invalid type id", 2);
                        }
                        long[] offsets = new long[(int)typeHeader.entryCount];
                        for (entryIndex = 0; entryIndex < typeHeader.entryCount; ++entryIndex) {
                            offsets[entryIndex] = (long)chunkBuffer.getInt() & 0xFFFFFFFFL;
                        }
                        ResourceEntry entry = new ResourceEntry();
                        entry.typeId = typeHeader.id;
                        entry.locale = new Locale((String)typeHeader.config.first, (String)typeHeader.config.second);
                        entry.type = typeNames[typeHeader.id - 1];
                        ScanHelper.setPositionLong(chunkBuffer, typeHeader.entriesStart + entryStart - (long)typeHeader.headerSize);
                        ByteBuffer entryBytes = chunkBuffer.slice();
                        entryBytes.order((ByteOrder)cursor.primary);
                        entry.data = entryBytes;
                        entry.keyStrings = packageData.keyStrings;
                        entry.offsets = offsets;
                        entry.valueStrings = (StringPool)cursor.secondary;
                        List entryList = (List)packageData.entries.get(typeHeader.id);
                        if (entryList == null) {
                            entryList = new ArrayList();
                            packageData.entries.put(typeHeader.id, entryList);
                        }
                        entryList.add(entry);
                        ((HashSet)cursor.adapters).add(entry.locale);
                        ScanHelper.setPositionLong(chunkBuffer, entryStart + typeHeader.size());
                        break;
                    }
                    // type spec chunk
                    case 514: {
                        SpecHeader specHeader = (SpecHeader)chunk;
                        if (specHeader.entryCount < 0 || specHeader.entryCount > chunkBuffer.remaining() / 4) {
                            throw new ParseException("invalid type spec entry count", 2);
                        }
                        String[] specTypeNames = packageData.typeStrings == null ? null : (String[])packageData.typeStrings.strings;
                        if (specTypeNames == null || specHeader.id < 1 || specHeader.id > specTypeNames.length) {
                            throw new ParseException("invalid type spec id", 2);
                        }
                        long[] offsets = new long[(int)specHeader.entryCount];
                        for (entryIndex = 0; entryIndex < specHeader.entryCount; ++entryIndex) {
                            offsets[entryIndex] = (long)chunkBuffer.getInt() & 0xFFFFFFFFL;
                        }
                        SpecEntry entry = new SpecEntry();
                        entry.id = specHeader.id;
                        entry.offsets = offsets;
                        entry.name = specTypeNames[specHeader.id - 1];
                        packageData.types.put(specHeader.id, entry);
                        ScanHelper.setPositionLong(chunkBuffer, entryStart + specHeader.size());
                        break;
                    }
                    // library chunk: id followed by a 128-char package name
                    case 515: {
                        LibraryHeader libraryHeader = (LibraryHeader)chunk;
                        for (long j = 0L; j < (long)libraryHeader.count; ++j) {
                            chunkBuffer.getInt();
                            tableIndex = 0;
                            while (tableIndex < 128) {
                                if (chunkBuffer.getChar() == '\u0000') {
                                    int usedUnits = tableIndex + 1;
                                    chunkBuffer.position(chunkBuffer.position() + (128 - usedUnits) * 2);
                                    break;
                                }
                                ++tableIndex;
                            }
                        }
                        ScanHelper.setPositionLong(chunkBuffer, entryStart + (long)chunk.size());
                        break;
                    }
                    default: {
                        throw new ParseException(ManualScanCodes.concatWithIndex(chunk.type, "unexpected chunk type: 0x"), 2);
                    }
                    case 0: {
                        tableIndex = chunkBuffer.position();
                        chunkBuffer.position(chunkBuffer.remaining() + tableIndex);
                    }
                }
            }
            ((ResourceTable)cursor.converters).packages.put(packageData.id, packageData);
        }
        apkMetaParser.resourceTable = (ResourceTable)cursor.converters;
    }

    public final byte[] readEntry(String entryName) throws IOException {
        ZipEntryRecord match = null;
        for (ZipEntryRecord entry : (List<ZipEntryRecord>) this.apk.entries) {
            this.apk.cancelChecker.check();
            if (!entry.entry.name.equals(entryName)) {
                continue;
            }
            if (match == null) {
                match = entry;
                continue;
            }
            TaskDispatcher.throwIoMessage("Duplicate APK metadata entry: " + entryName);
            return null;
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
                this.resourceTable = null;
                byte[] manifestBytes = this.readEntry("AndroidManifest.xml");
                if (manifestBytes == null) {
                    throw new ParseException("APK manifest missing", 2);
                }
                if (this.validateManifest) {
                    ScanSupport.validateManifest(manifestBytes);
                }
                StringWriter xmlWriter = new BoundedStringWriter(this.limit);
                XmlSerializer serializer = Xml.newSerializer();
                serializer.setOutput(xmlWriter);
                serializer.startDocument("UTF-8", Boolean.TRUE);
                serializer.setPrefix("android", "http://schemas.android.com/apk/res/android");
                BinaryXmlReader reader = new BinaryXmlReader(ByteBuffer.wrap(manifestBytes));
                reader.handler = new SignatureUpdateTask(3, this, serializer);
                try {
                    reader.parse();
                }
                catch (ZipRuntimeException zipRuntimeException) {
                    throw (IOException)zipRuntimeException.getCause();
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
