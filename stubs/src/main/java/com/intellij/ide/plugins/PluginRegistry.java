// Host stand-in: reads every META-INF/plugin.xml on the classpath and answers the registries (extension points,
// extensions, services, components, actions) from them; creates instances with constructor injection.
package com.intellij.ide.plugins;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads each META-INF/plugin.xml found through one class loader, in URL order, and builds every
 * service, component and extension from that same loader; IntelliJ instead gives each plug-in its
 * own class loader, follows its depends and xi:include files and checks its dependencies, none of
 * which happens here.
 */
public final class PluginRegistry {
  private static volatile PluginRegistry ourInstance;

  /** One plugin.xml: its id and its root element. */
  public static final class Plugin {
    public final String id;
    public final URL url;
    public final Element root;

    Plugin(String id, URL url, Element root) {
      this.id = id;
      this.url = url;
      this.root = root;
    }
  }

  /** An extension point: its qualified name and either its interface or its bean class. */
  public static final class ExtensionPointDecl {
    public final String name;
    public final String interfaceName;
    public final String beanClassName;
    public final boolean projectLevel;
    public final Plugin plugin;

    ExtensionPointDecl(String name, String interfaceName, String beanClassName, boolean projectLevel, Plugin plugin) {
      this.name = name;
      this.interfaceName = interfaceName;
      this.beanClassName = beanClassName;
      this.projectLevel = projectLevel;
      this.plugin = plugin;
    }
  }

  /** A service or component declaration: the type it is asked for by and the class that implements it. */
  public static final class ServiceDecl {
    public final String interfaceName;
    public final String implementationName;
    public final Plugin plugin;

    ServiceDecl(String interfaceName, String implementationName, Plugin plugin) {
      this.interfaceName = interfaceName;
      this.implementationName = implementationName;
      this.plugin = plugin;
    }
  }

  private final ClassLoader myLoader;
  private final List<Plugin> myPlugins = new ArrayList<>();
  private final Map<String, ExtensionPointDecl> myExtensionPoints = new LinkedHashMap<>();
  private final Map<String, List<Element>> myExtensions = new LinkedHashMap<>();
  private final Map<Element, Plugin> myOwners = new IdentityHashMap<>();
  private final Map<String, ServiceDecl> myAppServices = new LinkedHashMap<>();
  private final Map<String, ServiceDecl> myProjectServices = new LinkedHashMap<>();
  private final Map<String, ServiceDecl> myModuleServices = new LinkedHashMap<>();
  private final Map<String, ServiceDecl> myAppComponents = new LinkedHashMap<>();
  private final Map<String, ServiceDecl> myProjectComponents = new LinkedHashMap<>();
  private final Map<String, ServiceDecl> myModuleComponents = new LinkedHashMap<>();
  private final Map<String, Element> myActions = new LinkedHashMap<>();

  private final Map<Object, Map<String, Object>> myInstances = new ConcurrentHashMap<>();
  private final Map<String, Object> myAppInstances = new ConcurrentHashMap<>();
  private final Map<Object, Map<String, List<Object>>> myExtensionInstances = new ConcurrentHashMap<>();

  private PluginRegistry(ClassLoader loader) {
    myLoader = loader;
    try {
      Enumeration<URL> urls = loader.getResources("META-INF/plugin.xml");
      List<URL> sorted = new ArrayList<>(Collections.list(urls));
      sorted.sort(Comparator.comparing(URL::toString));
      for (URL url : sorted) {
        Document document = new SAXBuilder().build(url);
        Element root = document.getRootElement();
        myPlugins.add(new Plugin(pluginId(root), url, root));
      }
    }
    catch (Exception e) {
      throw new IllegalStateException("Cannot read the plugin descriptors", e);
    }
    for (Plugin plugin : myPlugins) readExtensionPoints(plugin);
    for (Plugin plugin : myPlugins) readDeclarations(plugin);
  }

  /** A descriptor's plug-in id: its id, else its name. */
  @Nullable
  public static String pluginId(@NotNull Element root) {
    String id = root.getChildTextTrim("id");
    return id != null ? id : root.getChildTextTrim("name");
  }

  @NotNull
  public static PluginRegistry getInstance() {
    PluginRegistry registry = ourInstance;
    if (registry == null) {
      synchronized (PluginRegistry.class) {
        registry = ourInstance;
        if (registry == null) {
          ClassLoader loader = Thread.currentThread().getContextClassLoader();
          if (loader == null) loader = PluginRegistry.class.getClassLoader();
          ourInstance = registry = new PluginRegistry(loader);
        }
      }
    }
    return registry;
  }

  private void readExtensionPoints(Plugin plugin) {
    for (Object e : plugin.root.getChildren("extensionPoints")) {
      for (Object o : ((Element)e).getChildren("extensionPoint")) {
        Element ep = (Element)o;
        String name = ep.getAttributeValue("qualifiedName");
        if (name == null) name = plugin.id + "." + ep.getAttributeValue("name");
        // An extension point whose area is IDEA_MODULE counts as application level here, so
        // getExtensions shares one list among all modules, where IntelliJ makes its extensions per
        // module.
        myExtensionPoints.put(name, new ExtensionPointDecl(name, ep.getAttributeValue("interface"), ep.getAttributeValue("beanClass"),
                                                           "IDEA_PROJECT".equals(ep.getAttributeValue("area")), plugin));
      }
    }
  }

  private void readDeclarations(Plugin plugin) {
    for (Object o : plugin.root.getChildren("extensions")) {
      Element extensions = (Element)o;
      String ns = extensions.getAttributeValue("defaultExtensionNs");
      if (ns == null) ns = extensions.getAttributeValue("xmlns");
      if (ns == null) ns = extensions.getNamespaceURI();
      for (Object c : extensions.getChildren()) {
        Element ext = (Element)c;
        String name = ns == null || ns.isEmpty() ? ext.getName() : ns + "." + ext.getName();
        myOwners.put(ext, plugin);
        switch (name) {
          case "com.intellij.applicationService" -> putService(myAppServices, ext, plugin);
          case "com.intellij.projectService" -> putService(myProjectServices, ext, plugin);
          case "com.intellij.moduleService" -> putService(myModuleServices, ext, plugin);
          default -> myExtensions.computeIfAbsent(name, k -> new ArrayList<>()).add(ext);
        }
      }
    }
    readComponents(plugin, "application-components", myAppComponents);
    readComponents(plugin, "project-components", myProjectComponents);
    readComponents(plugin, "module-components", myModuleComponents);
    for (Object o : plugin.root.getChildren("actions")) readActions(plugin, (Element)o);
  }

  private static void putService(Map<String, ServiceDecl> map, Element ext, Plugin plugin) {
    // Only serviceImplementation is read: IntelliJ picks testServiceImplementation in unit-test
    // mode and headlessImplementation when headless, both ignored here.
    String impl = ext.getAttributeValue("serviceImplementation");
    String iface = ext.getAttributeValue("serviceInterface");
    // A second declaration for the same type silently replaces the first, where IntelliJ reports
    // an error unless the declaration is marked overrides="true".
    map.put(iface != null ? iface : impl, new ServiceDecl(iface != null ? iface : impl, impl, plugin));
  }

  private static void readComponents(Plugin plugin, String tag, Map<String, ServiceDecl> map) {
    for (Object o : plugin.root.getChildren(tag)) {
      for (Object c : ((Element)o).getChildren("component")) {
        Element component = (Element)c;
        String impl = component.getChildTextTrim("implementation-class");
        String iface = component.getChildTextTrim("interface-class");
        map.put(iface != null ? iface : impl, new ServiceDecl(iface != null ? iface : impl, impl, plugin));
      }
    }
  }

  private void readActions(Plugin plugin, Element parent) {
    for (Object o : parent.getChildren()) {
      Element child = (Element)o;
      if (("action".equals(child.getName()) || "group".equals(child.getName())) && child.getAttributeValue("id") != null) {
        myActions.put(child.getAttributeValue("id"), child);
        myOwners.put(child, plugin);
      }
      if ("group".equals(child.getName())) readActions(plugin, child);
    }
  }

  // ---- queries

  @NotNull
  public List<Plugin> getPlugins() {
    return myPlugins;
  }

  @NotNull
  public Map<String, ExtensionPointDecl> getExtensionPoints() {
    return myExtensionPoints;
  }

  @NotNull
  public Map<String, List<Element>> getExtensionElements() {
    return myExtensions;
  }

  @NotNull
  public List<Element> getExtensionElements(@NotNull String epName) {
    return myExtensions.getOrDefault(epName, Collections.emptyList());
  }

  @Nullable
  public Plugin getOwner(@NotNull Element element) {
    return myOwners.get(element);
  }

  @NotNull
  public Map<String, ServiceDecl> getServices(@NotNull String level) {
    return switch (level) {
      case "application" -> myAppServices;
      case "project" -> myProjectServices;
      default -> myModuleServices;
    };
  }

  @NotNull
  public Map<String, ServiceDecl> getComponents(@NotNull String level) {
    return switch (level) {
      case "application" -> myAppComponents;
      case "project" -> myProjectComponents;
      default -> myModuleComponents;
    };
  }

  @NotNull
  public Map<String, Element> getActionElements() {
    return myActions;
  }

  @NotNull
  public Class<?> loadClass(@NotNull String name) {
    try {
      return Class.forName(name.trim(), false, myLoader);
    }
    catch (ClassNotFoundException e) {
      throw new IllegalStateException("Class not found: " + name, e);
    }
  }

  // ---- instances

  /**
   * The service or component of the given type on the given level ({@code container} is null for the application,
   * else the project or module); null when none is declared.
   */
  @Nullable
  @SuppressWarnings("unchecked")
  public <T> T getService(@Nullable Object container, @NotNull Class<T> type) {
    String level = containerLevel(container);
    ServiceDecl decl = getServices(level).get(type.getName());
    if (decl == null) decl = getComponents(level).get(type.getName());
    if (decl == null) return null;
    Map<String, Object> instances = instancesOf(container);
    Object instance = instances.get(decl.interfaceName);
    if (instance != null) return (T)instance;
    synchronized (instances) {
      instance = instances.get(decl.interfaceName);
      if (instance == null) {
        instance = instantiate(loadClass(decl.implementationName), container);
        com.intellij.openapi.components.impl.ComponentStoreImpl.loadState(container, instance);
        instances.put(decl.interfaceName, instance);
      }
    }
    return (T)instance;
  }

  /** Puts a ready instance in place of a declared service (the host's own services, or a test's). */
  public <T> void registerService(@Nullable Object container, @NotNull Class<T> type, @NotNull T instance) {
    String level = containerLevel(container);
    if (!getServices(level).containsKey(type.getName())) {
      getServices(level).put(type.getName(), new ServiceDecl(type.getName(), instance.getClass().getName(), null));
    }
    instancesOf(container).put(type.getName(), instance);
  }

  /** The services and components of a container (null: the application), by the type they are asked for by. */
  private Map<String, Object> instancesOf(@Nullable Object container) {
    return container == null ? myAppInstances : myInstances.computeIfAbsent(container, c -> new ConcurrentHashMap<>());
  }

  private static String containerLevel(@Nullable Object container) {
    if (container == null) return "application";
    return container instanceof com.intellij.openapi.project.Project ? "project" : "module";
  }

  /** The services and components made so far for a container (null: the application). */
  @NotNull
  public Collection<Object> getInstances(@Nullable Object container) {
    Map<String, Object> instances = container == null ? myAppInstances : myInstances.get(container);
    return instances == null ? Collections.emptyList() : new ArrayList<>(instances.values());
  }

  /** The container closes: its services and components made so far that are disposable are disposed. */
  public void disposeInstances(@Nullable Object container) {
    for (Object instance : getInstances(container)) {
      if (instance instanceof com.intellij.openapi.Disposable) com.intellij.openapi.util.Disposer.dispose((com.intellij.openapi.Disposable)instance);
    }
  }

  /** All components of a level, created in declaration order. */
  @NotNull
  public List<Object> getComponentInstances(@Nullable Object container) {
    List<Object> result = new ArrayList<>();
    for (ServiceDecl decl : getComponents(containerLevel(container)).values()) {
      result.add(getService(container, loadClass(decl.interfaceName)));
    }
    return result;
  }

  /** The extensions of a point, created once per container (null: the application). */
  @NotNull
  @SuppressWarnings("unchecked")
  public <T> List<T> getExtensions(@NotNull String epName, @Nullable Object container) {
    ExtensionPointDecl decl = myExtensionPoints.get(epName);
    Object key = container == null || decl == null || !decl.projectLevel ? "" : container;
    Map<String, List<Object>> cache = myExtensionInstances.computeIfAbsent(key, k -> new ConcurrentHashMap<>());
    List<Object> result = cache.get(epName);
    if (result != null) return (List<T>)result;
    synchronized (cache) {
      result = cache.get(epName);
      if (result == null) {
        result = new ArrayList<>();
        // Extensions come in file order, with plug-ins sorted by descriptor URL; the order
        // attribute (first, last, before, after), which IntelliJ sorts by, is ignored.
        for (Element ext : getExtensionElements(epName)) {
          result.add(createExtension(decl, ext, key instanceof String ? null : key));
        }
        result = Collections.unmodifiableList(result);
        cache.put(epName, result);
      }
    }
    return (List<T>)result;
  }

  /** Adds an instance to an extension point (a test's or the host's own extension). */
  public void registerExtension(@NotNull String epName, @NotNull Object extension) {
    getExtensions(epName, null);
    Map<String, List<Object>> cache = myExtensionInstances.get("");
    List<Object> list = new ArrayList<>(cache.get(epName));
    list.add(extension);
    cache.put(epName, Collections.unmodifiableList(list));
  }

  @NotNull
  private Object createExtension(@Nullable ExtensionPointDecl decl, @NotNull Element ext, @Nullable Object container) {
    if (decl != null && decl.beanClassName != null) {
      Object bean = instantiate(loadClass(decl.beanClassName), container);
      fillBean(bean, ext);
      return bean;
    }
    String impl = ext.getAttributeValue("implementation");
    if (impl == null) impl = ext.getAttributeValue("implementationClass");
    if (impl == null) impl = ext.getAttributeValue("instance");
    if (impl == null) throw new IllegalStateException("No implementation for extension " + ext.getName());
    return instantiate(loadClass(impl), container);
  }

  /** Sets the bean's fields from the element's attributes, by the field's @Attribute name or its own name. */
  public static void fillBean(@NotNull Object bean, @NotNull Element element) {
    // Only attributes that map to String, boolean, int or enum fields are set, and fields of other
    // types are skipped; IntelliJ's XML binding also fills tags, nested beans and collections from
    // child elements.
    for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
      for (Field field : c.getDeclaredFields()) {
        if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) continue;
        String name = field.getName();
        com.intellij.util.xmlb.annotations.Attribute attribute = field.getAnnotation(com.intellij.util.xmlb.annotations.Attribute.class);
        if (attribute != null && !attribute.value().isEmpty()) name = attribute.value();
        String value = element.getAttributeValue(name);
        if (value == null) continue;
        try {
          field.setAccessible(true);
          Class<?> type = field.getType();
          if (type == String.class) field.set(bean, value);
          else if (type == boolean.class || type == Boolean.class) field.set(bean, Boolean.parseBoolean(value));
          else if (type == int.class || type == Integer.class) field.set(bean, Integer.parseInt(value));
          else if (type.isEnum()) field.set(bean, enumValue(type, value));
        }
        catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        }
      }
    }
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static Object enumValue(Class<?> type, String value) {
    return Enum.valueOf((Class<? extends Enum>)type, value);
  }

  /**
   * Creates an instance by the constructor with the most parameters that can all be given: the container itself
   * (project or module), the application, or a service or component of the container or the application.
   */
  @NotNull
  public <T> T instantiate(@NotNull Class<T> aClass, @Nullable Object container) {
    Constructor<?>[] constructors = aClass.getDeclaredConstructors();
    Arrays.sort(constructors, (a, b) -> b.getParameterCount() - a.getParameterCount());
    for (Constructor<?> constructor : constructors) {
      Class<?>[] types = constructor.getParameterTypes();
      Object[] args = new Object[types.length];
      boolean ok = true;
      for (int i = 0; i < types.length && ok; i++) {
        args[i] = resolve(types[i], container);
        ok = args[i] != null;
      }
      if (!ok) continue;
      try {
        constructor.setAccessible(true);
        return aClass.cast(constructor.newInstance(args));
      }
      catch (java.lang.reflect.InvocationTargetException e) {
        Throwable cause = e.getCause();
        if (cause instanceof RuntimeException) throw (RuntimeException)cause;
        if (cause instanceof Error) throw (Error)cause;
        throw new IllegalStateException("Cannot create " + aClass.getName(), cause);
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException("Cannot create " + aClass.getName(), e);
      }
    }
    throw new IllegalStateException("No constructor of " + aClass.getName() + " can be satisfied");
  }

  @Nullable
  private Object resolve(Class<?> type, @Nullable Object container) {
    if (container != null && type.isInstance(container)) return container;
    if (container instanceof com.intellij.openapi.module.Module && type.isAssignableFrom(com.intellij.openapi.project.Project.class)) {
      return ((com.intellij.openapi.module.Module)container).getProject();
    }
    if (type.isAssignableFrom(com.intellij.openapi.application.Application.class)) {
      return com.intellij.openapi.application.ApplicationManager.getApplication();
    }
    if (container != null) {
      Object service = getService(container, type);
      if (service != null) return service;
      if (container instanceof com.intellij.openapi.module.Module) {
        service = getService(((com.intellij.openapi.module.Module)container).getProject(), type);
        if (service != null) return service;
      }
    }
    Object service = getService(null, type);
    return service != null ? service : hostInstance(type, container);
  }

  /** A host manager that is no declared service: the one its static getInstance(project) or getInstance() gives. */
  @Nullable
  private static Object hostInstance(Class<?> type, @Nullable Object container) {
    if (!type.getName().startsWith("com.intellij.psi.") && !type.getName().startsWith("com.intellij.openapi.vfs.")) return null;
    try {
      if (container instanceof com.intellij.openapi.project.Project) {
        for (java.lang.reflect.Method method : type.getMethods()) {
          if (method.getName().equals("getInstance") && Modifier.isStatic(method.getModifiers()) && method.getParameterCount() == 1 &&
              method.getParameterTypes()[0] == com.intellij.openapi.project.Project.class && type.isAssignableFrom(method.getReturnType())) {
            return method.invoke(null, container);
          }
        }
      }
      java.lang.reflect.Method method = type.getMethod("getInstance");
      return Modifier.isStatic(method.getModifiers()) && type.isAssignableFrom(method.getReturnType()) ? method.invoke(null) : null;
    }
    catch (ReflectiveOperationException e) {
      return null;
    }
  }
}
