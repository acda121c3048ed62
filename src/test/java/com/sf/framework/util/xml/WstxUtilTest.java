/*
 * Exercises the writer, reader and schema validation obtained from the shared WstxUtil instance.
 * Writer tests compare the produced text for empty attributes, null content, encoding and version;
 * reader tests feed a string and a UTF-16 stream; validation is tried with a matching value, a
 * mismatching value and an absent schema file; and a document with an external entity is read to
 * show the referenced file's text never reaches the character events.
 */
package com.sf.framework.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WstxUtilTest {

  private static final String XSD = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'>"
      + "<xs:element name='order'><xs:complexType><xs:sequence>"
      + "<xs:element name='qty' type='xs:int'/></xs:sequence></xs:complexType></xs:element>"
      + "</xs:schema>";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Builds an order element with a qty child and a flag element that share one attribute map whose
   * note is empty; order is never ended explicitly, so the result also shows what close does with
   * open elements.
   */
  private String write(boolean showEmpty, String content) throws Exception {
    StringWriter out = new StringWriter();
    EasyXMLStreamWriter w = WstxUtil.getInstance().getEasyXMLStreamWriter(out);
    w.setShowEmptyAttrFlg(showEmpty);
    Map<String, String> attrs = new LinkedHashMap<String, String>();
    attrs.put("id", "7");
    attrs.put("note", "");
    w.writeStartElement("order", attrs);
    w.writeContentElement("qty", null, content);
    w.writeEmptyTxtElement("flag", attrs);
    w.close();
    return out.toString();
  }

  @Test
  public void writesToWriterLeavingEmptyAttributesOutUnlessAsked() throws Exception {
    String xml = write(false, "3");
    // With the flag off, note is left out on both elements and close supplies the missing order
    // end tag; endsWith allows for anything written before the root.
    assertTrue(xml, xml.endsWith("<order id=\"7\"><qty>3</qty><flag id=\"7\"/></order>"));
    // Null content yields an empty qty element, and with the flag on the empty note is written as
    // note="".
    xml = write(true, null);
    assertTrue(xml, xml.endsWith(
        "<order id=\"7\" note=\"\"><qty/><flag id=\"7\" note=\"\"/></order>"));
  }

  @Test
  public void writesToStreamDeclaringEncodingAndVersion() throws Exception {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    EasyXMLStreamWriter w = WstxUtil.getInstance().getEasyXMLStreamWriter(os, "ISO-8859-1");
    w.writeContentElement("name", null, "caf\u00e9");
    w.close();
    String xml = os.toString("ISO-8859-1");
    // The stream writer emits a declaration with single-quoted values naming the requested
    // encoding; the two-argument form is expected to declare version 1.0.
    assertTrue(xml, xml.startsWith("<?xml version='1.0' encoding='ISO-8859-1'?>"));
    assertTrue(xml, xml.endsWith("<name>caf\u00e9</name>"));

    os = new ByteArrayOutputStream();
    w = WstxUtil.getInstance().getEasyXMLStreamWriter(os, "UTF-8", "1.1");
    w.writeEmptyTxtElement("a", null);
    w.close();
    assertTrue(os.toString("UTF-8").startsWith("<?xml version='1.1' encoding='UTF-8'?>"));
  }

  @Test
  public void validatesAgainstXsd() throws Exception {
    File xsd = tmp.newFile("order.xsd");
    Files.write(xsd.toPath(), XSD.getBytes("UTF-8"));
    XMLUtil util = WstxUtil.getInstance();
    assertTrue(util.valiateXMLFormat("<order><qty>2</qty></order>", xsd));
    assertFalse(util.valiateXMLFormat("<order><qty>two</qty></order>", xsd));
    // A schema file that does not exist makes validation return false rather than throw.
    assertFalse(util.valiateXMLFormat("<order><qty>2</qty></order>", new File(tmp.getRoot(), "none.xsd")));
  }

  @Test
  public void readsFromStringAndStream() throws Exception {
    XMLStreamReader r = WstxUtil.getInstance().getXMLStreamReader("<a>x</a>");
    assertEquals(XMLStreamConstants.START_ELEMENT, r.next());
    assertEquals("x", r.getElementText());
    r = WstxUtil.getInstance().getXMLStreamReader(
        new ByteArrayInputStream("<a>\u00e9</a>".getBytes("UTF-16")), "UTF-16");
    r.next();
    assertEquals("\u00e9", r.getElementText());
  }

  @Test
  public void doesNotLoadExternalEntities() throws Exception {
    File secret = tmp.newFile("secret.txt");
    Files.write(secret.toPath(), "SECRET".getBytes("UTF-8"));
    String xml = "<!DOCTYPE a [<!ENTITY e SYSTEM '" + secret.toURI() + "'>]><a>&e;</a>";
    XMLStreamReader r = WstxUtil.getInstance().getXMLStreamReader(xml);
    StringBuilder seen = new StringBuilder();
    try {
      while (r.hasNext()) {
        if (r.next() == XMLStreamConstants.CHARACTERS) {
          seen.append(r.getText());
        }
      }
    } catch (XMLStreamException e) {
      // Woodstox refuses the reference instead of reading the file.
    }
    // Passes whether the reader throws or skips the reference, as long as the file's text is never
    // delivered as characters.
    assertFalse(seen.toString().contains("SECRET"));
  }
}
