// Host stand-in: builds the index stub tree of a file by walking its tree. The stand-in's element types have no
// stubs of their own, so the tree is the file's stub; the walk visits every node, children after their parent.
package com.intellij.psi.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayDeque;
import java.util.Deque;

public class DefaultStubBuilder {
  @NotNull
  public StubElement buildStubTree(@NotNull PsiFile file) {
    return buildStubTreeFor(file.getNode(), createStubForFile(file));
  }

  @NotNull
  protected StubElement createStubForFile(@NotNull PsiFile file) {
    return new PsiFileStubImpl<>(file);
  }

  @NotNull
  protected final StubElement buildStubTreeFor(@Nullable ASTNode root, @NotNull StubElement parentStub) {
    if (root != null) new StubBuildingWalkingVisitor(this, root, parentStub).buildStubTree();
    return parentStub;
  }

  /** Walks the tree depth first; a subclass sees each node and the one that comes next. */
  protected static class StubBuildingWalkingVisitor {
    private final DefaultStubBuilder myBuilder;
    private final ASTNode myRoot;
    private final StubElement myParentStub;
    private final Deque<ASTNode> myPending = new ArrayDeque<>();

    protected StubBuildingWalkingVisitor(@NotNull DefaultStubBuilder builder, @NotNull ASTNode root, @NotNull StubElement parentStub) {
      myBuilder = builder;
      myRoot = root;
      myParentStub = parentStub;
    }

    public final void buildStubTree() {
      myPending.push(myRoot);
      while (!myPending.isEmpty()) {
        ASTNode node = myPending.pop();
        visitNode(myParentStub, node, true);
      }
    }

    /** Visits the node: puts its children before the nodes still to visit. */
    protected void visitNode(StubElement parent, ASTNode node, boolean immediateParentStubbed) {
      Deque<ASTNode> children = new ArrayDeque<>();
      for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) children.push(child);
      while (!children.isEmpty()) myPending.push(children.pop());
    }

    /** The node visited next; null at the end. */
    @Nullable
    protected final ASTNode peekNextElement() {
      return myPending.peek();
    }
  }
}
