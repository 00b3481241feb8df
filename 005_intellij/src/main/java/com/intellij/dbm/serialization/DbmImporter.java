/*
 * Reads a database-model XML document through an XStream reader into an in-memory DbmModelMem, a
 * flat list of nodes each with an id, optional parent id, kind, name and string properties. It
 * then turns that list into a live DbmModel. The nodes first pass through DbmConverters, and a
 * model class is picked from RdbmsRegistry. Objects are created in list order, so a parent must
 * precede its children, and string properties are then parsed reflectively into typed values. A
 * second path fills a BasicModRoot the same way, skipping nodes whose kind the parent cannot hold.
 */
package com.intellij.dbm.serialization;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.DataType;
import com.intellij.database.model.LengthUnit;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.TimestampParsingException;
import com.intellij.dbm.common.DbmDatabase;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmMultiDatabaseModel;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmRoot;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.DbmSingleDatabaseModel;
import com.intellij.dbm.common.Family;
import com.intellij.dbm.common.PropertyHolder;
import com.intellij.dbm.factories.RdbmsRegistry;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.Rdbms;
import org.jetbrains.dekaf.util.Version;

public final class DbmImporter {
  /**
   * Shared by both build paths; each applies convertMem to the node list before any object is
   * created.
   */
  private static final DbmConverters ourConverters = new DbmConverters();
  private static final Logger LOG = Logger.getInstance(DbmImporter.class);
  /**
   * Maps a target type to a static String parser. Primitive and boxed forms share one method, so a
   * field of either form parses alike. The methods are invoked with a null receiver.
   */
  @NotNull
  private static final ImmutableMap<Type, Method> ourObjectParseMethods;
  
  static {
    // The methods are looked up once at class load; a missing one fails class initialization
    // through the RuntimeException below.
    try {
      ourObjectParseMethods = ImmutableMap.<Type, Method>builder()
        .put(byte.class, Byte.class.getDeclaredMethod("parseByte", String.class))
        .put(Byte.class, Byte.class.getDeclaredMethod("parseByte", String.class))
        .put(short.class, Short.class.getDeclaredMethod("parseShort", String.class))
        .put(Short.class, Short.class.getDeclaredMethod("parseShort", String.class))
        .put(int.class, Integer.class.getDeclaredMethod("parseInt", String.class))
        .put(Integer.class, Integer.class.getDeclaredMethod("parseInt", String.class))
        .put(long.class, Long.class.getDeclaredMethod("parseLong", String.class))
        .put(Long.class, Long.class.getDeclaredMethod("parseLong", String.class))
        .put(DataType.class, DataTypeFactory.class.getDeclaredMethod("deserialize", String.class))
        .put(SequenceIdentity.class, SequenceIdentity.class.getDeclaredMethod("of", String.class))
        .put(LengthUnit.class, LengthUnit.class.getDeclaredMethod("of", String.class))
        .build();
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  @NotNull
  DbmModelMem deserializeModel(@NotNull HierarchicalStreamReader reader) throws ImportException {
    // The reader must sit on the root element; its attributes describe the model and each child
    // element is one object.
    String rootNodeName = reader.getNodeName();
    if (!rootNodeName.equalsIgnoreCase("database-model")) {
      throw new ImportException("The root node of the database model must be database-model, but found " + rootNodeName);
    }

    Rdbms rdbms;
    try {
      String rdbmsCode = reader.getAttribute("rdbms");
      if (rdbmsCode == null) {
        throw new ImportException("RDBMS is not specified int the model file");
      }
      // the legacy code POSTGRE is read as POSTGRES
      if (rdbmsCode.equalsIgnoreCase("POSTGRE")) rdbmsCode = "POSTGRES";
      // An IllegalArgumentException from the registry lookup is wrapped into an ImportException by
      // the catch below.
      rdbms = RdbmsRegistry.instance().getDefinitionByCode(rdbmsCode).rdbms;
    }
    catch (IllegalArgumentException iae) {
      throw new ImportException("Error reading RDBMS: " + iae.getMessage(), iae);
    }

    Version formatVersion;

    try {
      String formatVersionString = reader.getAttribute("format-version");
      // A missing attribute yields Version.ZERO, which then goes through the same range check as
      // an explicit version.
      formatVersion = (formatVersionString == null ? Version.ZERO : Version.of(formatVersionString));
    }
    catch (Exception e) {
      throw new ImportException("Error reading format version: " + e.getMessage(), e);
    }
    ImmutableMap.Builder<String, String> props = ImmutableMap.builder();
    // The remaining root attributes become model properties, and attributes with null or empty
    // values are dropped.
    for (int i = 0, n = reader.getAttributeCount(); i < n; ++i) {
      String attrName = reader.getAttributeName(i);
      if (attrName.equalsIgnoreCase("rdbms") || attrName.equalsIgnoreCase("format-version")) continue;

      String attrValue = reader.getAttribute(i);

      if (attrValue != null && !attrValue.isEmpty()) props.put(attrName, attrValue);
    }

    ImmutableList.Builder<DbmObjectMem> mems = ImmutableList.builder();

    // Only versions in the inclusive range MIN_VERSION..CURRENT_VERSION are read. Otherwise the
    // error is appended to the reader and a model with no nodes, but with its properties, is
    // returned.
    if (formatVersion.compareTo(DbmVersions.MIN_VERSION) >= 0 && formatVersion.compareTo(DbmVersions.CURRENT_VERSION) <= 0) {


    while (reader.hasMoreChildren()) {
      // moveDown and moveUp must pair so the reader returns to the root before the next
      // hasMoreChildren check.
      reader.moveDown();

      DbmObjectMem mem = deserializeObject(reader);
      mems.add(mem);

      reader.moveUp();
    }
    } else {
      String message = "Unsupported format version " + formatVersion + " (the " + DbmVersions.CURRENT_VERSION + " is expected)";
      reader.appendErrors(new ConversionException(message));
    }

    DbmModelMem mem = new DbmModelMem(rdbms, mems.build(), props.build(), formatVersion);
    return mem;
  }

  static DbmObjectMem deserializeObject(@NotNull HierarchicalStreamReader reader) throws ImportException {
    // The element name becomes the node kind, and nested elements become properties in document
    // order.
    String kind = reader.getNodeName();
    Integer id = parseId(reader);
    Integer parentId = parseParentId(reader);

    String name = reader.getAttribute("name");

    ImmutableList.Builder<NameAndValue<String>> properties = ImmutableList.builder();
    while (reader.hasMoreChildren()) {
      reader.moveDown();

      // The finally runs on continue too, so a skipped property still moves the reader back up.
      try {
        String key = reader.getNodeName();
        key = DbmSerializationUtil.normalize(key);

        String value = reader.getValue();
        value = DbmSerializationUtil.normalize(value);

        // A null from normalize drops the entry instead of storing an empty property.
        if (key == null || value == null) continue;

        // the name is read from the attribute above
        if (key.equalsIgnoreCase("name")) continue;

        properties.add(NameAndValue.of(key, value));
      }
      finally {
        reader.moveUp();
      }
    }

    return new DbmObjectMem(id, parentId, kind, name, properties.build());
  }

  private static Integer parseId(@NotNull HierarchicalStreamReader reader) throws ImportException {
    // The id is mandatory and trimmed before parsing: " 12 " gives 12, while an absent or empty
    // attribute fails.
    String str = reader.getAttribute("id");
    if (StringUtil.isEmpty(str)) {
      throw new ImportException("The node " + reader.getNodeName() + " has no id");
    }
    try {
      return new Integer(str.trim());
    }
    catch (NumberFormatException nfe) {
      throw new ImportException("Failed to parse id", nfe);
    }
  }

  private static Integer parseParentId(@NotNull HierarchicalStreamReader reader) throws ImportException {
    String str = reader.getAttribute("parent");
    // An absent or empty parent attribute returns null, which both build passes treat as the tree
    // root.
    if (StringUtil.isEmpty(str)) return null;

    try {
      return new Integer(str.trim());
    }
    catch (NumberFormatException nfe) {
      throw new ImportException("Failed to parse parent id", nfe);
    }
  }

  public BasicModModel importModel(@NotNull final DbmModelMem modelMem) throws ImportException {
    // Converted nodes are applied to the root inside model.modify, so population happens within
    // that modification callback.
    final DbmModelMem mm = ourConverters.convertMem(modelMem);

    BasicModModel model = createModel2(mm.rdbms);

    model.modify(DbmRoot.class, root -> {
      populateModel(mm, root);
    });

    return model;
  }

  private BasicModModel createModel2(@NotNull Rdbms rdbms) {
    throw new RuntimeException("DbmImporter.createModel2: not implemented yet");
  }

  private void populateModel(@NotNull DbmModelMem modelMem, @NotNull BasicModRoot root) {
    // A null value in this map marks a skipped node, so containsKey and get answer different
    // questions below.
    Map<Integer, BasicModElement> elements = new HashMap<Integer, BasicModElement>(modelMem.nodes.size());

    for (DbmObjectMem mem : modelMem.nodes) {
      ObjectKind kind = ObjectKind.ourKinds.get(mem.kind);
      BasicModElement element;
      if (kind == null) {
        throw new AssertionError("ObjectKind " + mem.kind + " not found");
      } else if (mem.parentId == null) {
        if (kind != ObjectKind.ROOT) {
          throw new ImportException("Only a root object can be a root of the tree. However, found " + mem.kind + " without a parent");
        }
        element = root;
      } else {
        // For example, if node 5 gets null because its parent has no family for its kind, node 6
        // with parent 5 finds null here but containsKey is true, so it is skipped as well.
        BasicModElement parent = elements.get(mem.parentId);
        if (parent == null) {
          // A child of a skipped node is skipped with it.
          if (elements.containsKey(mem.parentId)) {
            elements.put(mem.id, null);
            continue;
          }
          throw new ImportException("Object " + mem.id + " references parent " + mem.parentId + " that is not found or not processed yet");
        }

        @SuppressWarnings("unchecked")
        ModFamily<? extends BasicModElement> family = parent.familyOf(kind);

        // A kind the parent offers no family for is skipped rather than failing the whole import.
        if (family == null) {
          elements.put(mem.id, null);
          continue;
        }

        element = family.createNewOne();
      }

      elements.put(mem.id, element);
    }

    for (DbmObjectMem mem : modelMem.nodes) {
      BasicModElement element = elements.get(mem.id);
      // A node skipped in the first pass gets no properties.
      if (element == null) continue;

      // The TreeMap orders properties by name, and a repeated name keeps its last value.
      Map<String, String> propertiesMap = new TreeMap<String, String>();
      for (NameAndValue<String> p : mem.properties) {
        propertiesMap.put(p.name, p.value);
      }
      element.importProperties(propertiesMap);
    }
  }

  @NotNull
  public DbmModel buildModel(@NotNull DbmModelMem modelMem)
    throws ImportException {
    // The one-argument form builds a fresh model of the class registered for the file's RDBMS and
    // fills it.
    DbmModelMem mm = ourConverters.convertMem(modelMem);
    DbmModel model = createModel(mm.rdbms);
    DbmModel builtModel = buildModel(mm, model);
    return builtModel;
  }

  @NotNull
  public DbmModel buildModel(@NotNull DbmModelMem modelMem, @NotNull DbmModel model)
    throws ImportException {

    // The finally closes the modification block even when building throws.
    model.startModifications();
    try {
      buildModelInTransaction(modelMem, model);
    }
    finally {
      model.finishModifications();
    }

    // The upgrade runs after modifications are closed and only for files below 2.6: a 2.5 file is
    // upgraded, while 2.6 or later is left as is.
    if (!modelMem.version.isOrGreater(new int[]{2, 6})) {
      ModelUpdating.upgradeTo26(model);
    }

    return model;
  }

  private static void buildModelInTransaction(@NotNull DbmModelMem modelMem, DbmModel<?, ?> model) {
    // This mirrors populateModel without skipping: every parent must already exist and offer a
    // family for the kind, and each object is created under its name.
    Map<Integer, DbmObject> objects = new HashMap<Integer, DbmObject>(modelMem.nodes.size());

    for (DbmObjectMem mem : modelMem.nodes) {
      ObjectKind kind = model.metaModel.findKind(mem.kind);
      DbmObject object;
      if (kind == null) {
        throw new AssertionError(mem.kind + " not found among " + model.metaModel);
      }
      else if (mem.parentId == null) {
        if (kind != ObjectKind.ROOT) {
          throw new ImportException("Only a root object can be a root of the tree. However, found " + mem.kind + " without a parent");
        }
        object = model.getRoot();
      }
      else {
        DbmObject parent = objects.get(mem.parentId);
        if (parent == null) {
          throw new ImportException("Object " + mem.id + " references parent " + mem.parentId + " that is not found or not processed yet");
        }

        @SuppressWarnings("unchecked") final Family<?> family = (Family<?>)parent.familyOf(kind);
        object = family.create(mem.name);
      }

      objects.put(mem.id, object);
    }

    for (DbmObjectMem mem : modelMem.nodes) {
      DbmObject object = objects.get(mem.id);
      // The first pass stores every node or throws, so each id is present here.
      assert object != null;

      // Properties are assigned only after all objects exist, so the creation order of siblings is
      // settled first.
      assignProperties(object, mem.properties);
    }

    // After loading, the first database becomes current, and each database's first schema becomes
    // current within it; a single-database model gets its first schema.
    if (model instanceof DbmMultiDatabaseModel) {
      DbmMultiDatabaseModel multiModel = (DbmMultiDatabaseModel)model;
      if (multiModel.databases().isNotEmpty()) {
        multiModel.setCurrentDatabase((DbmDatabase)multiModel.databases().first());

        for (Object database0 : multiModel.databases()) {
          final DbmDatabase database = (DbmDatabase) database0;
          if (database.getSchemas().isNotEmpty()) {
            database.setCurrentSchema((DbmSchema)database.getSchemas().first());
          }
        }
      }
    } else if (model instanceof DbmSingleDatabaseModel) {
      DbmSingleDatabaseModel singleModel = (DbmSingleDatabaseModel)model;
      if (singleModel.schemas().isNotEmpty()) {
        singleModel.setCurrentSchema((DbmSchema)singleModel.schemas().first());
      }
    }
  }

  @NotNull
  private static DbmModel<?, ?> createModel(@NotNull Rdbms rdbms) throws ImportException {
    // The class must have an accessible no-argument constructor, and both reflective failures
    // become ImportException.
    Class<? extends DbmModel> modelClass = RdbmsRegistry.instance().getDefinitionByRdbms(rdbms).modelClass;
    final DbmModel<?, ?> model;
    try {
      model = modelClass.newInstance();
    }
    catch (InstantiationException e) {
      throw new ImportException("Could not instantiate " + modelClass.getSimpleName(), e);
    }
    catch (IllegalAccessException e) {
      throw new ImportException("Could not instantiate " + modelClass.getSimpleName(), e);
    }
    // Checks that the instantiated model reports the RDBMS it was looked up for.
    assert model.getRdbms().equals(rdbms);
    return model;
  }

  private static void assignProperties(DbmObject object, List<NameAndValue<String>> properties) throws ImportException {
    // Property metadata comes from the object's concrete class, so subclasses can accept different
    // property names.
    DbmMetaModel.ObjectMetaInfo mi = DbmMetaModel.obtainMetaInfo(object.getClass());

    for (NameAndValue<String> p : properties) {
      DbmMetaModel.PropertyMetaInfo pi = mi.getPropertiesByName().get(p.name);
      // An unknown property name aborts the whole import rather than being ignored.
      if (pi == null) {
        throw new ImportException("Unknown how to import property \"" + p.name + "\" into an object of class \"" + object.getClass().getSimpleName() + '"');
      }

      assignProperty(object, p, pi);
    }
  }

  private static void assignProperty(DbmObject object, NameAndValue<String> p, DbmMetaModel.PropertyMetaInfo pi) throws ImportException {
    try {
      // A holder property's field holds a PropertyHolder that parses the raw string itself; other
      // properties are parsed to a typed value first.
      if (pi.isHolder) {
        Object holderObject = pi.propertyField.get(object);
        assert holderObject != null : "Property holder must not be null";
        PropertyHolder holder = (PropertyHolder)holderObject;
        holder.importState(p.value);
      }
      else {
        Object value = parseValue(object, p, pi.valueType);
        // A null from parseValue, meaning blank text or a failed parse, leaves the property at its
        // current value.
        if (value != null) {
          // A setter takes precedence over writing the field directly.
          if (pi.setter != null) {
            pi.setter.invoke(object, value);
          }
          else {
            pi.propertyField.set(object, value);
          }
        }
      }
    }
    catch (Exception e) {
      // Any reflective, holder or assertion-free runtime failure is rethrown with the property and
      // class names for context.
      String message = "Failed to assign property " + pi.name + " to object " + object.getClass().getSimpleName() + ": " + e.getMessage();
      throw new ImportException(message, e);
    }
  }

  /**
   * @return An object of the necessary type or null if it is impossible to parse.
   */
  static Object parseValue(@NotNull DbmObject object, @NotNull NameAndValue<String> p, @NotNull Type type) {
    String propertyName = p.name;

    // Blank text normalizes to null and yields null without a parse attempt.
    String text = DbmSerializationUtil.normalize(p.value);
    if (text == null) {
      return null;
    }

    // Parse failures are logged and turned into null, so one bad value does not stop the import.
    try {
      return parseValue(text, type);
    }
    catch (ParseValueException pve) {
      Throwable cause = pve.getCause();
      String typeName = type instanceof Class ? ((Class)type).getSimpleName() : type.toString();
      String message;
      // When the ParseValueException carries a cause, the message also names the cause's class and
      // text.
      if (cause == null) {
        message = String.format("Failed to parse property %s.%s (type %s): %s\nProperty text: %s\n",
                                         object.getClass().getSimpleName(), propertyName, typeName,
                                         pve.getMessage(), text);
      }
      else {
        message = String.format("Failed to parse property %s.%s (type %s): %s\nException %s with message: %s\nProperty text: %s\n",
                                         object.getClass().getSimpleName(), propertyName, typeName,
                                         pve.getMessage(),
                                         cause.getClass().getSimpleName(), cause.getMessage(),
                                         text);
      }
      // Expected conversion failures are logged without a stack trace; the branch below logs one.
      LOG.warn(message);
      return null;
    }
    catch (Exception e) {
      // This catches failures that are not ParseValueException, such as an unknown enum constant
      // or malformed BigInteger text.
      String typeName = type instanceof Class ? ((Class)type).getSimpleName() : type.toString();
      String message = String.format("Failed to parse property %s.%s (type %s): exception %s with message: %s\nProperty text: %s\n",
                                       object.getClass().getSimpleName(), propertyName, typeName,
                                       e.getClass().getSimpleName(), e.getMessage(),
                                       text);
      LOG.warn(message, e);
      return null;
    }
  }

  /**
   * @throws ParseValueException if failed to convert
   */
  static Object parseValue(@NotNull String text, @NotNull Type type) throws ParseValueException {
    // Only plain Class types are handled; a parameterized type would fail this assertion.
    assert type instanceof Class;
    Class clazz = (Class)type;

    Object value;

    if (clazz == String.class) {
      value = text;
    }
    else if (clazz == Boolean.class || clazz == boolean.class) {
      // Only the first character counts, case-insensitively. "yes", "True", "+" and "7" give true,
      // while "no", "0" and "false" give false, and empty text counts as "0".
      char c = Character.toUpperCase(text.isEmpty() ? '0' : text.charAt(0));
      value = ((c >= '1' && c <= '9') || c == '+' || c == 'Y' || c == 'T');
    }
    else if (ourObjectParseMethods.containsKey(clazz)) {
      Method method = ourObjectParseMethods.get(clazz);
      try {
        // A parse error such as "12a" for int, or "300" for byte, arrives as an
        // InvocationTargetException and is wrapped into ParseValueException.
        value = method.invoke(null, text);
      }
      catch (Exception e) {
        String message = "Failed to convert \"" + text + "\" into an instance of " + type + ": " + e.getMessage();
        throw new ParseValueException(message, e);
      }
    }
    else if (clazz == Date.class) {
      try {
        // This branch returns directly instead of falling through to the shared return.
        return PropertyConverter.parseTimestamp(text);
      }
      catch (TimestampParsingException tpe) {
        throw new ParseValueException(tpe);
      }
    }
    else if (clazz.isEnum()) {
      // The text must match a constant name exactly, including case; otherwise Enum.valueOf throws
      // IllegalArgumentException, not ParseValueException.
      value = Enum.valueOf(clazz, text);
    }
    else if (clazz == BigInteger.class) {
      // Decimal text only; bad input throws NumberFormatException, which the caller's generic
      // handler logs.
      value = new BigInteger(text);
    }
    else {
      // Any other target type is refused rather than guessed.
      String message = "Unknown how to convert \"" + text + "\" into an instance of " + type;
      throw new ParseValueException(message);
    }

    return value;
  }
}
