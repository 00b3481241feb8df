// Host stand-in: the version control data of an action's context.
package com.intellij.openapi.vcs;

import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.vcs.changes.Change;
import com.intellij.openapi.vcs.changes.ChangeList;

public interface VcsDataKeys {
  DataKey<Change[]> CHANGES = DataKey.create("vcs.Changes");
  DataKey<ChangeList[]> CHANGE_LISTS = DataKey.create("vcs.ChangeLists");
}
