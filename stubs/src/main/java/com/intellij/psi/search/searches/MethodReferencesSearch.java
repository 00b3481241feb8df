// Host stand-in: the references to a method, as found by the executors registered at methodReferencesSearch (the
// stand-in host itself keeps no index of Java code and registers none).
package com.intellij.psi.search.searches;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.CollectionQuery;
import com.intellij.util.Query;
import com.intellij.util.QueryExecutor;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class MethodReferencesSearch {
  public static final ExtensionPointName<QueryExecutor<PsiReference, SearchParameters>> EP_NAME =
    ExtensionPointName.create("com.intellij.methodReferencesSearch");

  public static class SearchParameters {
    private final PsiMethod myMethod;
    private final GlobalSearchScope myScope;
    private final boolean myStrictSignatureSearch;

    public SearchParameters(@NotNull PsiMethod method, @NotNull GlobalSearchScope scope, boolean strictSignatureSearch) {
      myMethod = method;
      myScope = scope;
      myStrictSignatureSearch = strictSignatureSearch;
    }

    @NotNull
    public PsiMethod getMethod() {
      return myMethod;
    }

    @NotNull
    public GlobalSearchScope getScopeDeterminedByUser() {
      return myScope;
    }

    public boolean isStrictSignatureSearch() {
      return myStrictSignatureSearch;
    }
  }

  /**
   * Executors run at once inside search and repeated references are kept, unlike the host's query,
   * which runs them only when iterated and drops duplicates.
   */
  @NotNull
  public static Query<PsiReference> search(@NotNull PsiMethod method, @NotNull GlobalSearchScope scope, boolean strictSignatureSearch) {
    SearchParameters parameters = new SearchParameters(method, scope, strictSignatureSearch);
    List<PsiReference> result = new ArrayList<>();
    for (QueryExecutor<PsiReference, SearchParameters> executor : EP_NAME.getExtensionList()) {
      if (!executor.execute(parameters, reference -> result.add(reference))) break;
    }
    return new CollectionQuery<>(result);
  }
}
