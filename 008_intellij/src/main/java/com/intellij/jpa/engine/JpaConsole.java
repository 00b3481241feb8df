package com.intellij.jpa.engine;

import com.intellij.database.DataBus;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.persistence.model.PersistencePackagePointer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The query console of a persistence unit in the persistence query language. Its server is the unit's connection
 * of the run configuration; positional parameters count from one.
 */
public class JpaConsole extends JpaConsoleBase {
  private JpaConsole(@NotNull PersistencePackagePointer unitFile, @NotNull ConsoleRunConfiguration configuration,
                     @NotNull DataBus.Consuming messageBus, @Nullable String query) {
    super(unitFile, configuration, messageBus, "JPAQL", JpqlLanguage.INSTANCE, query);
  }

  /** A console of the unit; without a run configuration, one named after the unit. */
  @NotNull
  public static Builder<JpaConsole> newConsole(@NotNull PersistencePackagePointer unitFile) {
    return new Builder<JpaConsole>(unitFile) {
      @Override
      public JpaConsole build() {
        ConsoleRunConfiguration configuration =
          myConfiguration != null ? myConfiguration : new ConsoleRunConfiguration(getProject(), myUnitFile.getElementName());
        return new JpaConsole(myUnitFile, configuration, new DataBus.Consuming(), myQuery);
      }
    };
  }

  @Override
  protected String getHelpID() {
    return "reference.jpa.console";
  }

  /** Whether the unit's server of the console's run configuration runs. */
  @Override
  public boolean isStarted() {
    return JpaConnectionManager.getInstance(getProject()).getActiveConfigurations(getTarget()).contains(getConfiguration());
  }

  /** Stops the unit's server of the console's run configuration. */
  @Override
  public void terminate() {
    JpaConnectionManager.getInstance(getProject()).releaseConnection(getTarget(), getConfiguration());
  }
}
