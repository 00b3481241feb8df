/*
 * Icons for the cloud config status presentation, each loaded once into a static field through
 * IconLoader with paths resolved against this class.
 */
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public class CloudConfigIcons {
  private static Icon load(String path) {
    return IconLoader.getIcon(path, CloudConfigIcons.class);
  }

  public static final Icon Personal_canceled = load("/icons/personal_canceled.png");
  public static final Icon Personal_finished_success2 = load("/icons/personal_finished_success2.png");
  public static final Icon Personal_pending = load("/icons/personal_pending.png");
}
