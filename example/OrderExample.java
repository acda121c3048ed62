/*
 * Writes two orders as XML with a stream writer, checks the text against a schema file, then turns
 * it back into objects through a factory that hands out one builder per element name. Typed simple
 * builders turn the customer, amount and created texts into values, each order element gathers
 * them into an Order, and the orders root collects every finished Order in a list. The result is
 * printed once built from the root and once built from an element named order.
 */
import com.sf.framework.util.xml.EasyXMLStreamWriter;
import com.sf.framework.util.xml.WstxUtil;
import com.sf.framework.util.xml.XMLUtil;
import com.sf.framework.util.xml.read.AbstractObjBuilder;
import com.sf.framework.util.xml.read.AbstractObjBuilderFactory;
import com.sf.framework.util.xml.read.IObjBuilder;
import com.sf.framework.util.xml.read.SimpleObjBuilder;
import com.sf.framework.util.xml.read.XML2ObjConverter;

import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes two orders, validates them against example/order.xsd and builds Order objects back.
 * Run from the project root, after the build, as the README shows.
 */
public class OrderExample {

  static class Order {
    String id;
    String customer;
    Double amount;
    Date created;

    @Override
    public String toString() {
      return "Order " + id + ": " + customer + ", " + amount + ", " + created;
    }
  }

  /**
   * Each child value arrives already converted by the builder the factory chose for that name, so
   * these casts hold only while the factory keeps amount as Double, created as Date and customer
   * on the String fallback; changing one side alone gives a ClassCastException. Attributes other
   * than id, such as note, are dropped.
   */
  static class OrderBuilder extends AbstractObjBuilder<Order> {
    @Override
    public void setAttribute(String name, String val) {
      if ("id".equals(name)) {
        t.id = val;
      }
    }

    @Override
    public <E> void addChild(String name, E val) {
      if ("customer".equals(name)) {
        t.customer = (String) val;
      } else if ("amount".equals(name)) {
        t.amount = (Double) val;
      } else if ("created".equals(name)) {
        t.created = (Date) val;
      }
    }

    @Override
    public void setText(String val) {
    }

    @Override
    public Order newObject() {
      return new Order();
    }
  }

  static class OrdersBuilder extends AbstractObjBuilder<List<Order>> {
    @Override
    public void setAttribute(String name, String val) {
    }

    @Override
    public <E> void addChild(String name, E val) {
      // Every child of the root is cast to Order, so any other element placed directly under
      // orders would fail here.
      t.add((Order) val);
    }

    @Override
    public void setText(String val) {
    }

    @Override
    public List<Order> newObject() {
      return new ArrayList<Order>();
    }
  }

  /** The caller's part: one builder per element name. */
  static class OrderBuilderFactory extends AbstractObjBuilderFactory {
    @Override
    protected IObjBuilder<?> createBuilder(String name) {
      if ("orders".equals(name)) {
        return new OrdersBuilder();
      } else if ("order".equals(name)) {
        return new OrderBuilder();
      } else if ("amount".equals(name)) {
        return new SimpleObjBuilder(Double.class);
      } else if ("created".equals(name)) {
        return new SimpleObjBuilder(Date.class);
      }
      // Fallback for customer and any unlisted name: the element text is kept as a String.
      return new SimpleObjBuilder(String.class);
    }
  }

  public static void main(String[] args) throws Exception {
    XMLUtil util = WstxUtil.getInstance();
    StringWriter out = new StringWriter();
    EasyXMLStreamWriter writer = util.getEasyXMLStreamWriter(out);
    writer.writeStartElement("orders", null);
    String[][] orders = { { "A1", "Alice", "12.5", "2026-12-17 08:30:00", "" },
        { "B2", "Bob", "7", "2026-12-17 09:15:00", "gift" } };
    for (String[] o : orders) {
      // LinkedHashMap keeps id ahead of note in the written tag; A1 has an empty note, whose
      // output depends on the writer's empty-attribute flag, left unset here.
      Map<String, String> attrs = new LinkedHashMap<String, String>();
      attrs.put("id", o[0]);
      attrs.put("note", o[4]);
      writer.writeStartElement("order", attrs);
      writer.writeContentElement("customer", null, o[1]);
      writer.writeContentElement("amount", null, o[2]);
      writer.writeContentElement("created", null, o[3]);
      writer.writeEndElement();
    }
    // close also writes the end tag of the still-open orders root, so the text is read only after
    // it.
    writer.close();
    String xml = out.toString();
    System.out.println("Written: " + xml);

    System.out.println("Valid against order.xsd: "
        + util.valiateXMLFormat(xml, new File("example/order.xsd")));

    List<?> all = (List<?>) XML2ObjConverter.getConverter().convert2Obj(xml, new OrderBuilderFactory());
    for (Object order : all) {
      System.out.println("Built: " + order);
    }
    System.out.println("Built from <order> alone: "
        + XML2ObjConverter.getConverter().convert2Obj(xml, new OrderBuilderFactory(), "order"));
  }
}
