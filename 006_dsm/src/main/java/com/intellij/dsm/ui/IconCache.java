/*
 * Scales icons to a requested pixel size and keeps each result per icon and size pair, so repeated
 * paints reuse one scaled instance.
 */
package com.intellij.dsm.ui;

import com.intellij.openapi.util.Pair;
import com.intellij.util.IconUtil;
import com.intellij.util.containers.HashMap;

import java.util.Map;

import javax.swing.Icon;

class IconCache {

  private final Map<Pair<Icon, Integer>, Icon> myCache = new HashMap<Pair<Icon, Integer>, Icon>();

  public Icon getIcon(final Icon originalIcon, final int size) {
    final Pair<Icon, Integer> key = new Pair<Icon, Integer>(originalIcon, size);
    Icon icon = myCache.get(key);
    if (icon != null) {
      return icon;
    }

    // The scale factor treats 18 pixels as the base size; for example, size 36 gives a factor of
    // 2.0.
    icon = IconUtil.scale(originalIcon, size / 18.0);
    myCache.put(key, icon);
    return icon;
  }
}
