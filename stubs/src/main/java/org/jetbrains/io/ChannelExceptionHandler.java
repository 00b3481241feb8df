// Host stand-in: the last handler of a pipeline: logs what the handlers before it threw and closes the channel.
package org.jetbrains.io;

import com.intellij.openapi.diagnostic.Logger;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import org.jetbrains.annotations.NotNull;

@ChannelHandler.Sharable
public final class ChannelExceptionHandler extends ChannelInboundHandlerAdapter {
  private static final Logger LOG = Logger.getInstance(ChannelExceptionHandler.class);
  private static final ChannelExceptionHandler ourInstance = new ChannelExceptionHandler();

  private ChannelExceptionHandler() {
  }

  @NotNull
  public static ChannelExceptionHandler getInstance() {
    return ourInstance;
  }

  @Override
  public void exceptionCaught(@NotNull ChannelHandlerContext context, @NotNull Throwable cause) {
    LOG.warn(cause.getMessage(), cause);
    context.channel().close();
  }
}
