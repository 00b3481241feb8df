/*
 * Splits member classes one package level at a time. At a parent package such as "a", each class
 * in "a.b" or deeper belongs to the child "a.b". The child is shown by its last segment and
 * carries its full name for the next split. Since the tree builder splits a child again with this
 * same splitter, the nesting goes down until only classes directly in one package remain. Those
 * classes come back with null node data and go to the next splitter. At the top the current
 * package is empty, so the first segments become the children.
 */
package com.intellij.dsm.model.classes;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.Pair;
import com.intellij.util.ArrayUtil;
import com.intellij.util.BooleanFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.gga.graph.maps.DataGraph;

/**
 * Splits classes into nested packages, one package name segment a level. Classes directly in the parent's package
 * come last, without a node of their own.
 */
class PackagesSplitter implements TopToBottomTreeStructure.TreeSplitter<ClassNode> {
  @Override
  public List<Pair<BooleanFunction<ClassNode>, TopToBottomTreeStructure.NodeData>> split(DataGraph<ClassNode, Integer> dataGraph,
                                                                                         BooleanFunction<ClassNode> memberFunction,
                                                                                         TopToBottomTreeStructure.NodeData parentData) {
    // A parent that did not come from this splitter starts at the default package.
    String currentPackage = parentData instanceof MyNodeData ? ((MyNodeData)parentData).myPackageName : "";
    // With an empty current package the prefix is empty too and every package name matches it, so
    // top-level segments are taken.
    String prefix = currentPackage.isEmpty() ? "" : currentPackage + ".";
    Set<String> subPackagesSet = new HashSet<>();
    boolean classesInsideFound = false;
    for (int i = 0; i < dataGraph.V(); i++) {
      ClassNode classNode = dataGraph.getNode(i);
      if (!memberFunction.fun(classNode)) continue;
      String packageName = classNode.getPackageName();
      // The default package counts here when the current package is empty.
      if (packageName.equals(currentPackage)) {
        classesInsideFound = true;
      }
      else if (packageName.startsWith(prefix)) {
        // Only the next segment is kept: current "a" and package "a.b.c" add "a.b".
        int dot = packageName.indexOf('.', prefix.length());
        subPackagesSet.add(dot < 0 ? packageName : packageName.substring(0, dot));
      }
    }
    String[] subPackages = ArrayUtil.toStringArray(subPackagesSet);
    // Sorted so children appear in name order, since the set has none.
    Arrays.sort(subPackages);
    List<Pair<BooleanFunction<ClassNode>, TopToBottomTreeStructure.NodeData>> result = new ArrayList<>();
    for (String subPackage : subPackages) {
      result.add(new Pair<>(new And<>(memberFunction, classNode -> {
        String packageName = classNode.getPackageName();
        // The appended dot keeps "a.b" from taking classes of "a.bc".
        return packageName.equals(subPackage) || packageName.startsWith(subPackage + ".");
      }), new MyNodeData(subPackage.substring(prefix.length()), subPackage)));
    }
    // Classes directly in the current package get no node and follow the subpackage nodes.
    if (classesInsideFound) {
      result.add(new Pair<>(new And<>(memberFunction, classNode -> classNode.getPackageName().equals(currentPackage)), null));
    }
    return result;
  }

  private static class MyNodeData extends TopToBottomTreeStructure.NodeData {
    /**
     * Full dotted name, read back by split when this data comes back as the parent.
     */
    private final String myPackageName;

    /**
     * The short name is the last segment shown for the node; the full name is also the one split
     * continues from.
     */
    MyNodeData(String shortName, String packageName) {
      super(shortName, packageName, AllIcons.Nodes.Package);
      myPackageName = packageName;
    }
  }
}
