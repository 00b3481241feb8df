/*
 * Describes one external database dump tool for the dump dialog. It supplies the tool's UI
 * decoration, components and validator, how to validate and run it, how to change or clean its
 * arguments, and the lexeme indicators used to find credential, host, port and SSL options on its
 * command line. Parameters carries the connection values that getCommand combines with a command
 * string.
 */
package com.intellij.database.dump.dbdump;

import com.intellij.database.psi.DbElement;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DumpConfiguration {
  @NotNull
  Map<String, String> getInfoMap();

  @NotNull
  DumpPanelDecorator getDecorator();

  @NotNull
  List<String> tweakAutocompletion(@NotNull List<String> arguments);

  @NotNull
  String getValidationCommand();

  @NotNull
  String getPartOfValidationOut();

  @NotNull
  String sanitizeArguments(@NotNull Collection<DbElement> elements, @NotNull String arguments);

  /**
   * @return full command
   */
  @NotNull
  String getCommand(@NotNull String command, @NotNull Parameters myParameters);

  @NotNull
  String getName();

  @NotNull
  List<DumpComponent> getComponents();

  @NotNull
  String getPropertyKey();

  @NotNull
  String[] getFileArgs();

  @NotNull
  LexemeIndicators getPasswordIndicators();

  @NotNull
  LexemeIndicators getUsernameIndicators();

  @NotNull
  LexemeIndicators getHostIndicators();

  @NotNull
  LexemeIndicators getPortIndicators();

  /**
   * The three SSL indicator getters may return null, unlike the username, password, host and port
   * indicators.
   */
  @Nullable
  LexemeIndicators getSslCaIndicators();

  @Nullable
  LexemeIndicators getSslCertIndicators();

  @Nullable
  LexemeIndicators getSslKeyIndicators();

  @NotNull
  String getHelpCommand();

  @NotNull
  String getEnvironmentVariableName();

  @NotNull
  String processParameter(@NotNull DumpCommandLineLexeme param, @NotNull String checkedParam);

  @Nullable
  String getDefaultSearchPath();

  @NotNull
  DumpDialogValidator getValidator();

  @NotNull
  List<String> getParameterizableArguments();

  /**
   * A mutable holder of connection values; every field may be null and is public, so callers can
   * change it after construction.
   */
  class Parameters {
    public String username;
    public String host;
    public String port;
    public String sslCa;
    public String sslCert;
    public String sslKey;

    public Parameters(@Nullable String username, @Nullable String host, @Nullable String port, @Nullable String sslCa,
                      @Nullable String sslCert, @Nullable String sslKey) {
      this.username = username;
      this.host = host;
      this.port = port;
      this.sslCa = sslCa;
      this.sslCert = sslCert;
      this.sslKey = sslKey;
    }
  }

  /**
   * Returns a list, while sanitizeArguments receives the whole element collection.
   */
  @NotNull
  List<DbElement> filterElements(@NotNull Collection<DbElement> collection);
}
