/*
 * Pins XmlUtil's behaviour: pretty-printing, validity checks on strings and bytes, logging of
 * parse failures through JDK logging, reading from strings and files, and writing files. Failures
 * differ by method: format throws IllegalArgumentException, readXml(String) throws
 * DocumentException, readXml(File) returns null, and isXmlValid returns false and logs.
 */
package com.le.config.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void formatPrettyPrints() {
        // The expected output has a declaration with lowercase utf-8, a blank line after it,
        // two-space indentation and no trailing newline.
        assertEquals("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n\n<a>\n  <b>1</b>\n</a>",
                XmlUtil.format("<a><b>1</b></a>"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void formatRefusesNonXml() {
        XmlUtil.format("not xml");
    }

    @Test
    public void isXmlValid() {
        assertTrue(XmlUtil.isXmlValid("<a/>"));
        assertFalse(XmlUtil.isXmlValid("<a>"));
        // Uses the byte-array overload, with a closing tag that doesn't match.
        assertFalse(XmlUtil.isXmlValid("<a></b>".getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void brokenXmlIsLoggedAsSevereWithItsCause() {
        final List<LogRecord> records = new ArrayList<LogRecord>();
        // Handlers on this logger by default also receive records logged under any child name in
        // com.le.config.
        Logger jdkLogger = Logger.getLogger("com.le.config");
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                records.add(record);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        jdkLogger.addHandler(handler);
        try {
            XmlUtil.isXmlValid("<a>");
        } finally {
            // Removed in finally so the handler collects nothing from later tests.
            jdkLogger.removeHandler(handler);
        }
        assertEquals(1, records.size());
        // InternalLogger maps ERROR to SEVERE, so this expects the failure logged through error,
        // not warn.
        assertEquals(Level.SEVERE, records.get(0).getLevel());
        // The parse exception must be attached to the record, not only described in its message.
        assertTrue(records.get(0).getThrown() instanceof DocumentException);
    }

    @Test
    public void readXml() throws Exception {
        assertEquals("b", XmlUtil.readXml("<a><b/></a>").getRootElement().element("b").getName());
        File file = folder.newFile("c.xml");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Written as UTF-8 with no declaration, so reading back the non-ASCII text checks the
            // file is read as UTF-8.
            out.write("<c>文字</c>".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("文字", XmlUtil.readXml(file).getRootElement().getText());
    }

    @Test(expected = DocumentException.class)
    public void readXmlStringFailureThrows() throws DocumentException {
        XmlUtil.readXml("<a>");
    }

    @Test
    public void readXmlFileFailureIsNull() throws IOException {
        assertNull(XmlUtil.readXml(new File(folder.getRoot(), "missing.xml")));
    }

    @Test
    public void writeXmlReplacesFileAndLeavesNoTmp() throws Exception {
        File file = folder.newFile("w.xml");
        XmlUtil.writeXml(DocumentHelper.parseText("<old/>"), file);
        XmlUtil.writeXml(DocumentHelper.parseText("<config><k>v</k></config>"), file);
        assertEquals("v", XmlUtil.readXml(file).getRootElement().elementText("k"));
        // After two writes the folder holds only w.xml: the second write replaced the first and
        // left no temporary file.
        assertArrayEquals(new String[] {"w.xml"}, folder.getRoot().list());
    }
}
