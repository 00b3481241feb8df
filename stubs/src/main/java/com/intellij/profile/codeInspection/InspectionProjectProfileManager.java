// Host stand-in: the project's inspection profile: one instance of each registered inspection (localInspection),
// whose settings fixes change.
package com.intellij.profile.codeInspection;

import com.intellij.codeInspection.LocalInspectionEP;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InspectionProjectProfileManager {
  private final Profile myProfile = new Profile();

  @NotNull
  public static InspectionProjectProfileManager getInstance(@NotNull Project project) {
    return project.getService(InspectionProjectProfileManager.class);
  }

  @NotNull
  public Profile getCurrentProfile() {
    return myProfile;
  }

  public static class Profile {
    private static final Object NONE = new Object();
    private final Map<String, Object> myTools = new ConcurrentHashMap<>();

    /** The profile's instance of an inspection registered under the short name (localInspection); null when none is. */
    public Object getInspectionTool(@NotNull String shortName) {
      return myTools.computeIfAbsent(shortName, name -> {
        for (LocalInspectionEP ep : LocalInspectionEP.EP_NAME.getExtensionList()) {
          if (name.equals(ep.shortName)) return ep.instantiateTool();
        }
        return NONE;
      }) == NONE ? null : myTools.get(shortName);
    }

    /** Changes the settings of the profile's instance of the inspection named by the key. */
    @SuppressWarnings("unchecked")
    public <T> void modifyToolSettings(@NotNull Key<T> shortNameKey, @NotNull PsiElement element, @NotNull Consumer<T> toolConsumer) {
      Object tool = getInspectionTool(shortNameKey.toString());
      if (tool == null) throw new IllegalStateException("No inspection " + shortNameKey + " in the profile");
      toolConsumer.consume((T)tool);
    }
  }
}
