package com.intellij.hibernate.engine;

import com.intellij.database.DataBus;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.jpa.engine.JpaConsoleBase;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.persistence.model.PersistencePackagePointer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The query console of a session factory in the mapping library's query language. Its server is the unit's
 * connection of the run configuration; positional parameters count from zero.
 */
public class HibernateConsole extends JpaConsoleBase {
  private HibernateConsole(@NotNull PersistencePackagePointer unitFile, @NotNull ConsoleRunConfiguration configuration,
                           @NotNull DataBus.Consuming messageBus, @Nullable String query) {
    super(unitFile, configuration, messageBus, "HQL", JpqlLanguage.HQL, query);
  }

  /** A console of the unit; without a run configuration, one named after the unit. */
  @NotNull
  public static Builder<HibernateConsole> newConsole(@NotNull PersistencePackagePointer unitFile) {
    return new Builder<HibernateConsole>(unitFile) {
      @Override
      public HibernateConsole build() {
        ConsoleRunConfiguration configuration =
          myConfiguration != null ? myConfiguration : new ConsoleRunConfiguration(getProject(), myUnitFile.getElementName());
        return new HibernateConsole(myUnitFile, configuration, new DataBus.Consuming(), myQuery);
      }
    };
  }

  @Override
  protected String getHelpID() {
    return "reference.hibernate.console";
  }

  /** Whether the unit's server of the console's run configuration runs. */
  @Override
  public boolean isStarted() {
    return HibernateConnectionManager.getInstance(getProject()).getActiveConfigurations(getTarget()).contains(getConfiguration());
  }

  /** Stops the unit's server of the console's run configuration. */
  @Override
  public void terminate() {
    HibernateConnectionManager.getInstance(getProject()).releaseConnection(getTarget(), getConfiguration());
  }
}
