/*
 * Reads AndroidManifest.xml out of an APK file and turns the binary manifest into XML text with
 * the apk-parser library. getManifest opens the zip and makes sure the resource table from
 * resources.arsc is loaded so resource references can be resolved. It then streams the parsed
 * manifest into both an XmlTranslator, whose text is returned, and an ApkMetaTranslator. zipFile
 * is shared between getManifest and the private helpers, so the helpers only work while
 * getManifest holds it open.
 */
package com.melratia.trojanscanner.parser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.dongliu.apk.parser.exception.ParserException;
import net.dongliu.apk.parser.parser.ApkMetaTranslator;
import net.dongliu.apk.parser.parser.BinaryXmlParser;
import net.dongliu.apk.parser.parser.CompositeXmlStreamer;
import net.dongliu.apk.parser.parser.ResourceTableParser;
import net.dongliu.apk.parser.parser.XmlStreamer;
import net.dongliu.apk.parser.parser.XmlTranslator;
import net.dongliu.apk.parser.struct.resource.ResourceTable;
import net.dongliu.apk.parser.utils.Utils;

import timber.log.Timber;

class ApplicationFileParser {

    private static final Locale DEFAULT_LOCALE = Locale.US;
    private ZipFile zipFile;
    /**
     * Loaded once per instance and reused by later calls; ApkDataParser creates a new instance per
     * app.
     */
    private ResourceTable resourceTable;
    private Locale preferredLocale = DEFAULT_LOCALE;

    String getManifest(String path) throws IOException {
        zipFile = new ZipFile(new File(path));
        try {

        XmlTranslator xmlSerializer = new XmlTranslator();
        if (resourceTable == null) {
            parseResourceTable();
        }
         // The meta translator gets the device default locale, while the binary parser uses
         // preferredLocale, which is US.
         ApkMetaTranslator apkMetaTranslator = new ApkMetaTranslator(resourceTable, Locale.getDefault());
        CompositeXmlStreamer compositeXmlStreamer = new CompositeXmlStreamer(xmlSerializer, apkMetaTranslator);
        byte[] binaryXml = getFileData("AndroidManifest.xml");
        // getFileData also returns null when reading ran out of memory, so that case surfaces here
        // as a ParserException.
        if (binaryXml == null) {
            throw new ParserException("dfg Manifest file not found");
        }
        transBinaryXml(binaryXml, compositeXmlStreamer);
        return xmlSerializer.getXml();
        } finally {
            // Closes the zip even when parsing throws.
            zipFile.close();
        }
    }

    private void transBinaryXml(byte[] binaryXml, XmlStreamer xmlStreamer) throws IOException {
        if (resourceTable == null) {
            parseResourceTable();
        }
        ByteBuffer buffer = ByteBuffer.wrap(binaryXml);
        BinaryXmlParser binaryXmlParser = new BinaryXmlParser(buffer, resourceTable);
        binaryXmlParser.setLocale(this.preferredLocale);
        binaryXmlParser.setXmlStreamer(xmlStreamer);
        binaryXmlParser.parse();

    }

    private void parseResourceTable() throws IOException {
        byte[] data = getFileData("resources.arsc");
        // Starts with an empty table so that a missing or unreadable resources.arsc still leaves a
        // non-null table for the XML parser.
        resourceTable = new ResourceTable(); //Empty
        if (data != null) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(data);
            ResourceTableParser parser = new ResourceTableParser(byteBuffer);
            parser.parse();
            resourceTable = parser.getResourceTable();
        }
    }

    private byte[] getFileData(String path) throws IOException {
        ZipEntry entry = zipFile.getEntry(path);
        if (entry == null) {
            return null;
        }
        InputStream inputStream = zipFile.getInputStream(entry);
        try {
            return Utils.toByteArray(inputStream);
        } catch (OutOfMemoryError e) {
            Timber.e("dfg EXCEPTION OutOfMemoryError %s", path);
        }
        return null;
    }
}
