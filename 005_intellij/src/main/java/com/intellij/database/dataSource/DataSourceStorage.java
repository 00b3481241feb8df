package com.intellij.database.dataSource;

import com.intellij.database.model.DasModel;
import com.intellij.database.model.ModelSerializer;
import com.intellij.dbm.factories.RdbmsServiceFactory;
import com.intellij.dbm.serialization.DbmSerializer;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.JDOMUtil;
import com.thoughtworks.xstream.io.xml.PrettyPrintWriter;
import com.thoughtworks.xstream.io.xml.DomDriver;

import org.jdom.Document;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.Rdbms;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps data sources in an XML file: the application's global ones in its options folder, a project's own ones in
 * the project's .idea folder. The model of each data source is kept beside, in dataSources/&lt;unique id&gt;.xml.
 * <pre>
 * &lt;data-sources&gt;
 *   &lt;data-source name="pg" uuid="…"&gt;
 *     &lt;url&gt;jdbc:postgresql://127.0.0.1:5432/test&lt;/url&gt;
 *     &lt;user&gt;postgres&lt;/user&gt;
 *   &lt;/data-source&gt;
 * &lt;/data-sources&gt;</pre>
 * Optional children: driver (the driver class), dialect (the SQL dialect id), and color (path: an object path, "" for
 * the data source; value: #rrggbb) for each colour assigned to the data source or one of its objects.
 */
public class DataSourceStorage implements Disposable {
  private static final Logger LOG = Logger.getInstance(DataSourceStorage.class);
  public static final String FILE_NAME = "dataSources.xml";

  @Nullable private final String myPath;
  private final boolean myGlobal;
  private boolean myLoadFailed;
  private final List<LocalDataSource> myDataSources = new CopyOnWriteArrayList<>();
  private final List<DataSourceListener> myListeners = new CopyOnWriteArrayList<>();

  /** The application's storage of global data sources. */
  public DataSourceStorage() {
    this(getStoragePath(null), true);
  }

  protected DataSourceStorage(@Nullable String path, boolean global) {
    myPath = path;
    myGlobal = global;
    load();
  }

  @NotNull
  public static DataSourceStorage getStorage() {
    return ServiceManager.getService(DataSourceStorage.class);
  }

  /** The file that keeps the data sources of the project, or the global ones (null project). */
  @Nullable
  public static String getStoragePath(@Nullable Project project) {
    if (project == null) return PathManager.getOptionsPath() + "/" + FILE_NAME;
    String base = project.getBasePath();
    return base == null ? null : base + "/" + Project.DIRECTORY_STORE_FOLDER + "/" + FILE_NAME;
  }

  @NotNull
  public List<LocalDataSource> getDataSources() {
    return myDataSources;
  }

  public void addDataSource(@NotNull LocalDataSource dataSource) {
    dataSource.setGlobal(myGlobal);
    myDataSources.add(dataSource);
    save();
    for (DataSourceListener listener : myListeners) listener.dataSourceAdded(dataSource);
  }

  public void removeDataSource(@NotNull LocalDataSource dataSource) {
    if (!myDataSources.remove(dataSource)) return;
    save();
    for (DataSourceListener listener : myListeners) listener.dataSourceRemoved(dataSource);
  }

  public void addDataSourceListener(@NotNull DataSourceListener listener) {
    myListeners.add(listener);
  }

  public void addDataSourceListener(@NotNull DataSourceListener listener, @NotNull Disposable parent) {
    myListeners.add(listener);
    Disposer.register(parent, () -> myListeners.remove(listener));
  }

  /** Reads the data sources and their models; a data source without a kept model gets an empty one. */
  private void load() {
    File file = myPath == null ? null : new File(myPath);
    if (file == null || !file.isFile()) return;
    try {
      Document document = JDOMUtil.loadDocument(file);
      for (Object o : document.getRootElement().getChildren("data-source")) {
        Element element = (Element)o;
        LocalDataSource dataSource = new LocalDataSource(element.getAttributeValue("name"), element.getChildTextTrim("driver"),
                                                         element.getChildTextTrim("url"), element.getChildTextTrim("user"), null);
        String uuid = element.getAttributeValue("uuid");
        if (uuid != null) dataSource.setUniqueId(uuid);
        dataSource.setDefaultDialect(element.getChildTextTrim("dialect"));
        for (Object c : element.getChildren("color")) {
          Element color = (Element)c;
          dataSource.setColor(color.getAttributeValue("path", ""), Color.decode(color.getAttributeValue("value")));
        }
        dataSource.setGlobal(myGlobal);
        dataSource.setModel(loadModel(dataSource));
        myDataSources.add(dataSource);
      }
    }
    catch (Exception e) {
      myLoadFailed = true;
      LOG.warn("Cannot read the data sources of " + file + ": " + e.getMessage());
    }
  }

  /** Writes the data sources; their models are written by {@link #saveModel}. */
  public void save() {
    if (myPath == null) return;
    if (myLoadFailed) {
      LOG.warn("The data sources of " + myPath + " were not read completely; the file is left unchanged");
      return;
    }
    Element root = new Element("data-sources");
    for (LocalDataSource dataSource : myDataSources) {
      Element element = new Element("data-source").setAttribute("name", dataSource.getName()).setAttribute("uuid", dataSource.getUniqueId());
      addChild(element, "url", dataSource.getUrl());
      addChild(element, "user", dataSource.getUsername());
      addChild(element, "driver", dataSource.getDriverClass());
      addChild(element, "dialect", dataSource.getDefaultDialect());
      dataSource.getColors().forEach((path, color) -> element.addContent(
        new Element("color").setAttribute("path", path).setAttribute("value", String.format("#%06x", color.getRGB() & 0xFFFFFF))));
      root.addContent(element);
    }
    try {
      File file = new File(myPath);
      Files.createDirectories(file.getParentFile().toPath());
      JDOMUtil.writeDocument(new Document(root), file, "\n");
    }
    catch (IOException e) {
      LOG.warn("Cannot write the data sources to " + myPath + ": " + e.getMessage());
    }
  }

  private static void addChild(@NotNull Element element, @NotNull String name, @Nullable String text) {
    if (text != null) element.addContent(new Element(name).setText(text));
  }

  @Nullable
  private File getModelFile(@NotNull LocalDataSource dataSource) {
    return myPath == null ? null : new File(new File(myPath).getParentFile(), "dataSources/" + dataSource.getUniqueId() + ".xml");
  }

  @Nullable
  private DasModel loadModel(@NotNull LocalDataSource dataSource) {
    File file = getModelFile(dataSource);
    if (file != null && file.isFile()) {
      try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
        return new DbmSerializer().deserialize(new DomDriver().createReader(reader));
      }
      catch (Exception e) {
        LOG.warn("Cannot read the model of " + dataSource.getName() + ": " + e.getMessage());
      }
    }
    Rdbms rdbms = DataSourceUiUtil.getRdbmsForIntrospection(dataSource.getFamilyId());
    return rdbms == null ? null : RdbmsServiceFactory.instance().createModel(rdbms);
  }

  /** Writes the model of the data source, when the serializer takes it. */
  public void saveModel(@NotNull LocalDataSource dataSource) throws IOException {
    File file = getModelFile(dataSource);
    DasModel model = dataSource.getModel();
    ModelSerializer serializer = new DbmSerializer();
    if (file == null || model == null || !serializer.canSerialize(model)) return;
    Files.createDirectories(file.getParentFile().toPath());
    try (Writer writer = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8)) {
      serializer.serialize(model, new PrettyPrintWriter(writer));
    }
  }

  /** The project closes, or the application when the start ends: the models, also those an action changed since their
   * synchronization, are kept with it. */
  @Override
  public void dispose() {
    for (LocalDataSource dataSource : getDataSources()) {
      try {
        saveModel(dataSource);
      }
      catch (IOException e) {
        LOG.warn("Cannot write the model of " + dataSource.getName() + ": " + e.getMessage());
      }
    }
  }
}
