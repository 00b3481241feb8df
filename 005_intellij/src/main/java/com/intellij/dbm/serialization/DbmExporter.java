/*
 * Turns a database model into an XStream element tree. There are two entry paths. saveModel reads
 * a BasicModel inside model.read. writeModel and writeForest read a DbmModel between
 * startConsistentRead and finishConsistentRead. Both first flatten the tree into a DbmModelMem and
 * only then serialize it, so the writing happens after the read has ended. Flattening numbers
 * nodes breadth-first and stores each node's parent id. Element properties come from the element's
 * own exportProperties callback, while DbmObject properties are read by reflection from the fields
 * DbmMetaModel lists and turned into text by convertValueToText.
 */
package com.intellij.dbm.serialization;

import com.google.common.collect.ImmutableBiMap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.DataType;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmNamespace;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmRoot;
import com.intellij.dbm.common.PropertyHolder;
import com.intellij.dbm.serialization.DbmMetaModel.ObjectMetaInfo;
import com.intellij.dbm.serialization.DbmMetaModel.PropertyMetaInfo;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBTreeTraverser;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public final class DbmExporter {

  public void saveModel(@NotNull BasicModel model, @NotNull HierarchicalStreamWriter writer) throws ExportException {
    DbmModelMem modelMem = model.read(this::exportModel);
    serializeModel(modelMem, writer);
  }

  @SuppressWarnings("Duplicates")
  private DbmModelMem exportModel(@NotNull BasicModel model) {
    // orderNodes must run before any export, because exportElement looks up both the node's id and
    // its parent's id in this map; the LinkedHashMap keeps breadth-first order, so the built list
    // is in ascending id order.
    LinkedHashMap<BasicElement, Integer> nodes = orderNodes(model.getRoot());
    final ImmutableList.Builder<DbmObjectMem> builder = new ImmutableList.Builder<>();
    for (BasicElement node : nodes.keySet()) {
      DbmObjectMem objectMem = exportElement(node, nodes);
      builder.add(objectMem);
    }
    return new DbmModelMem(model.getRdbms(), builder.build(), Collections.emptyMap(), DbmVersions.CURRENT_VERSION);
  }

  /**
   * Ids start at 1 and increase in breadth-first order from the root, so a parent is always
   * numbered before its children. A BasicNamespace's children are visited only when isVisible() is
   * true, so a hidden namespace is exported but its subtree is not. Example: a root with schemas A
   * and B, where A holds table T, gives root=1, A=2, B=3, T=4.
   */
  private static LinkedHashMap<BasicElement, Integer> orderNodes(BasicRoot root) {
    int counter = 0;
    final JBTreeTraverser<BasicElement> traverser = new JBTreeTraverser<BasicElement>(e -> e.getDbChildren()).withRoot(root).expand(
      e -> e instanceof BasicNamespace ? ((BasicNamespace)e).isVisible() : true);
    final LinkedHashMap<BasicElement, Integer> nodes = ContainerUtil.newLinkedHashMap();
    for (final BasicElement object : traverser.bfsTraversal()) {
      int id = ++counter;
      nodes.put(object, id);
    }
    return nodes;
  }

  private DbmObjectMem exportElement(BasicElement element, Map<BasicElement, Integer> nodes) {
    final Integer id = nodes.get(element);
    assert id != null : "Each node must be counted and ordered before exporting";
    BasicElement parentElement = element.getDbParent();
    final Integer parentId = parentElement != null ? nodes.get(parentElement) : null;
    // Only the root may lack a parent; with assertions enabled, a parentless non-root element or a
    // root with a parent fails here.
    assert (element instanceof BasicRoot) == (parentElement == null);
    final ImmutableList<NameAndValue<String>> properties = exportElementProperties(element);
    // Elements that are not BasicNamedElement get a null name, and serializeNode then leaves out
    // the name attribute.
    String elementName = element instanceof BasicNamedElement ? ((BasicNamedElement)element).getRealName() : null;
    return new DbmObjectMem(id, parentId, element.getKind().code(), elementName, properties);
  }

  private ImmutableList<NameAndValue<String>> exportElementProperties(BasicElement element) {
    final ImmutableList.Builder<NameAndValue<String>> builder = new ImmutableList.Builder<>();
    element.exportProperties((name, value) -> {
      // Each collected value later becomes the text of an XML element, so a null value is rejected
      // here while assertions are on.
      assert value != null;
      builder.add(NameAndValue.of(name, value));
    });
    return builder.build();
  }

  public void writeModel(@NotNull DbmModel model, @NotNull HierarchicalStreamWriter writer) throws ExportException {
    writeForest(model, writer);
  }

  public void writeForest(@NotNull DbmModel model, @NotNull HierarchicalStreamWriter writer) throws ExportException {
    // The consistent read covers only the in-memory export; finishConsistentRead runs even if
    // exportForest throws, and serialization proceeds without holding the read.
    model.startConsistentRead();
    final DbmModelMem modelMem;
    try {
      modelMem = exportForest(model);
    }
    finally {
      model.finishConsistentRead();
    }
    serializeModel(modelMem, writer);
  }

  public static DbmModelMem exportForest(@NotNull DbmModel model) throws ExportException {
    LinkedHashMap<DbmObject, Integer> nodes = orderNodes(model.getRoot());
    final ImmutableList.Builder<DbmObjectMem> builder = new ImmutableList.Builder<>();
    for (DbmObject node : nodes.keySet()) {
      DbmObjectMem objectMem = exportNode(node, nodes);
      builder.add(objectMem);
    }

    // The builder is built empty, so serializeModel adds no extra attributes for this model.
    final ImmutableMap.Builder<String, String> propsBuilder = ImmutableBiMap.builder();
    return new DbmModelMem(model.getRdbms(), builder.build(), propsBuilder.build(), DbmVersions.CURRENT_VERSION);
  }

  @SuppressWarnings("Duplicates")
  private static LinkedHashMap<DbmObject, Integer> orderNodes(DbmRoot<?> root) {
    int counter = 0;
    final JBTreeTraverser<DbmObject> traverser = new JBTreeTraverser<DbmObject>(e -> e.getDbChildren()).withRoot(root).expand(
      e -> e instanceof DbmNamespace ? ((DbmNamespace)e).isVisible() : true);
    final LinkedHashMap<DbmObject, Integer> nodes = ContainerUtil.newLinkedHashMap();
    for (final DbmObject object : traverser.bfsTraversal()) {
      int id = ++counter;
      nodes.put(object, id);
    }
    return nodes;
  }

  private static DbmObjectMem exportNode(@NotNull DbmObject node, @NotNull Map<DbmObject, Integer> nodes) throws ExportException {
    final Integer id = nodes.get(node);
    assert id != null : "Each node must be counted and ordered before exporting";
    // The parent was numbered earlier by the breadth-first pass, so this lookup finds it; only a
    // node without a db parent gets a null parentId.
    final Integer parentId = node.getDbParent() != null ? nodes.get(node.getDbParent()) : null;
    final ImmutableList<NameAndValue<String>> properties = exportNodeProperties(node);
    return new DbmObjectMem(id, parentId, node.getKind().code(), node.getNameOrNull(), properties);
  }

  @NotNull
  static ImmutableList<NameAndValue<String>> exportNodeProperties(@NotNull DbmObject node) throws ExportException {
    // Properties are emitted in the order the meta info lists them; a property whose text is null
    // is dropped, so default values such as false, zero or null are not written.
    final ObjectMetaInfo metaInfo = DbmMetaModel.obtainMetaInfo(node.getClass());
    final ImmutableList.Builder<NameAndValue<String>> builder = ImmutableList.builder();
    for (final PropertyMetaInfo propInfo : metaInfo.getProperties()) {
      final NameAndValue<String> propertyNameAndValue = peekProperty(node, propInfo);
      if (propertyNameAndValue != null) {
        builder.add(propertyNameAndValue);
      }
    }
    final ImmutableList<NameAndValue<String>> list = builder.build();
    return list;
  }

  @Nullable
  private static NameAndValue<String> peekProperty(DbmObject object, PropertyMetaInfo propInfo) throws ExportException {
    try {
      // Holder properties export their own state string; plain fields go through
      // convertValueToText.
      final String value = propInfo.isHolder
        ? peekHoldedValue(object, propInfo)
        : peekPlainValue(object, propInfo);
      return value != null ? NameAndValue.of(propInfo.name, value) : null;
    }
    catch (Exception e) {
      final String message = String.format("Exception when attempt to get value of property %s from node class %s " +
                                           "(node id: %s, description: %s). " +
                                           "Exception class: %s, message: %s",
                                           propInfo.name,
                                           object.getClass().getSimpleName(), object.identity(true), object.description(true),
                                           e.getClass().getSimpleName(), e.getMessage()
      );
      throw new ExportException(message, e);
    }
  }

  @Nullable
  private static String peekHoldedValue(DbmObject object, PropertyMetaInfo propInfo) throws ExportException {
    try {
      final Object holderObject = propInfo.propertyField.get(object);
      // A holder field's value must implement PropertyHolder; otherwise the cast below throws and
      // is reported as an ExportException.
      assert holderObject instanceof PropertyHolder : "The final property must implement PropertyHolder";
      final PropertyHolder holder = (PropertyHolder)holderObject;
      return holder.exportState();
    }
    catch (Exception e) {
      throw new ExportException("A strange exception when accessing holded property " + propInfo.propertyField.getName() +
                                ": " + e.getMessage(), e);
    }
  }

  @Nullable
  private static String peekPlainValue(DbmObject node, PropertyMetaInfo propInfo) throws ExportException {
    try {
      // The primitive flag lets convertValueToText tell a primitive false, which is skipped, from
      // a boxed Boolean false, which is written as "0".
      final boolean primitive = propInfo.propertyField.getType().isPrimitive();
      final Object value = propInfo.propertyField.get(node);
      return convertValueToText(value, primitive);
    }
    catch (Exception e) {
      throw new ExportException("A strange exception when accessing plain property " + propInfo.propertyField.getName() +
                                ": " + e.getMessage(), e);
    }
  }

  @Nullable
  static String convertValueToText(@Nullable Object value, boolean primitive) {
    if (value == null) return null;
    if (value instanceof Boolean) return ((Boolean)value) ? "1" : primitive ? null : "0";
    if (value instanceof Character) {
      final Character c = (Character)value;
      return c == 0 ? null : c.toString();
    }
    if (value instanceof Number) {
      final Number number = (Number)value;
      final String numberStr = number.toString();
      return numberStr.equals("0") ? null : numberStr;
    }
    if (value instanceof Date) {
      return PropertyConverter.formatTimestamp((Date)value);
    }
    // Enum constants are written by name(), which ignores any toString override.
    if (value.getClass().isEnum()) {
      return ((Enum)value).name();
    }
    if (value instanceof DataType) {
      return DataTypeFactory.serialize((DataType)value);
    }
    if (value instanceof SequenceIdentity) {
      return ((SequenceIdentity)value).getSpecification();
    }

    // Any other type falls back to toString(), passed through DbmSerializationUtil.normalize.
    String string = value.toString();
    string = DbmSerializationUtil.normalize(string);
    return string;
  }

  private static void serializeModel(@NotNull DbmModelMem mem, @NotNull HierarchicalStreamWriter writer) {
    // All attributes of the root element are added before any child node is started.
    // format-version always states CURRENT_VERSION, not mem.version.
    writer.startNode("database-model");
    try {
      writer.addAttribute("serializer", "dbm");
      writer.addAttribute("rdbms", mem.rdbms.code);
      writer.addAttribute("format-version", DbmVersions.CURRENT_VERSION.toString());
      for (Map.Entry<String, String> property : mem.properties.entrySet()) {
        writer.addAttribute(property.getKey(), property.getValue());
      }
      for (DbmObjectMem object : mem.nodes) {
        serializeNode(object, writer);
      }
    }
    finally {
      // endNode in finally keeps start and end calls balanced even if writing a child throws.
      writer.endNode();
    }
  }

  private static void serializeNode(DbmObjectMem node, HierarchicalStreamWriter writer) {
    // The element is named by the kind code. id is always written, while parent and name
    // attributes appear only when they are non-null, so the root carries no parent attribute.
    writer.startNode(node.kind);
    try {
      writer.addAttribute("id", node.id.toString());
      if (node.parentId != null) {
        writer.addAttribute("parent", node.parentId.toString());
      }
      if (node.name != null) {
        writer.addAttribute("name", node.name);
      }

      for (NameAndValue<String> property : node.properties) {
        // A property called "name", in any letter case, is skipped, because the name is already
        // written as an attribute.
        if (property.name.equalsIgnoreCase("name")) continue;
        serializeProperty(property, writer);
      }
    }
    finally {
      writer.endNode();
    }
  }

  private static void serializeProperty(NameAndValue<String> property, HierarchicalStreamWriter writer) {
    // Each property becomes a child element named after the property, with its value as text.
    writer.startNode(property.name);
    try {
      writer.setValue(property.value);
    }
    finally {
      writer.endNode();
    }
  }
}
