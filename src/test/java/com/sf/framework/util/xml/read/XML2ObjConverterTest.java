/*
 * Converts one fixed shop document through a test factory into nested lists, maps and typed
 * values, reading it from a string, a UTF-8 stream and a UTF-16 stream, and checks the same object
 * tree each time. Further tests build from an element chosen by name and keep long mixed text
 * intact. Bad values or broken markup are expected to surface as RuntimeException from both the
 * string and the stream paths.
 */
package com.sf.framework.util.xml.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class XML2ObjConverterTest {

  /**
   * shop holds one order, whose children are two item elements and a time element; the second
   * item's qty has spaces around it, and that item has a name instead of price and weight.
   */
  private static final String XML = "<?xml version='1.0'?><shop><order id='A1'>"
      + "<item sku='p1'><qty>2</qty><price>1.5</price><weight>40</weight></item>"
      + "<item sku='p2'><qty> 3 </qty><name>caf\u00e9</name></item>"
      + "<time>2026-12-17 08:30:00</time></order></shop>";

  /** Collects each finished child into a list. */
  static class ListBuilder extends AbstractObjBuilder<List<Object>> {
    @Override
    public void setAttribute(String name, String val) {
    }

    @Override
    public <E> void addChild(String name, E val) {
      t.add(val);
    }

    @Override
    public void setText(String val) {
    }

    @Override
    public List<Object> newObject() {
      return new ArrayList<Object>();
    }
  }

  /** Keeps attributes and children by name. */
  static class MapBuilder extends AbstractObjBuilder<Map<String, Object>> {
    @Override
    public void setAttribute(String name, String val) {
      t.put(name, val);
    }

    @Override
    public <E> void addChild(String name, E val) {
      t.put(name, val);
    }

    @Override
    public void setText(String val) {
    }

    @Override
    public Map<String, Object> newObject() {
      return new HashMap<String, Object>();
    }
  }

  static class Factory extends AbstractObjBuilderFactory {
    @Override
    protected IObjBuilder<?> createBuilder(String name) {
      // shop and order both become lists, so a whole-document result is the shop list, and its
      // first entry is the order list that assertOrder checks.
      if ("shop".equals(name) || "order".equals(name)) {
        return new ListBuilder();
      } else if ("item".equals(name)) {
        return new MapBuilder();
      } else if ("qty".equals(name)) {
        // Primitive classes are passed here, yet the assertions expect boxed Integer and Long
        // values back, such as 2 and 40L.
        return new SimpleObjBuilder(int.class);
      } else if ("price".equals(name)) {
        return new SimpleObjBuilder(Double.class);
      } else if ("weight".equals(name)) {
        return new SimpleObjBuilder(long.class);
      } else if ("time".equals(name)) {
        return new SimpleObjBuilder(java.util.Date.class);
      }
      return new SimpleObjBuilder(String.class);
    }
  }

  private static InputStream stream(String xml, String encoding) throws Exception {
    return new ByteArrayInputStream(xml.getBytes(encoding));
  }

  @SuppressWarnings("unchecked")
  private static void assertOrder(Object order) throws Exception {
    // Three children: the two item maps in document order, then the Date built from time.
    List<Object> children = (List<Object>) order;
    assertEquals(3, children.size());
    Map<String, Object> first = (Map<String, Object>) children.get(0);
    Map<String, Object> second = (Map<String, Object>) children.get(1);
    assertNotSame(first, second);
    assertEquals("p1", first.get("sku"));
    assertEquals(2, first.get("qty"));
    assertEquals(1.5, first.get("price"));
    assertEquals(40L, first.get("weight"));
    // The first item has no name element, so its map holds no entry for it.
    assertEquals(null, first.get("name"));
    // The qty text has spaces around 3, and the expected Integer shows they are trimmed before
    // parsing.
    assertEquals(3, second.get("qty"));
    assertEquals("caf\u00e9", second.get("name"));
    assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-12-17 08:30:00"),
        children.get(2));
  }

  @Test
  @SuppressWarnings("unchecked")
  public void convertsWholeDocument() throws Exception {
    XML2ObjConverter c = XML2ObjConverter.getConverter();
    assertOrder(((List<Object>) c.convert2Obj(XML, new Factory())).get(0));
    assertOrder(((List<Object>) c.convert2Obj(stream(XML, "UTF-8"), new Factory())).get(0));
    assertOrder(((List<Object>) c.convert2Obj(stream(XML, "UTF-16"), new Factory(), "UTF-16"))
        .get(0));
  }

  @Test
  @SuppressWarnings("unchecked")
  public void convertsSubtreeUnderRootName() throws Exception {
    XML2ObjConverter c = XML2ObjConverter.getConverter();
    assertOrder(c.convert2Obj(XML, new Factory(), "order"));
    assertOrder(c.convert2Obj(stream(XML, "UTF-8"), new Factory(), "utf-8", "order"));
    // A root name that matches no element yields null, while an empty or null name falls back to
    // the whole document, as the last two assertions show.
    assertNull(c.convert2Obj(XML, new Factory(), "none"));
    assertNull(c.convert2Obj(stream(XML, "UTF-8"), new Factory(), "utf-8", "none"));
    assertOrder(((List<Object>) c.convert2Obj(XML, new Factory(), "")).get(0));
    assertOrder(((List<Object>) c.convert2Obj(stream(XML, "UTF-8"), new Factory(), "utf-8", null))
        .get(0));
  }

  @Test
  public void keepsWholeTextOfLongAndCdataContent() throws Exception {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < 2000; i++) {
      sb.append("word").append(i).append(' ');
    }
    String longText = sb.toString().trim();
    // About 2000 words make the text long enough that it may arrive in several pieces; the
    // expected value shows the CDATA section, the decoded entity and the plain text joined, with
    // only the outer spaces trimmed.
    String xml = "<note> <![CDATA[a<b]]> &amp; " + longText + " </note>";
    String expected = "a<b & " + longText;
    XML2ObjConverter c = XML2ObjConverter.getConverter();
    assertEquals(expected, c.convert2Obj(xml, new Factory()));
    assertEquals(expected, c.convert2Obj(xml, new Factory(), "note"));
    assertEquals(expected, c.convert2Obj(stream(xml, "UTF-8"), new Factory()));
    assertEquals(expected, c.convert2Obj(stream(xml, "UTF-8"), new Factory(), "utf-8", "note"));
  }

  @Test
  public void failsAsRuntimeException() throws Exception {
    // One case per failure: qty text that is not a number, a time not in the expected pattern, and
    // an item that is never closed.
    String[] bad = { "<order><item><qty>x</qty></item></order>",
        "<order><time>17.12.2026</time></order>", "<order><item></order>" };
    for (String xml : bad) {
      try {
        XML2ObjConverter.getConverter().convert2Obj(xml, new Factory());
        fail(xml);
      } catch (RuntimeException e) {
        // expected
      }
      try {
        XML2ObjConverter.getConverter().convert2Obj(stream(xml, "UTF-8"), new Factory());
        fail(xml);
      } catch (RuntimeException e) {
        // expected
      }
    }
  }
}
