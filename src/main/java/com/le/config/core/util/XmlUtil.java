/*
 * Parses, validates, pretty-prints and writes dom4j XML documents in UTF-8. Every parse goes
 * through createSaxReader, which turns off external general and parameter entities. Callers can
 * also pass ignoreEntityCheck to install NullEntityResolver, so any remaining entity lookups read
 * empty input. On bad input, format throws IllegalArgumentException, isXmlValid returns false,
 * readXml(File) returns null and readXml(String) rethrows. writeXml replaces a file by writing a
 * temporary sibling and renaming it.
 */
package com.le.config.core.util;

import com.le.config.core.util.logging.InternalLogger;
import com.le.config.core.util.logging.InternalLoggerFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlUtil {

    public static final String crlf = "\n";

    private static final InternalLogger LOGGER = InternalLoggerFactory.getInstance("com.le.config");

    private static final String CHARSET = "UTF-8";

    private static final NullEntityResolver nullEntityResolver = new NullEntityResolver();

    /**
     * A fresh reader is built on each call; if the parser rejects either feature, the error is
     * only logged and the reader is returned with that feature left at its default.
     */
    private static SAXReader createSaxReader() {
        SAXReader saxReader = new SAXReader();
        try {
            // 禁止解析外部实体
            saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            LOGGER.warn(e.getMessage(), e);
        }
        return saxReader;
    }

    /**
     * xml格式化
     */
    public static String format(String xml) {
        // Parses the string and rewrites it with pretty-print indentation and "\n" line endings. A
        // parse error becomes an IllegalArgumentException whose message says the content is not
        // XML, and the final trim removes whitespace around the written output.
        try {
            SAXReader reader = createSaxReader();
            StringReader in = new StringReader(xml);
            Document doc = reader.read(in);
            OutputFormat formater = OutputFormat.createPrettyPrint();
            formater.setEncoding("utf-8");
            formater.setLineSeparator(crlf);
            formater.setNewlines(true);
            formater.setIndent(true);
            StringWriter out = new StringWriter();
            XMLWriter writer = new XMLWriter(out, formater);
            writer.write(doc);
            writer.close();

            return out.toString().trim();
        } catch (DocumentException e) {
            throw new IllegalArgumentException("配置内容不是xml格式", e);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Every Java platform supports UTF-8, so the encoding branch is not expected to run; the bytes
     * are then checked with the parser's default entity resolution.
     */
    public static boolean isXmlValid(String xml) {
        byte[] bytes = null;
        try {
            bytes = xml.getBytes(CHARSET);
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("xml valid error: " + xml, e);
            return false;
        }
        return isXmlValid(bytes);
    }

    public static boolean isXmlValid(byte[] bytes) {
        return isXmlValid(bytes, false);
    }

    /**
     * Valid means the bytes parse without DocumentException and the resulting document has
     * content, such as a root element; parse errors are logged and return false.
     */
    public static boolean isXmlValid(byte[] bytes, boolean ignoreEntityCheck) {
        SAXReader saxReader = createSaxReader();
        if (ignoreEntityCheck) {
            saxReader.setEntityResolver(nullEntityResolver);
        }
        saxReader.setEncoding(CHARSET);
        Document doc;
        try {
            doc = saxReader.read(new ByteArrayInputStream(bytes));
        } catch (DocumentException e) {
            LOGGER.error("xml valid error", e);
            return false;
        }

        return doc != null && doc.hasContent();
    }

    public static Document readXml(File file) {
        return readXml(file, false);
    }

    /**
     * Unlike the String variant, a parse failure here is logged and swallowed, so the caller
     * receives null.
     */
    public static Document readXml(File file, boolean ignoreEntityCheck) {
        SAXReader saxReader = createSaxReader();
        if (ignoreEntityCheck) {
            saxReader.setEntityResolver(nullEntityResolver);
        }
        saxReader.setEncoding(CHARSET);

        Document doc = null;
        try {
            doc = saxReader.read(file);
        } catch (DocumentException e) {
            LOGGER.error("read xml error", e);
        }

        return doc;
    }

    public static Document readXml(String xml) throws DocumentException {
        return readXml(xml, false);
    }

    /**
     * Parse errors are logged and then rethrown to the caller.
     */
    public static Document readXml(String xml, boolean ignoreEntityCheck) throws DocumentException {
        SAXReader saxReader = createSaxReader();
        if (ignoreEntityCheck) {
            saxReader.setEntityResolver(nullEntityResolver);
        }
        saxReader.setEncoding(CHARSET);

        StringReader reader = new StringReader(xml);
        Document doc = null;
        try {
            doc = saxReader.read(reader);
        } catch (DocumentException e) {
            LOGGER.error("read xml error", e);
            throw e;
        }
        reader.close();

        return doc;
    }

    public static void writeXml(Document doc, File file) throws IOException {
        OutputFormat format = OutputFormat.createPrettyPrint();
        format.setEncoding(CHARSET);
        XMLWriter writer = null;
        // The document is written to a sibling named <name>.tmp.<current millis>, so the target is
        // only replaced after a complete write; the rename below runs only if no IOException was
        // thrown.
        File tmp = new File(file.getParentFile(), file.getName() + ".tmp." + System.currentTimeMillis());
        try {
            writer = new XMLWriter(new FileOutputStream(tmp), format);
            writer.write(doc);
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    LOGGER.warn(e.getMessage(), e);
                    throw e;
                }
            }

            // File.renameTo can fail on some platforms when the destination exists, so the old
            // file is removed first; if the rename still fails, an IOException naming the
            // temporary file is thrown.
            file.delete();

        } catch (IOException e) {
            LOGGER.error("write xml error, file: " + file.getAbsolutePath(), e);
            throw e;
        } finally {
            // Also closes the writer on the failure path; close errors here are only logged, so
            // they do not mask the original exception.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    LOGGER.warn(e.getMessage(), e);
                }
            }
        }

        if (!tmp.renameTo(file)) {
            String msg = "write xml error because of mv tmp file fail: " + tmp.getAbsolutePath();
            LOGGER.error(msg);
            throw new IOException(msg);
        }
    }

    /**
     * Resolves every entity to empty input, so external references such as DTDs are neither
     * fetched nor able to fail the parse.
     */
    static class NullEntityResolver implements EntityResolver {
        /**
         * One zero-length stream shared by all resolutions; reading it always yields end of input.
         */
        static ByteArrayInputStream byteIs = new ByteArrayInputStream(new byte[0]);

        @Override
        public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
            return new InputSource(byteIs);
        }
    }
}
