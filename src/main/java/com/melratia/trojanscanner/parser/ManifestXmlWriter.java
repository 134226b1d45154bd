package com.melratia.trojanscanner.parser;

import com.google.android.gms.internal.measurement.y9_2;

import net.dongliu.apk.parser.parser.XmlStreamer;
import net.dongliu.apk.parser.struct.ResourceValue;
import net.dongliu.apk.parser.struct.xml.Attribute;
import net.dongliu.apk.parser.struct.xml.XmlCData;
import net.dongliu.apk.parser.struct.xml.XmlNamespaceEndTag;
import net.dongliu.apk.parser.struct.xml.XmlNamespaceStartTag;
import net.dongliu.apk.parser.struct.xml.XmlNodeEndTag;
import net.dongliu.apk.parser.struct.xml.XmlNodeStartTag;

import java.io.IOException;
import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

/**
 * Writes the binary manifest's tags to the serializer while ApkParser reads it (on the apk-parser
 * streaming interface). Text and namespace events are not written.
 */
public final class ManifestXmlWriter implements XmlStreamer {
    public final ApkParser parser;
    public final XmlSerializer serializer;

    public ManifestXmlWriter(ApkParser parser, XmlSerializer serializer) {
        this.parser = parser;
        this.serializer = serializer;
    }

    @Override
    public void onEndTag(XmlNodeEndTag tag) {
        try {
            serializer.endTag(null, tag.getName());
        } catch (IOException error) {
            throw new ZipRuntimeException(error);
        }
    }

    /**
     * Writes the start tag with only a fixed set of attributes. On manifest these are package and
     * split with no namespace, plus versionCode and versionCodeMajor in the android namespace.
     * Android name or process is kept where y9_2.q accepts the tag or validation requires
     * resolution. All other attributes are dropped.
     */
    @Override
    public void onStartTag(XmlNodeStartTag tag) {
        String tagName = tag.getName();
        Locale locale = parser.locale;
        boolean validate = parser.validateManifest;
        try {
            serializer.startTag(null, tagName);
            for (Attribute entry : tag.getAttributes().values()) {
                String ns = entry.getNamespace();
                String name = entry.getName();
                int pkgAttr;
                if ("manifest".equals(tagName) && (ns == null || ns.isEmpty())
                        && ("package".equals(name) || "split".equals(name))) {
                    pkgAttr = 1;
                } else {
                    pkgAttr = 0;
                }
                int versionAttr = "manifest".equals(tagName) && "http://schemas.android.com/apk/res/android".equals(ns)
                        && ("versionCode".equals(name) || "versionCodeMajor".equals(name)) ? 1 : 0;
                int sysAttr = "http://schemas.android.com/apk/res/android".equals(ns) && (("name".equals(name)
                        || "process".equals(name)) && y9_2.q(tagName)
                        || validate && ApkParser.isSupportedAttribute(tagName, name)) ? 1 : 0;
                if (pkgAttr != 0 || versionAttr != 0 || sysAttr != 0) {
                    boolean isResourceRef = entry.getTypedValue() instanceof ResourceValue.ReferenceResourceValue;
                    if (validate && "application".equals(tagName)
                            && ("enabled".equals(name) || "hasCode".equals(name)) && isResourceRef) {
                        // In validation mode, an application enabled or hasCode value given as a
                        // resource reference cannot be decided, so the whole write fails.
                        throw new IOException("APK enabled resource state unavailable");
                    }
                    ResourceValue ref;
                    String value;
                    if (validate && !isResourceRef && (ref = entry.getTypedValue()) != null) {
                        value = ref.toStringValue(null, locale);
                    } else {
                        value = entry.getValue();
                    }
                    if (isResourceRef) {
                        if (validate && ("meta-data".equals(tagName) && "resource".equals(name)
                                || "enabled".equals(name))) {
                            // The mask keeps the id unsigned 32-bit. An id of 0x80000001 (int
                            // -2147483647) becomes "@0x80000001", not "@0xffffffff80000001".
                            value = "@0x" + Long.toHexString(((ResourceValue.ReferenceResourceValue) entry.getTypedValue()).getReferenceResourceId() & 0xffffffffL);
                        } else {
                            // The resource table is loaded only on the first reference that needs
                            // resolving.
                            if (parser.resourceTable == null) {
                                ApkParser.parseResources(parser);
                            }
                            value = entry.getTypedValue().toStringValue(parser.resourceTable, locale);
                            // A value that still reads as a resource id or reference counts as
                            // unresolved and aborts the write.
                            if (value == null || value.startsWith("resourceId:") || value.startsWith("@")) {
                                throw new IOException("Unresolved manifest name resource");
                            }
                        }
                    }
                    // package and split are written with a null namespace, even when it arrived as
                    // an empty string.
                    if (pkgAttr != 0) {
                        ns = null;
                    }
                    serializer.attribute(ns, name, value);
                }
            }
        } catch (IOException error) {
            throw new ZipRuntimeException(error);
        }
    }

    @Override
    public void onCData(XmlCData cdata) {
    }

    @Override
    public void onNamespaceStart(XmlNamespaceStartTag tag) {
    }

    @Override
    public void onNamespaceEnd(XmlNamespaceEndTag tag) {
    }
}
