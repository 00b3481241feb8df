/*
 * Contributes the REST reference providers to the PSI reference system. A static list is filled
 * once at class load with the path-parameter, path and MIME providers, and
 * registerReferenceProviders hands the registrar to each one in list order.
 */
package com.intellij.ws.rest.references;

import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.ws.references.WSReferenceProvider;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RSReferenceContributor extends PsiReferenceContributor {

	public static final List<WSReferenceProvider> PROVIDERS = new ArrayList<WSReferenceProvider>();

	static {
		PROVIDERS.add(new PathParamReferenceProvider());
		PROVIDERS.add(new RestPathReferenceProvider());
		PROVIDERS.add(new MimeReferenceProvider());
	}

	public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
		for (WSReferenceProvider provider : PROVIDERS) {
			provider.register(registrar);
		}
	}

}
