/*
 * Splits the classes selected by memberFunction into tree children by module group. It makes one
 * child for each next-level group under the parent's group path, sorted by name, then one child
 * for modules whose group path equals that path, then, at the top level only, one child for
 * classes that belong to no module. Each group child carries its full path in MyNodeData, and the
 * next split reads that path back as currentPath, so repeated splits go down one group level at a
 * time. The last two kinds of child get null node data.
 */
package com.intellij.dsm.model.classes;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.BooleanFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.gga.graph.maps.DataGraph;

public class ModuleGroupSplitter implements TopToBottomTreeStructure.TreeSplitter<ClassNode> {
    private static final String[] EMPTY_ARR = new String[0];

    @Override
    public List<Pair<BooleanFunction<ClassNode>, TopToBottomTreeStructure.NodeData>> split(DataGraph<ClassNode, Integer> dataGraph, BooleanFunction<ClassNode> memberFunction, TopToBottomTreeStructure.NodeData parentData) {
        List<Pair<BooleanFunction<ClassNode>, TopToBottomTreeStructure.NodeData>> result;
        String[] currentPath;
        Set<String> subGroupsSet;
        int i;
        ClassNode classNode;
        Module module;
        String[] p;
        result = new ArrayList<>();
        // Any parent that is not this splitter's own node data counts as the top level, with an
        // empty path.
        currentPath = parentData instanceof MyNodeData ? ((MyNodeData)parentData).myGroups : EMPTY_ARR;
        subGroupsSet = new HashSet<>();
        boolean modulesInsideFound = false;
        boolean classedOutOfModulesFound = false;
        // Example with currentPath ["a"]: a module at ["a","b","c"] adds "b", a module at ["a"]
        // sets modulesInsideFound, and a module at ["x"] matches neither case and is left out.
        for (i = 0; i<dataGraph.V(); i++) {
            classNode = dataGraph.getNode(i);
            if (memberFunction.fun(classNode)) {
                module = classNode.module;
                if (module == null && currentPath.length == 0) {
                    classedOutOfModulesFound = true;
                }
                else {
                    p = ModuleManager.getInstance(module.getProject()).getModuleGroupPath(module);
                    // A module outside every group is treated as having the empty path.
                    if (p == null) p = EMPTY_ARR;
                    if (Comparing.equal(currentPath, p)) {
                        modulesInsideFound = true;
                    }
                    else if (ArrayUtil.startsWith(p, currentPath)) {
                        subGroupsSet.add(p[currentPath.length]);
                    }
                }
            }
        }
        String[] groups = ArrayUtil.toStringArray(subGroupsSet);
        Arrays.sort(groups);
        for (String group : groups) {
            // subPath extends the current path by one group; its dot-joined form, e.g. "a.b",
            // becomes the node's full name, and the group alone is its short name.
            final String[] subPath = ArrayUtil.append(currentPath, group);
            // The predicate tests only the module's group path against subPath, so it accepts
            // every class whose module sits in this group or in any group below it.
            result.add(new Pair<BooleanFunction<ClassNode>, TopToBottomTreeStructure.NodeData>(node -> {
                Module module1 = node.module;
                if (module1 == null) return false;
                String[] p1 = ModuleManager.getInstance(module1.getProject()).getModuleGroupPath(module1);
                if (p1 == null) p1 = EMPTY_ARR;
                return ArrayUtil.startsWith(p1, subPath);
            }, new MyNodeData(group, StringUtil.join(subPath, "."), AllIcons.Nodes.ModuleGroup, subPath)));
        }
        if (modulesInsideFound) {
            result.add(new Pair<BooleanFunction<ClassNode>, TopToBottomTreeStructure.NodeData>(node -> {
                Module module12 = node.module;
                if (module12 == null) return false;
                String[] p12 = ModuleManager.getInstance(module12.getProject()).getModuleGroupPath(module12);
                if (p12 == null) p12 = EMPTY_ARR;
                return Comparing.equal(p12, currentPath);
            }, null));
        }
        if (classedOutOfModulesFound) {
            result.add(new Pair<BooleanFunction<ClassNode>, TopToBottomTreeStructure.NodeData>(node -> {
                Module module13 = node.module;
                return module13 == null;
            }, null));
        }
        return result;
    }

    private static class MyNodeData extends TopToBottomTreeStructure.NodeData {
        /**
         * Group path from the root down to this node, read back as currentPath when this node is
         * split.
         */
        private final String[] myGroups;

        public MyNodeData(String shortName, String fullName, Icon icon, String[] groups) {
            super(shortName, fullName, icon);
            myGroups = groups;
        }
    }
}
