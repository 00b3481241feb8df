/*
 * Keeps lists of local paths, remote paths, Commons VFS files or remote tree nodes reduced to
 * their topmost members. Each subclass decides only ancestry, and Base.add enforces the rule that
 * no held item equals or lies under another. Iteration and size come straight from the held list,
 * which keeps items in the order they were added, minus any that a later item replaced.
 */
package com.jetbrains.plugins.webDeployment;

import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.ServerTreeNode;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.vfs2.FileObject;
import org.jetbrains.annotations.NotNull;

/**
 * Collections that keep only the topmost of the items added: an item under one already held is dropped, and one
 * above held items replaces them.
 */
public class DistinctRootsCollections {
  private DistinctRootsCollections() {
  }

  /**
   * Inherited AbstractCollection methods such as addAll go through add, so they keep the same
   * rule; contains walks the iterator, and an iterator's remove edits the held list directly.
   */
  public abstract static class Base<T> extends AbstractCollection<T> {
    private final List<T> myItems = new ArrayList<>();

    /** The ancestor holds the item or is the item itself. */
    protected abstract boolean isAncestor(@NotNull T ancestor, @NotNull T item);

    @Override
    public boolean add(T item) {
      // First pass: an item equal to or under a held one is dropped and add answers false, so a
      // duplicate never gets in.
      for (T existing : myItems) {
        if (isAncestor(existing, item)) return false;
      }
      // Second pass: held items under the new one are removed before it is appended. If isAncestor
      // holds for A over B and over C, adding A to {B, C} leaves {A}, and adding B afterwards
      // returns false.
      myItems.removeIf(existing -> isAncestor(item, existing));
      myItems.add(item);
      return true;
    }

    @NotNull
    @Override
    public Iterator<T> iterator() {
      return myItems.iterator();
    }

    @Override
    public int size() {
      return myItems.size();
    }
  }

  /** Local paths with '/' separators. */
  public static class SystemIndependentPaths extends Base<String> {
    private final boolean myCaseSensitive;

    public SystemIndependentPaths(boolean caseSensitive) {
      myCaseSensitive = caseSensitive;
    }

    @Override
    protected boolean isAncestor(@NotNull String ancestor, @NotNull String item) {
      return DeploymentPathUtils.isAncestor(ancestor, item, myCaseSensitive);
    }
  }

  public static class RemotePaths extends Base<WebServerConfig.RemotePath> {
    private final boolean myCaseSensitive;

    public RemotePaths(boolean caseSensitive) {
      myCaseSensitive = caseSensitive;
    }

    @Override
    protected boolean isAncestor(@NotNull WebServerConfig.RemotePath ancestor, @NotNull WebServerConfig.RemotePath item) {
      return DeploymentPathUtils.isAncestor(ancestor.path, item.path, myCaseSensitive);
    }
  }

  public static class FileObjects extends Base<FileObject> {
    public FileObjects(@NotNull FileObject[] files) {
      for (FileObject file : files) add(file);
    }

    @Override
    protected boolean isAncestor(@NotNull FileObject ancestor, @NotNull FileObject item) {
      // Equality is tested on its own because Commons VFS isDescendent is true only for strict
      // descendants.
      return ancestor.getName().equals(item.getName()) || ancestor.getName().isDescendent(item.getName());
    }
  }

  public static class ServerTreeNodes extends Base<ServerTreeNode> {
    private final boolean myCaseSensitive;

    public ServerTreeNodes(@NotNull ServerTreeNode[] nodes, boolean caseSensitive) {
      // Set before the loop: add calls isAncestor, which reads this flag, and adding first would
      // compare with the default false.
      myCaseSensitive = caseSensitive;
      for (ServerTreeNode node : nodes) add(node);
    }

    public ServerTreeNodes(@NotNull Collection<ServerTreeNode> nodes, boolean caseSensitive) {
      // Converted to an array so that both constructors add the nodes in the collection's
      // iteration order through one loop.
      this(nodes.toArray(new ServerTreeNode[0]), caseSensitive);
    }

    @Override
    protected boolean isAncestor(@NotNull ServerTreeNode ancestor, @NotNull ServerTreeNode item) {
      return DeploymentPathUtils.isAncestor(ancestor.getPath().path, item.getPath().path, myCaseSensitive);
    }
  }
}
