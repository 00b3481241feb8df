/*
 * Collects string constants naming help topics for database dialogs, views and settings pages;
 * @NonNls marks them as identifiers that are not meant for translation.
 */
package com.intellij.database;

import org.jetbrains.annotations.NonNls;

public interface HelpID {
  /**
   * DATA_SOURCES_AND_DRIVERS_DIALOG, DATA_SOURCE_PROPERTIES and DRIVER_PROPERTIES share one value,
   * so they lead to the same topic; changing one string splits them apart.
   */
  @NonNls String DATA_SOURCES_AND_DRIVERS_DIALOG = "reference.tools.datasource.properties";
  @NonNls String MODIFY_TABLE_DIALOG = "reference.tools.datasource.table.modify";
  @NonNls String DATA_SOURCE_PROPERTIES = "reference.tools.datasource.properties";
  @NonNls String DRIVER_PROPERTIES = "reference.tools.datasource.properties";
  @NonNls String DATABASE_VIEW = "reference.tools.datasource";
  @NonNls String DATABASE_CONSOLE = "reference.runToolWindow.jdbcTab";
  @NonNls String TABLE_EDITOR = "reference.table.editor";
  @NonNls String DATABASE_GENERAL_SETTINGS = "preferences.database";
  @NonNls String DATABASE_VIEW_SETTINGS = "preferences.database.dataViews";
  @NonNls String DATABASE_CVS_SETTINGS = "preferences.database.csvFormats";
  @NonNls String DATABASE_USER_PARAMETERS_SETTINGS = "preferences.database.userParameters";
  @NonNls String DATABASE_DIAGRAM = "reference.persistencediagram";
  @NonNls String EDIT_AS_TABLE_FORMAT_CONFIGURATION_DIALOG = "edit.as.table.format.configuration.dialog";
  @NonNls String DATA_EXTRACTORS = "Data_Extractors_dialog";
}
