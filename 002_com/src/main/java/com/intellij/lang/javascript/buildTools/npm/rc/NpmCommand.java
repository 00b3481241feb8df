/*
 * Maps each npm subcommand to the token typed after npm on the command line, and finds a constant
 * by that token; the editor's command combo box lists these constants.
 */
package com.intellij.lang.javascript.buildTools.npm.rc;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum NpmCommand {
  ACCESS, ADD_USER("adduser"), BIN, BUGS, BUILD, CACHE, COMPLETION, CONFIG,
  DEDUPE, DEPRECATE, DIST_TAG("dist-tag"), DOCS, EDIT, EXPLORE, HELP, HELP_SEARCH("help-search"), INIT, INSTALL, LINK, LOGOUT, LS,
  NPM, OUTDATED, OWNER, PACK, PING, PREFIX, PRUNE, PUBLISH, REBUILD, REPO, RESTART, ROOT, RUN_SCRIPT("run-script"), SEARCH,
  SHRINKWRAP, STAR, STARS, START, STOP, TAG, TEAM, TEST, UNINSTALL, UNPUBLISH, UPDATE, VERSION, VIEW, WHOAMI;

  private final String myCliOption;

  NpmCommand() {
    // Constants without an explicit token use their lowercased name, so LS gives "ls";
    // Locale.ENGLISH keeps this independent of the default locale.
    myCliOption = name().toLowerCase(Locale.ENGLISH);
  }

  NpmCommand(@NotNull String cliOption) {
    myCliOption = cliOption;
  }

  @NotNull
  public String getCliOption() {
    return myCliOption;
  }

  @Nullable
  public static NpmCommand find(@Nullable String cliOption) {
    for (NpmCommand command : values()) {
      // Only exact tokens match, so "run" or null returns null rather than RUN_SCRIPT.
      if (command.getCliOption().equals(cliOption)) {
        return command;
      }
    }
    return null;
  }
}
