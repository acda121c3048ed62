package com.sf.framework.util.xml;

import com.sf.framework.exception.XMLValidateException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Creates StAX readers and writers and validates XML against an XSD. In WstxUtil, a returned
 * writer has already written the XML declaration, and its close() ends the document before
 * closing. Readers do not load external entities.
 */
public interface XMLUtil {
  /**
   * 获得Writer流写入器
   * 
   * @param writer
   * @return
   * @throws XMLStreamException
   */
  EasyXMLStreamWriter getEasyXMLStreamWriter(Writer writer) throws XMLStreamException;

  /**
   * 获得XML流写入器
   * 
   * @param os
   * @param encoding
   * @return
   * @throws XMLStreamException
   */
  EasyXMLStreamWriter getEasyXMLStreamWriter(OutputStream os, String encoding) throws XMLStreamException;

  /**
   * 获得XML流写入器
   * 
   * @param os
   * @param encoding
   * @param version
   * @return
   * @throws XMLStreamException
   */
  EasyXMLStreamWriter getEasyXMLStreamWriter(OutputStream os, String encoding, String version) throws XMLStreamException;

  /**
   * 判断字符串是否符合xsd
   * 
   * @param xml
   * @param xsdFile
   * @return
   * @throws XMLValidateException
   */
  boolean valiateXMLFormat(String xml, File xsdFile) throws XMLValidateException;
  
  /**
   * 把inputStream形式Xml转换成StreamReader
   * 
   * @param is
   * @param encoding
   * @return StreamReader
   * @throws XMLStreamException
   */
  XMLStreamReader getXMLStreamReader(InputStream is, String encoding) throws XMLStreamException, IOException;
  
  /**
   * 把string形式Xml转换成StreamReader
   * 
   * @param xml
   * @return StreamReader
   * @throws XMLStreamException
   */
  XMLStreamReader getXMLStreamReader(String xml) throws XMLStreamException;
}
