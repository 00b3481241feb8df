/*
 * Renders a database model tree as indented text. Each element becomes an "identity:  description"
 * line, and an object's comment follows as "--  " lines one level deeper. Each non-empty family
 * under an object gets a "+ " header with its children nested below it. The describe entry points
 * create a builder with four-space indentation and hand off to describeRecursively, which
 * dispatches on node type. describeObjectRecursively recurses through families, and
 * includeSurrogates is passed unchanged to every level, both to filter children and to format
 * identities and descriptions.
 */
package com.intellij.coding;

import com.intellij.dbm.common.DbmElement;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmNode;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.Family;
import com.intellij.openapi.util.text.StringUtil;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class DbmDescribing {
  public static String describe(@NotNull DbmObject element, boolean includeSurrogates) {
    CodeTextBuilder ctb = new CodeTextBuilder();
    ctb.setIndentation("    ");
    describeRecursively(ctb, element, includeSurrogates);
    return ctb.getText();
  }

  public static String describe(@NotNull DbmModel model, boolean includeSurrogates) {
    CodeTextBuilder ctb = new CodeTextBuilder();
    ctb.setIndentation("    ");
    // Starts at the root's namespaces, so the root itself produces no line.
    describeRecursively(ctb, model.getRoot().getNamespaces(), includeSurrogates);
    return ctb.getText();
  }

  public static void describeRecursively(@NotNull CodeTextBuilder ctb, @NotNull DbmNode node, boolean includeSurrogates) {
    if (node instanceof DbmObject) {
      DbmObject object = (DbmObject)node;
      describeObjectRecursively(ctb, object, includeSurrogates);
    }
    else if (node instanceof Family) {
      Iterable<? extends DbmNode> innerNodes = node.getChildNodes();
      for (DbmNode innerNode : innerNodes) {
        describeRecursively(ctb, innerNode, includeSurrogates);
      }
    }
    else if (node instanceof DbmElement) {
      describeElement(ctb, (DbmElement)node, includeSurrogates);
    }
    else {
      ctb.addText(node.toString());
    }
  }

  private static void describeObjectRecursively(@NotNull CodeTextBuilder ctb, @NotNull DbmObject object, boolean includeSurrogates) {
    describeElement(ctb, object, includeSurrogates);
    String comment = object.getComment();
    if (comment != null && comment.length() > 0) {
      ctb.indent();
      try {
        // A comment "a\nb" yields the two lines "--  a" and "--  b", one indent below the object's
        // own line.
        String[] commentLines = comment.split("\n");
        for (String commentLine : commentLines) {
          ctb.addText("--  " + commentLine);
        }
      }
      finally {
        ctb.unindent();
      }
    }

    ctb.indent();
    try {
      for (Family<? extends DbmObject> family : object.getFamilies()) {
        ArrayList<DbmObject> children = new ArrayList<DbmObject>(family);
        if (!includeSurrogates) {
          // Removes surrogates from back to front, so removing at i leaves the indices still to be
          // visited unchanged.
          for (int i = children.size()-1; i >= 0 ; i--) {
            DbmObject child = children.get(i);
            if (child.isObjectSurrogate()) {
              children.remove(i);
            }
          }
        }

        // A family left empty after filtering prints no header at all.
        if (!children.isEmpty()) {
          String sectionLine = "+ " + StringUtil.pluralize(family.getChildKind().code());
          ctb.addText(sectionLine);
          ctb.indent();
          try {
            for (DbmObject child : children) {
              describeObjectRecursively(ctb, child, includeSurrogates);
            }
          }
          finally {
            ctb.unindent();
          }
        }
      }
    }
    finally {
      ctb.unindent();
    }
  }

  private static void describeElement(@NotNull CodeTextBuilder ctb, @NotNull DbmElement element, boolean includeSurrogates) {
    String id = element.identity(includeSurrogates);
    String desc = element.description(includeSurrogates);
    String elementLine = id + ":  " + desc;
    ctb.addText(elementLine);
  }

}
