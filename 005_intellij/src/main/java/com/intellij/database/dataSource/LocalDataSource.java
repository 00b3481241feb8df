package com.intellij.database.dataSource;

import com.intellij.credentialStore.Credentials;
import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.access.DbCredentialManager;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;

import icons.DatabaseIcons;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Color;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Icon;

/**
 * A data source of this machine: how to connect to its database, and the model of that database. The password is
 * not kept here but in the credential store.
 */
public class LocalDataSource extends AbstractDataSource implements RawConnectionConfig {
  @NotNull private final DatabaseFamilyId myFamilyId;
  @Nullable private volatile DasModel myModel;
  @Nullable private String myUrl;
  @Nullable private String myDriverClass;
  @Nullable private String myUsername;
  @Nullable private String myDefaultDialect;
  private boolean myGlobal;
  private final Map<String, Color> myColors = new ConcurrentHashMap<>();

  public LocalDataSource(@NotNull String name, @NotNull DatabaseFamilyId familyId) {
    super(name);
    myFamilyId = familyId;
  }

  /**
   * A data source of the URL; its family is the one of the driver that takes the URL. A password given here is kept
   * in memory only.
   */
  public LocalDataSource(@NotNull String name, @Nullable String driverClass, @Nullable String url, @Nullable String username,
                         @Nullable String password) {
    this(name, familyOf(url));
    myDriverClass = driverClass;
    myUrl = url;
    myUsername = username;
    if (password != null) new DbCredentialManager().set(this, new Credentials(username, password), true);
  }

  @NotNull
  private static DatabaseFamilyId familyOf(@Nullable String url) {
    DatabaseDriver driver = DatabaseDriver.forUrl(url);
    return driver == null ? DatabaseFamilyId.UNKNOWN : driver.getFamilyId();
  }

  @NotNull
  public DatabaseFamilyId getFamilyId() {
    return myFamilyId;
  }

  @Nullable
  @Override
  public DasModel getModel() {
    return myModel;
  }

  public void setModel(@Nullable DasModel model) {
    myModel = model;
  }

  /**
   * Runs work that changes the model as one batch.
   */
  public synchronized void performBatch(@NotNull Runnable work) {
    work.run();
  }

  @Nullable
  @Override
  public String getUrl() {
    return myUrl;
  }

  public void setUrl(@Nullable String url) {
    myUrl = url;
  }

  @Nullable
  @Override
  public String getDriverClass() {
    if (myDriverClass != null) return myDriverClass;
    DatabaseDriver driver = getDatabaseDriver();
    return driver == null ? null : driver.getDriverClass();
  }

  @Nullable
  @Override
  public String getUsername() {
    return myUsername;
  }

  public void setUsername(@Nullable String username) {
    myUsername = username;
  }

  /** The id of the SQL dialect of the data source's files and consoles; null for the one its family implies. */
  @Nullable
  public String getDefaultDialect() {
    return myDefaultDialect;
  }

  public void setDefaultDialect(@Nullable String dialect) {
    myDefaultDialect = dialect;
  }

  /** A global data source belongs to the application and is seen by every project. */
  public boolean isGlobal() {
    return myGlobal;
  }

  public void setGlobal(boolean global) {
    myGlobal = global;
  }

  /** The known driver that takes the data source's URL, or null. */
  @Nullable
  public DatabaseDriver getDatabaseDriver() {
    return DatabaseDriver.forUrl(myUrl);
  }

  @Nullable
  public RawConnectionConfig getConnectionConfig() {
    return myUrl == null ? null : this;
  }

  @NotNull
  public Icon getBaseIcon() {
    return DatabaseIcons.Dbms;
  }

  /**
   * A new connection to the database: the URL with the user name and the password kept in the credential store.
   */
  @NotNull
  public Connection getConnection(@Nullable Project project) throws SQLException {
    if (StringUtil.isEmpty(myUrl)) throw new SQLException("The data source " + getName() + " has no URL");
    return DriverManager.getConnection(myUrl, getConnectionProperties());
  }

  /** The user name and the password, as the JDBC driver takes them. */
  @NotNull
  public Properties getConnectionProperties() {
    Properties properties = new Properties();
    if (myUsername != null) properties.setProperty("user", myUsername);
    String password = new DbCredentialManager().getPasswordAsString(this, null);
    if (password != null) properties.setProperty("password", password);
    return properties;
  }

  /** The colour assigned to the object of the path (serialized; "" for the data source itself), or null. */
  @Nullable
  public Color getColor(@NotNull String objectPath) {
    return myColors.get(objectPath);
  }

  public void setColor(@NotNull String objectPath, @Nullable Color color) {
    if (color == null) myColors.remove(objectPath);
    else myColors.put(objectPath, color);
  }

  /** The assigned colours by object path. */
  @NotNull
  public Map<String, Color> getColors() {
    return myColors;
  }

  @Nullable
  @Override
  public String getComment() {
    return null;
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.ROOT;
  }

  @Nullable
  @Override
  public DasObject getDbParent() {
    return null;
  }

  @NotNull
  @Override
  public <C> JBIterable<C> getDbChildren(@NotNull Class<C> clazz, @NotNull ObjectKind kind) {
    DasModel model = myModel;
    return model == null ? JBIterable.empty() : JBIterable.from(model.getModelRoots())
      .filter(o -> kind == ObjectKind.NONE || o.getKind() == kind).filter(clazz);
  }

  @Override
  public String toString() {
    return getName();
  }
}
