/*
 * Thin layer over a StAX XMLStreamWriter that writes elements together with attribute maps.
 * WstxUtil creates it, attaches the underlying writer and writes the document start; callers then
 * open, fill and end elements in document order and finish with close. Attribute values that
 * CommonUtil.isEmpty reports as empty are dropped, unless showEmptyAttrFlg is set, in which case
 * they are written as empty strings.
 */
package com.sf.framework.util.xml;

import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * <p>Title: XML生成类</p>
 */
public class EasyXMLStreamWriter {

  private XMLStreamWriter streamWriter = null;

  /**
   * False by default, so empty attribute values are left out of the output.
   */
  private boolean showEmptyAttrFlg;

  void setStreamWriter(XMLStreamWriter streamWriter) {
    this.streamWriter = streamWriter;
  }

  public XMLStreamWriter getStreamWriter() {
    return streamWriter;
  }

  public void writeEndElement() throws XMLStreamException {
    streamWriter.writeEndElement();
  }

  /**
   * 结束文档并关闭写入器
   */
  public void close() throws XMLStreamException {
    // writeEndDocument closes any elements still open, so their end tags are written before the
    // writer itself is closed.
    streamWriter.writeEndDocument();
    streamWriter.close();
  }

  /**
   * 写入元素跟内容
   * 
   * @param elementName
   *          元素名称
   * @param map <属性名称,属性内容>
   * @param content
   */
  public void writeContentElement(String elementName, Map<String, String> map, String content)
      throws XMLStreamException {
    writeStartElement(elementName, map);
    if (!CommonUtil.isEmpty(content)) {
      streamWriter.writeCharacters(content);
    }
    streamWriter.writeEndElement();
  }
  
  public void writeStartElement(String elementName, Map<String, String> attribue)
      throws XMLStreamException {
    streamWriter.writeStartElement(elementName);
    // Attributes must follow the start tag directly, before any text or child, so they are written
    // here and the element is left open for the caller.
    writeAttributes(attribue);
  }
  
  public void writeEmptyTxtElement(String elementName, Map<String, String> attribue)
      throws XMLStreamException {
    streamWriter.writeStartElement(elementName);
    writeAttributes(attribue);
	streamWriter.writeEndElement();
  }

  private void writeAttributes(Map<String,String> attribue) throws XMLStreamException {
    if (attribue != null && attribue.size() > 0) {
      for (String key : attribue.keySet()) {
        String value = attribue.get(key);
        if (CommonUtil.isEmpty(value)) {
          if (showEmptyAttrFlg) {
            streamWriter.writeAttribute(key, "");
          }
        } else {
          streamWriter.writeAttribute(key, value);
        }
      }
    }
  }

  public void setShowEmptyAttrFlg(boolean showEmptyAttrFlg) {
    this.showEmptyAttrFlg = showEmptyAttrFlg;
  }
}
