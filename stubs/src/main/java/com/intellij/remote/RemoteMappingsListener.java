// Host stand-in: hears that path mappings of remote hosts changed.
package com.intellij.remote;

import com.intellij.util.messages.Topic;

public interface RemoteMappingsListener {
  Topic<RemoteMappingsListener> REMOTE_MAPPINGS_CHANGED = Topic.create("Remote mappings changed", RemoteMappingsListener.class);

  void mappingsChanged();
}
