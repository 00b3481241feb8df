// Host stand-in: what the changes views know of the revisions on the server (the stand-in knows nothing).
package com.intellij.openapi.vcs.changes;

public class RemoteRevisionsCache {
}
