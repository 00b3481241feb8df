// Host stand-in: keeps the open channels of a pipeline, so they can be closed together.
package org.jetbrains.io;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import org.jetbrains.annotations.NotNull;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@ChannelHandler.Sharable
public class ChannelRegistrar extends ChannelInboundHandlerAdapter {
  private final Set<Channel> myChannels = ConcurrentHashMap.newKeySet();

  @Override
  public void channelActive(@NotNull ChannelHandlerContext context) throws Exception {
    myChannels.add(context.channel());
    super.channelActive(context);
  }

  @Override
  public void channelInactive(@NotNull ChannelHandlerContext context) throws Exception {
    myChannels.remove(context.channel());
    super.channelInactive(context);
  }

  public void close() {
    for (Channel channel : myChannels) channel.close();
  }
}
