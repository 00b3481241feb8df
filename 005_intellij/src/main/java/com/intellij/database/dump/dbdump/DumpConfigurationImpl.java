package com.intellij.database.dump.dbdump;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbNamespaceImpl;
import com.intellij.database.psi.DbTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The dump programs of the database servers: pg_dump for PostgreSQL, mysqldump (or MariaDB's mariadb-dump) for
 * MariaDB. A PostgreSQL dump names the schemas and tables it takes with --schema and --table; a MariaDB dump names the
 * database, then its tables.
 */
public final class DumpConfigurationImpl implements DumpConfiguration {
  private static final DumpConfigurationImpl POSTGRES = new DumpConfigurationImpl(
    "pg_dump", "pg_dump", "PGPASSWORD", new String[]{"-f", "--file"},
    new LexemeIndicators("-U", "--username"), new LexemeIndicators("-h", "--host"), new LexemeIndicators("-p", "--port"),
    new LexemeIndicators("-W", "--password"), null, null, null,
    List.of(new DumpComponent("Schema only", "--schema-only"), new DumpComponent("Data only", "--data-only"),
            new DumpComponent("Clean", "--clean"), new DumpComponent("Create database", "--create")),
    List.of("-f", "-U", "-h", "-p", "-n", "-t", "-N", "-T", "-F", "-d", "-E", "-Z", "-j"));
  private static final DumpConfigurationImpl MYSQL = new DumpConfigurationImpl(
    "mysqldump", "dump", "MYSQL_PWD", new String[]{"-r", "--result-file"},
    new LexemeIndicators("-u", "--user"), new LexemeIndicators("-h", "--host"), new LexemeIndicators("-P", "--port"),
    new LexemeIndicators("-p", "--password"), new LexemeIndicators("", "--ssl-ca"), new LexemeIndicators("", "--ssl-cert"),
    new LexemeIndicators("", "--ssl-key"),
    List.of(new DumpComponent("No data", "--no-data"), new DumpComponent("No create info", "--no-create-info"),
            new DumpComponent("Add drop table", "--add-drop-table"), new DumpComponent("Routines", "--routines")),
    List.of("-r", "-u", "-h", "-P", "-B", "-w"));

  private final String myName;
  private final String myValidationOut;
  private final String myEnvironmentVariable;
  private final String[] myFileArgs;
  private final LexemeIndicators myUsername;
  private final LexemeIndicators myHost;
  private final LexemeIndicators myPort;
  private final LexemeIndicators myPassword;
  private final LexemeIndicators mySslCa;
  private final LexemeIndicators mySslCert;
  private final LexemeIndicators mySslKey;
  private final List<DumpComponent> myComponents;
  private final List<String> myParameterizable;

  private DumpConfigurationImpl(String name, String validationOut, String environmentVariable, String[] fileArgs,
                                LexemeIndicators username, LexemeIndicators host, LexemeIndicators port, LexemeIndicators password,
                                LexemeIndicators sslCa, LexemeIndicators sslCert, LexemeIndicators sslKey,
                                List<DumpComponent> components, List<String> parameterizable) {
    myName = name;
    myValidationOut = validationOut;
    myEnvironmentVariable = environmentVariable;
    myFileArgs = fileArgs;
    myUsername = username;
    myHost = host;
    myPort = port;
    myPassword = password;
    mySslCa = sslCa;
    mySslCert = sslCert;
    mySslKey = sslKey;
    myComponents = components;
    myParameterizable = parameterizable;
  }

  /** The configuration of the dialect's dump program; null for a server without one. */
  @Nullable
  public static DumpConfiguration of(@Nullable DatabaseDialect dialect) {
    if (dialect == null) return null;
    if (dialect.getFamilyId().isPostgres()) return POSTGRES;
    if (dialect.getFamilyId().isMysql()) return MYSQL;
    return null;
  }

  private boolean isPostgres() {
    return this == POSTGRES;
  }

  @NotNull
  @Override
  public Map<String, String> getInfoMap() {
    Map<String, String> info = new LinkedHashMap<>();
    for (DumpComponent component : myComponents) info.put(component.option, component.text);
    return info;
  }

  @NotNull
  @Override
  public DumpPanelDecorator getDecorator() {
    return new DumpPanelDecorator(this);
  }

  @NotNull
  @Override
  public List<String> tweakAutocompletion(@NotNull List<String> arguments) {
    List<String> result = new ArrayList<>(getInfoMap().keySet());
    result.removeAll(arguments);
    return result;
  }

  @NotNull
  @Override
  public String getValidationCommand() {
    return "--version";
  }

  @NotNull
  @Override
  public String getPartOfValidationOut() {
    return myValidationOut;
  }

  /**
   * The arguments with the elements to dump in place of those they named: a PostgreSQL dump gets --schema for
   * each schema and --table for each table, then the database; a MariaDB dump gets the database, then the tables.
   */
  @NotNull
  @Override
  public String sanitizeArguments(@NotNull Collection<DbElement> elements, @NotNull String arguments) {
    List<String> words = new ArrayList<>();
    List<DumpCommandLineLexeme> lexemes = DumpCommandLineLexeme.lex(arguments);
    for (int i = 0; i < lexemes.size(); i++) {
      String word = lexemes.get(i).text;
      if (isPostgres() && (word.equals("-n") || word.equals("-t") || word.equals("--schema") || word.equals("--table"))) {
        i++;
        continue;
      }
      if (isPostgres() && (word.startsWith("--schema=") || word.startsWith("--table=") || word.startsWith("-n") || word.startsWith("-t"))) continue;
      if (!word.startsWith("-") && (i == 0 || !isParameterized(lexemes.get(i - 1).text))) continue;
      words.add(word);
    }
    String database = null;
    List<String> targets = new ArrayList<>();
    for (DbElement element : elements) {
      if (database == null) database = DbDumpUtil.getDatabaseName(element);
      if (element instanceof DbDataSource) continue;
      String name = DbDumpUtil.getNameOfElement(element);
      if (isPostgres()) targets.add((element instanceof DbTable ? "--table=" : "--schema=") + name);
      else if (element instanceof DbTable) targets.add(element.getName());
    }
    if (isPostgres()) words.addAll(targets);
    if (database != null) words.add(database);
    if (!isPostgres()) words.addAll(targets);
    return DumpCommandLineLexeme.join(words);
  }

  /** Whether the option takes the next word as its value. */
  private boolean isParameterized(@NotNull String word) {
    if (myParameterizable.contains(word) || word.equals(myFileArgs[1])) return true;
    for (LexemeIndicators indicators : new LexemeIndicators[]{myUsername, myHost, myPort}) {
      if (indicators.getLong().equals(word)) return true;
    }
    return false;
  }

  /** The program with the connection's options in front of the given arguments. */
  @NotNull
  @Override
  public String getCommand(@NotNull String command, @NotNull Parameters parameters) {
    List<String> words = new ArrayList<>();
    words.add(command);
    if (parameters.host != null) words.add(myHost.withValue(parameters.host));
    if (parameters.port != null) words.add(myPort.withValue(parameters.port));
    if (parameters.username != null) words.add(myUsername.withValue(parameters.username));
    if (parameters.sslCa != null && mySslCa != null) words.add(mySslCa.withValue(parameters.sslCa));
    if (parameters.sslCert != null && mySslCert != null) words.add(mySslCert.withValue(parameters.sslCert));
    if (parameters.sslKey != null && mySslKey != null) words.add(mySslKey.withValue(parameters.sslKey));
    return DumpCommandLineLexeme.join(words);
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  @NotNull
  @Override
  public List<DumpComponent> getComponents() {
    return myComponents;
  }

  @NotNull
  @Override
  public String getPropertyKey() {
    return "database.dump." + myName + ".path";
  }

  @NotNull
  @Override
  public String[] getFileArgs() {
    return myFileArgs;
  }

  @NotNull
  @Override
  public LexemeIndicators getPasswordIndicators() {
    return myPassword;
  }

  @NotNull
  @Override
  public LexemeIndicators getUsernameIndicators() {
    return myUsername;
  }

  @NotNull
  @Override
  public LexemeIndicators getHostIndicators() {
    return myHost;
  }

  @NotNull
  @Override
  public LexemeIndicators getPortIndicators() {
    return myPort;
  }

  @Nullable
  @Override
  public LexemeIndicators getSslCaIndicators() {
    return mySslCa;
  }

  @Nullable
  @Override
  public LexemeIndicators getSslCertIndicators() {
    return mySslCert;
  }

  @Nullable
  @Override
  public LexemeIndicators getSslKeyIndicators() {
    return mySslKey;
  }

  @NotNull
  @Override
  public String getHelpCommand() {
    return "--help";
  }

  @NotNull
  @Override
  public String getEnvironmentVariableName() {
    return myEnvironmentVariable;
  }

  /**
   * The word with the checked value in place of the value it gives its option; a word of no option of the
   * connection stays.
   */
  @NotNull
  @Override
  public String processParameter(@NotNull DumpCommandLineLexeme param, @NotNull String checkedParam) {
    for (LexemeIndicators indicators : new LexemeIndicators[]{myUsername, myHost, myPort, mySslCa, mySslCert, mySslKey}) {
      if (indicators != null && indicators.matches(param.text)) return indicators.withValue(checkedParam);
    }
    return param.text;
  }

  @Nullable
  @Override
  public String getDefaultSearchPath() {
    return "/usr/bin";
  }

  @NotNull
  @Override
  public DumpDialogValidator getValidator() {
    return new DumpDialogValidator(this);
  }

  @NotNull
  @Override
  public List<String> getParameterizableArguments() {
    return myParameterizable;
  }

  /** The data source, its schemas (databases of MariaDB) and tables: what the program can dump. */
  @NotNull
  @Override
  public List<DbElement> filterElements(@NotNull Collection<DbElement> collection) {
    List<DbElement> result = new ArrayList<>();
    for (DbElement element : collection) {
      if (element instanceof DbDataSource || element instanceof DbTable && element.getKind() == ObjectKind.TABLE ||
          element instanceof DbNamespaceImpl && element.getKind() == ObjectKind.SCHEMA) {
        result.add(element);
      }
    }
    return result;
  }
}
