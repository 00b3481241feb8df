// Host stand-in: the browser the host's "open in browser" actions use.
package com.intellij.ide.browsers.actions

import com.intellij.ide.browsers.WebBrowser
import com.intellij.ide.browsers.WebBrowserManager

/** The browser to open pages in: the first the host knows, or null for none. */
fun findUsingBrowser(): WebBrowser? = WebBrowserManager.getInstance().getBrowsers { true }.firstOrNull()
