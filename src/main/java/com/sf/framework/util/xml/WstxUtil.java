/*
 * Lazily created singleton that builds Stax2 readers and EasyXMLStreamWriter instances, and checks
 * XML text against a W3C XML Schema file. Every writer it returns already has the document start
 * written, so callers go straight to elements and finish with close. Both readers refuse external
 * entities. Validation pulls the whole document through a validating reader and reports any parse
 * or schema error as false instead of throwing.
 */
package com.sf.framework.util.xml;

import com.sf.framework.exception.XMLValidateException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.Writer;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.codehaus.stax2.XMLInputFactory2;
import org.codehaus.stax2.XMLStreamReader2;
import org.codehaus.stax2.validation.XMLValidationSchema;
import org.codehaus.stax2.validation.XMLValidationSchemaFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WstxUtil implements XMLUtil {
  private static Logger logger = LoggerFactory.getLogger(WstxUtil.class);

  /**
   * XML version put in the declaration by the two-argument OutputStream writer.
   */
  private final String DEFAULT_VERSION_NO = "1.0";

  private WstxUtil() {
  }

  private static WstxUtil stoxUtil = null;

  /**
   * Synchronized so that concurrent first calls create only one instance.
   */
  public static synchronized WstxUtil getInstance() {
    if (stoxUtil == null) {
      stoxUtil = new WstxUtil();
    }
    return stoxUtil;
  }

  /**
   * 获得XML流写入器
   * 
   * @param os
   * @param encoding
   * @return
   * @throws XMLStreamException
   */
  public EasyXMLStreamWriter getEasyXMLStreamWriter(OutputStream os, String encoding)
      throws XMLStreamException {
    // Declares the caller's encoding together with version 1.0; for example, "UTF-8" gives
    // version="1.0" encoding="UTF-8".
    return getEasyXMLStreamWriter(os, encoding, DEFAULT_VERSION_NO);
  }

  /**
   * 获得Writer流写入器
   * 
   * @param writer
   * @return
   * @throws XMLStreamException
   */
  public EasyXMLStreamWriter getEasyXMLStreamWriter(Writer writer) throws XMLStreamException {
    XMLOutputFactory factory = XMLOutputFactory.newInstance();
    EasyXMLStreamWriter easyWriter = new EasyXMLStreamWriter();
    XMLStreamWriter w = factory.createXMLStreamWriter(writer);
    easyWriter.setStreamWriter(w);
    // The no-argument form declares the StAX defaults, version 1.0 and utf-8, whatever encoding
    // the Writer actually uses.
    w.writeStartDocument();
    return easyWriter;
  }

  /**
   * 把string形式Xml转换成StreamReader
   * 
   * @param xmlString
   * @return XMLStreamReader
   * @throws XMLStreamException
   */
  private XMLStreamReader2 getStreamReader(String xmlString) throws XMLStreamException {
    XMLInputFactory2 ox = (XMLInputFactory2) XMLInputFactory2.newInstance();
    // External entities are not resolved, so a DOCTYPE cannot pull outside content into the parse.
    ox.setProperty(XMLInputFactory2.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
    return (XMLStreamReader2) ox.createXMLStreamReader(new BufferedReader(
        new StringReader(xmlString)));
  }

  /**
   * 把inputStream形式Xml转换成StreamReader
   * 
   * @param is
   * @param encoding
   * @return XMLStreamReader
   * @throws XMLStreamException，IOException
   */
  private XMLStreamReader2 getStreamReader(InputStream is, String encoding) throws XMLStreamException,
      IOException {
    XMLInputFactory2 ox = (XMLInputFactory2) XMLInputFactory2.newInstance();
    ox.setProperty(XMLInputFactory2.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
    // The caller's encoding decodes the bytes before the parser sees them, so an encoding named in
    // the XML declaration does not change how the bytes are read.
    return (XMLStreamReader2) ox.createXMLStreamReader(new BufferedReader(
        new InputStreamReader(is, encoding)));
  }

  /**
   * 判断字符串是否符合xsd
   * 
   * @param xml
   * @param xsdFile
   * @throws XMLValidateException
   */
  public boolean valiateXMLFormat(String xml, File xsdFile) throws XMLValidateException {
    // The W3C XML Schema id selects XSD as the schema language.
    XMLValidationSchemaFactory factory = XMLValidationSchemaFactory.newInstance(
        XMLValidationSchema.SCHEMA_ID_W3C_SCHEMA);
    XMLValidationSchema schema = null;
    try {
      // Schema loading failures also arrive as XMLStreamException, so an unreadable or invalid XSD
      // file also yields false.
      schema = factory.createSchema(xsdFile);
      XMLStreamReader2 ixsr = getStreamReader(xml);
      // Validation is attached before the first event is read, so the whole document, the root
      // included, is checked.
      ixsr.validateAgainst(schema);
      // Errors surface only as events are pulled; stopping early would leave the rest unchecked
      // and could return true for an invalid document.
      while (ixsr.hasNext()) {
        ixsr.next();
      }
    } catch (XMLStreamException e) {
      logger.error(e.getMessage());
      return false;
    }
    return true;
  }

  /**
   * 把string形式Xml转换成StreamReader
   * 
   * @param xmlString
   * @throws XMLStreamException
   */
  public XMLStreamReader getXMLStreamReader(String xmlString) throws XMLStreamException {
    return getStreamReader(xmlString);
  }
  
  public XMLStreamReader getXMLStreamReader(InputStream is, String encoding) throws XMLStreamException, IOException {
    return getStreamReader(is, encoding);
  }

  /**
   * 获得XML流写入器
   * 
   * @param os
   * @param encoding
   * @param version
   * @return
   * @throws XMLStreamException
   */
  public EasyXMLStreamWriter getEasyXMLStreamWriter(OutputStream os, String encoding, String version)
      throws XMLStreamException {
    XMLOutputFactory factory = XMLOutputFactory.newInstance();
    EasyXMLStreamWriter easyWriter = new EasyXMLStreamWriter();
    XMLStreamWriter w = factory.createXMLStreamWriter(os, encoding);
    easyWriter.setStreamWriter(w);
    // The declared encoding is the same string the output factory encodes with, so the header
    // matches the bytes.
    w.writeStartDocument(encoding, version);
    return easyWriter;
  }
}
