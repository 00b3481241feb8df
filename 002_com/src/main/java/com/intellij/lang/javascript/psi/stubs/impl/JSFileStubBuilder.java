/*
 * Builds the stub tree for JavaScript files and also fills per-file cached data while it does so.
 * Each registered framework indexing handler first processes the file into a fresh
 * JSFileCachedData. Then a stub-building walk feeds every visited element to a dialect-specific
 * evaluator as properly nested start and finish events, and the filled data is stored on the file
 * stub. Non-JS files, and stubs that already hold cached data, take the plain default build.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.index.FrameworkIndexingHandler;
import com.intellij.lang.javascript.index.JSFileCachedDataEvaluator;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.stubs.DefaultStubBuilder;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.NotNull;

public class JSFileStubBuilder extends DefaultStubBuilder {
  private static final Logger LOG = Logger.getInstance("#com.intellij.lang.javascript.psi.stubs.impl.JSFileStubBuilder");

  public StubElement buildStubTree(@NotNull PsiFile file) {
    if (LOG.isDebugEnabled()) {
      LOG.debug("Building stub for " + file.getViewProvider().getVirtualFile().getCanonicalPath());
    }

    final StubElement parentStub = createStubForFile(file);
    // Cached data is computed only once per stub; if the stub already has it, the default build
    // runs instead.
    if (parentStub instanceof JSFileStubImpl && file instanceof JSFile && ((JSFileStubImpl)parentStub).getCachedData() == null) {
      final JSFileCachedData cachedData = new JSFileCachedData();
      for (FrameworkIndexingHandler handler : FrameworkIndexingHandler.EP_NAME.getExtensions()) {
        handler.processFile((JSFile)file, cachedData);
      }
      new DefaultStubBuilder.StubBuildingWalkingVisitor(this, file.getNode(), parentStub) {
        // The evaluator writes into the same cachedData the handlers already filled, and it is
        // picked by the file's detected dialect.
        final JSFileCachedDataEvaluator evaluator = JSDialectSpecificHandlersFactory
          .forLanguage(DialectDetector.languageOfElement(file))
          .newFileCachedDataEvaluator(cachedData);

        @Override
        protected void visitNode(StubElement parent, final ASTNode node, boolean immediateParentStubbed) {
          final PsiElement element = node.getPsi();
          // Start is signalled before super visits the children, so events for the children fall
          // between this element's start and finish.
          evaluator.startElement(element);
          super.visitNode(parent, node, immediateParentStubbed);

          // Finish events are sent only from leaf nodes: the leaf itself, then each ancestor the
          // next node is not inside. Example: for leaf c in b in a, where the next node is b's
          // sibling under a, c and b are finished and the loop stops at a.
          if (node.getLastChildNode() == null) {
            evaluator.finishElement(element);
            final ASTNode nextNode = peekNextElement();
            if (nextNode != null) {
              // finish every ancestor that the next visited node is not inside of
              final ASTNode nextNodeParent = nextNode.getTreeParent();
              ASTNode currentParent = node.getTreeParent();
              while (currentParent != null && currentParent != nextNodeParent) {
                evaluator.finishElement(currentParent.getPsi());
                currentParent = currentParent.getTreeParent();
              }
            }
          }
        }
      }.buildStubTree();
      ((JSFileStubImpl)parentStub).setCachedData(cachedData);
    }
    else {
      return buildStubTreeFor(file.getNode(), parentStub);
    }

    return parentStub;
  }

  @NotNull
  @Override
  protected StubElement createStubForFile(@NotNull PsiFile file) {
    // JS files get a JSFileStubImpl so that cached data can be attached to the stub.
    if (file instanceof JSFile) {
      return new JSFileStubImpl((JSFile)file);
    }
    return super.createStubForFile(file);
  }
}
