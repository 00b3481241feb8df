/*
 * Gives one child per full package name among the member classes, sorted by name, under a parent
 * that did not come from this splitter. Each child's member test is the parent's test joined with
 * an exact package match. Classes of the default package come back with null node data, so the
 * tree builder passes them on to the next splitter under the same parent. Under one of this
 * splitter's own package nodes the members are returned unchanged with null data, which stops
 * further package splitting.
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
 * Splits classes by full package name in sorted order. Classes of the default package come last, without a node of
 * their own.
 */
class FlattenPackagesSplitter implements TopToBottomTreeStructure.TreeSplitter<ClassNode> {
  @Override
  public List<Pair<BooleanFunction<ClassNode>, TopToBottomTreeStructure.NodeData>> split(DataGraph<ClassNode, Integer> dataGraph,
                                                                                         BooleanFunction<ClassNode> memberFunction,
                                                                                         TopToBottomTreeStructure.NodeData parentData) {
    List<Pair<BooleanFunction<ClassNode>, TopToBottomTreeStructure.NodeData>> result = new ArrayList<>();
    // Below a package node there is no further split.
    if (parentData instanceof MyNodeData) {
      // Null data hands all members to the next splitter level without making a node.
      result.add(new Pair<>(memberFunction, null));
      return result;
    }
    Set<String> packagesSet = new HashSet<>();
    boolean defaultPackageFound = false;
    for (int i = 0; i < dataGraph.V(); i++) {
      ClassNode classNode = dataGraph.getNode(i);
      if (!memberFunction.fun(classNode)) continue;
      String packageName = classNode.getPackageName();
      // An empty package name is the default package; those classes get no group of their own.
      if (packageName.isEmpty()) {
        defaultPackageFound = true;
      }
      else {
        packagesSet.add(packageName);
      }
    }
    String[] packages = ArrayUtil.toStringArray(packagesSet);
    // Sorting gives a fixed order, since the set has none: "a.b" comes before "a.c".
    Arrays.sort(packages);
    for (String packageName : packages) {
      result.add(new Pair<>(new And<>(memberFunction, classNode -> classNode.getPackageName().equals(packageName)),
                            new MyNodeData(packageName)));
    }
    if (defaultPackageFound) {
      // Null node data makes these classes follow the package nodes without a node of their own.
      result.add(new Pair<>(new And<>(memberFunction, classNode -> classNode.getPackageName().isEmpty()), null));
    }
    return result;
  }

  /**
   * Both names are the full package name; the instanceof test in split recognizes this type.
   */
  private static class MyNodeData extends TopToBottomTreeStructure.NodeData {
    MyNodeData(String packageName) {
      super(packageName, packageName, AllIcons.Nodes.Package);
    }
  }
}
