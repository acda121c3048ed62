/*
 * Turns XML from a stream or a string into an object tree by driving caller-supplied builders over
 * StAX events. Each parsing overload keeps a stack of IObjBuilder: a start tag pushes a builder
 * from the factory and gives it the tag's attributes, trimmed text goes to the top builder, and an
 * end tag pops the builder and passes its object to the parent through addChild, under the
 * element's local name. The rootName overloads skip everything until an element with that local
 * name opens, and return as soon as one closes. Parse and builder errors are logged and rethrown
 * unchecked.
 */
package com.sf.framework.util.xml.read;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayDeque;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import org.codehaus.stax2.XMLInputFactory2;
import org.codehaus.stax2.XMLStreamReader2;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XML2ObjConverter {
  private static Logger logger = LoggerFactory.getLogger(XML2ObjConverter.class);

  /**
   * Created once in the static initializer and never replaced; each parse keeps its own stack
   * locally, so the instance carries no per-call state.
   */
  private static XML2ObjConverter converter = null;

  private XML2ObjConverter() {

  }

  static {
    converter = new XML2ObjConverter();
  }

  /**
   * 获取xml解析转换对象实例
   *
   * @return XML2ObjConverter实例
   */
  public static XML2ObjConverter getConverter() {
    return converter;
  }

  /**
   * 将流中xml内容生成对象
   *
   * @param inStream inputStream流
   * @param builderFactory 构建对象的虚拟工厂
   * @return
   */
  public Object convert2Obj(InputStream inStream, IObjBuilderFactory builderFactory)
      throws XMLStreamException {
    // Bytes are decoded as UTF-8; the encoding in the XML declaration is not consulted, because
    // the parser reads characters.
    return this.convert2Obj(inStream, builderFactory, "utf-8");
  }

  /**
   * 将流中某个节点中的xml内容生成对象
   * 
   * @param inStream
   *          inputStream流
   * @param builderFactory
   *          构建对象的虚拟工厂
   * @param encode
   *          流内容使用的编码格式
   * @param rootName
   *          xml中xml的根节点
   * @return
   * @throws XMLStreamException
   */
  public Object convert2Obj(InputStream inStream, IObjBuilderFactory builderFactory, String encode,
      String rootName) throws XMLStreamException {
    // A null or empty rootName means the whole document, which the three-argument overload
    // handles.
    if (rootName == null || "".equals(rootName)) {
      return this.convert2Obj(inStream, builderFactory, encode);
    }
    XMLStreamReader2 sr = null;
    try {
      sr = getStreamReader(inStream, encode);
      ArrayDeque<IObjBuilder> deque = new ArrayDeque<IObjBuilder>();
      while (sr.hasNext()) {
        int eventType = sr.next();
        switch (eventType) {
        case XMLEvent.START_DOCUMENT:
          break;
        case XMLEvent.START_ELEMENT:
          String localName = sr.getName().getLocalPart();
          // Until an element named rootName opens, the stack is empty and other start tags are
          // skipped; after that, every start tag, whatever its name, is pushed.
          if (rootName.equals(localName)) {
            createStartElment(deque, builderFactory.newBuilder(rootName), sr);
          } else if (deque.size() > 0) {
            createStartElment(deque, builderFactory.newBuilder(localName), sr);
          }
          break;
        case XMLEvent.CHARACTERS:
          // Text outside the target subtree is ignored while the stack is empty.
          if (deque.size() > 0) {
            String text = sr.getText();
            // Whitespace-only text is dropped and other text is trimmed. Coalescing is on, so one
            // text node, CDATA included, arrives as a single CHARACTERS event.
            if (text != null && text.trim().length() > 0) {
              deque.peek().setText(text.trim());
            }
          }
          break;
        case XMLEvent.END_ELEMENT:
          String nm = sr.getName().getLocalPart();
          // The first closing tag named rootName ends the parse with the subtree's object, without
          // reading the rest of the input.
          if (nm.equals(rootName)) {
            return deque.pop().getObj();
          }
          if (!rootName.equals(sr.getName().getLocalPart())) {
            // A popped object needs a parent to receive it; closing tags met before the subtree
            // starts find an empty stack and are passed over.
            if (deque.size() > 1) {
              IObjBuilder builder = deque.pop();
              deque.peek().addChild(sr.getLocalName(), builder.getObj());
            }
          }
          break;
        case XMLEvent.END_DOCUMENT:
          break;
        default:
          break;
        }
      }
      // Reached only when no element named rootName closed, so a missing subtree yields null.
      return null;
    } catch (Exception e) {
      logger.error(e.getMessage());
      throw new RuntimeException(e);
    } finally {
      if (sr != null) {
        try {
          // Closing the reader does not close inStream; the caller still owns the stream.
          sr.close();
        } catch (XMLStreamException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * 生成IObjBuilder对象
   * 
   * @param deque
   * @param builder
   * @param sr
   */
  private void createStartElment(ArrayDeque<IObjBuilder> deque, IObjBuilder<?> builder, XMLStreamReader2 sr) {
    // The builder is pushed before its attributes are set, and it stays on top so that the text
    // that follows reaches it. Attributes are passed in document order by local name, with any
    // prefix dropped.
    deque.push(builder);
    int count = sr.getAttributeCount();
    for (int i = 0; i < count; i++) {
      builder.setAttribute(sr.getAttributeLocalName(i), sr.getAttributeValue(i));
    }
  }

  /**
   * 将流中某个xml内容生成对象
   * 
   * @param inStream
   * @param builderFactory
   * @param encode
   * @return
   * @throws XMLStreamException
   */
  public Object convert2Obj(InputStream inStream, IObjBuilderFactory builderFactory, String encode) throws XMLStreamException {
    XMLStreamReader2 sr = null;
    try {
      sr = getStreamReader(inStream, encode);
      ArrayDeque<IObjBuilder> deque = new ArrayDeque<IObjBuilder>();
      while (sr.hasNext()) {
        int eventType = sr.next();
        switch (eventType) {
        case XMLEvent.START_DOCUMENT:
          break;
        case XMLEvent.START_ELEMENT:
          // Every element gets a builder, so the factory must supply one for each element name in
          // the document.
          createStartElment(deque, builderFactory.newBuilder(sr.getLocalName()), sr);
          break;
        case XMLEvent.CHARACTERS:
          String text = sr.getText();
          // Indentation between tags is whitespace only, and this check keeps it from overwriting
          // a builder's value.
          if (text != null && text.trim().length() > 0) {
            deque.peek().setText(sr.getText().trim());
          }
          break;
        case XMLEvent.END_ELEMENT:
          // A Stax2 end tag has the same depth as its start tag, so depth 1 is the root closing,
          // and the root builder stays on the stack for the final pop. For example,
          // <a><b>1</b></a> pushes a and then b; b gets text "1"; closing b pops it into
          // a.addChild("b", b's object); closing a leaves a, whose object is returned.
          if (sr.getDepth() != 1) {
            IObjBuilder builder = deque.pop();
            deque.peek().addChild(sr.getLocalName(), builder.getObj());
          }
          break;
        case XMLEvent.END_DOCUMENT:
          break;
        default:
          break;
        }
      }
      // For a well-formed document, the root builder is the only one left on the stack here.
      return deque.pop().getObj();
    } catch (Exception e) {
      logger.error(e.getMessage());
      throw new RuntimeException(e);
    } finally {
      if (sr != null) {
        try {
          sr.close();
        } catch (XMLStreamException e) {
          logger.error(e.getMessage());
        }
      }
    }
  }

  /**
   * 创建一个xml流解析对象
   * 
   * @param inStream
   *          inputStream流
   * @param coding
   *          流对应的数据格式
   * @return XMLStreamReader2 对象
   * @throws XMLStreamException
   * @throws IOException
   */
  private static XMLStreamReader2 getStreamReader(InputStream inStream, String coding) throws XMLStreamException,
      IOException {
    XMLInputFactory2 ox = (XMLInputFactory2) XMLInputFactory2.newInstance();
    // References to entities declared in a DTD are reported as separate events instead of being
    // expanded; the parse loops drop those events, so that text is lost.
    ox.setProperty(XMLInputFactory2.IS_REPLACING_ENTITY_REFERENCES, Boolean.FALSE);
    ox.setProperty(XMLInputFactory2.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
    ox.configureForSpeed();
    // Coalescing joins adjacent text and CDATA into one CHARACTERS event, so setText gets the whole
    // text of a node. It is set after configureForSpeed, which turns it off.
    ox.setProperty(XMLInputFactory2.IS_COALESCING, true);
    return (XMLStreamReader2) ox.createXMLStreamReader(new BufferedReader(
        new InputStreamReader(inStream, coding)));
  }

  /**
   * 创建一个xml文本内容流对象
   * 
   * @param text
   * @return
   * @throws XMLStreamException
   */
  private XMLStreamReader2 getStreamReader(String text) throws XMLStreamException {
    XMLInputFactory2 ox = (XMLInputFactory2) XMLInputFactory2.newInstance();
    ox.setProperty(XMLInputFactory2.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
    // As in the stream reader, coalescing gives the whole text of a node in one CHARACTERS event.
    // Entity replacement keeps the factory default.
    ox.setProperty(XMLInputFactory2.IS_COALESCING, Boolean.TRUE);
    return (XMLStreamReader2) ox.createXMLStreamReader(new BufferedReader(new StringReader(text)));
  }

  /**
   * 将字符串中的xml内容生成对象
   * 
   * @param text 包含xml的字符串文本
   * @param builderFactory
   * @return
   * @throws XMLStreamException
   */
  public Object convert2Obj(String text, IObjBuilderFactory builderFactory) throws XMLStreamException {
    XMLStreamReader2 sr = null;
    try {
      // Same stack walk as the stream overload without a root filter; the string reader differs
      // only in its factory settings.
      sr = getStreamReader(text);
      ArrayDeque<IObjBuilder> deque = new ArrayDeque<IObjBuilder>();
      while (sr.hasNext()) {
        int eventType = sr.next();
        switch (eventType) {
        case XMLEvent.START_DOCUMENT:
          break;
        case XMLEvent.START_ELEMENT:
          createStartElment(deque, builderFactory.newBuilder(sr.getLocalName()), sr);
          break;
        case XMLEvent.CHARACTERS:
          String val = sr.getText();
          if (val != null && val.trim().length() > 0) {
            deque.peek().setText(sr.getText().trim());
          }
          break;
        case XMLEvent.END_ELEMENT:
          if (sr.getDepth() != 1) {
            IObjBuilder builder = deque.pop();
            deque.peek().addChild(sr.getLocalName(), builder.getObj());
          }
          break;
        case XMLEvent.END_DOCUMENT:
          break;
        default:
          break;
        }
      }
      return deque.pop().getObj();
    } catch (Exception e) {
      logger.error(e.getMessage());
      throw new RuntimeException(e);
    } finally {
      if (sr != null) {
        try {
          sr.close();
        } catch (XMLStreamException e) {
          logger.error(e.getMessage());
        }
      }
    }
  }

  /**
   * 将字符串中某个节点中的xml内容生成对象
   * 
   * @param text
   *          xml文本
   * @param builderFactory
   * @param rootName
   *          要生成对象的xml在字符串文本中的根节点
   * @return
   * @throws XMLStreamException
   */
  public Object convert2Obj(String text, IObjBuilderFactory builderFactory, String rootName) throws XMLStreamException {
    if (rootName == null || "".equals(rootName)) {
      return this.convert2Obj(text, builderFactory);
    }
    XMLStreamReader2 sr = null;
    try {
      // Same subtree walk as the stream overload with rootName: it skips input until rootName
      // opens and returns null if no such element closes.
      sr = getStreamReader(text);
      ArrayDeque<IObjBuilder> deque = new ArrayDeque<IObjBuilder>();
      while (sr.hasNext()) {
        int eventType = sr.next();
        switch (eventType) {
        case XMLEvent.START_DOCUMENT:
          break;
        case XMLEvent.START_ELEMENT:
          String localName = sr.getName().getLocalPart();
          if (rootName.equals(localName)) {
            createStartElment(deque, builderFactory.newBuilder(rootName), sr);
          } else if (deque.size() > 0) {
            createStartElment(deque, builderFactory.newBuilder(localName), sr);
          }
          break;
        case XMLEvent.CHARACTERS:
          if (deque.size() > 0) {
            String val = sr.getText();
            if (val != null && val.trim().length() > 0) {
              deque.peek().setText(val.trim());
            }
          }
          break;
        case XMLEvent.END_ELEMENT:
          String nm = sr.getName().getLocalPart();
          if (nm.equals(rootName)) {
            return deque.pop().getObj();
          }
          if (!rootName.equals(sr.getName().getLocalPart())) {
            if (deque.size() > 1) {
              IObjBuilder builder = deque.pop();
              deque.peek().addChild(sr.getLocalName(), builder.getObj());
            }
          }
          break;
        case XMLEvent.END_DOCUMENT:
          break;
        default:
          break;
        }
      }
      return null;
    } catch (Exception e) {
      logger.error(e.getMessage());
      throw new RuntimeException(e);
    } finally {
      if (sr != null) {
        try {
          sr.close();
        } catch (XMLStreamException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
