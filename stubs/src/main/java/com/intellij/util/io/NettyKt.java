// Host stand-in: the host's helpers for socket clients over the networking library: a blocking client bootstrap, a
// connect that retries while the server starts, and a close that also stops the event loop.
package com.intellij.util.io;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelOption;
import io.netty.channel.oio.OioEventLoopGroup;
import io.netty.channel.socket.oio.OioSocketChannel;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.net.InetSocketAddress;

@SuppressWarnings("deprecation")
public final class NettyKt {
  private static final int CONNECT_ATTEMPTS = 20;
  private static final int ATTEMPT_DELAY_MILLIS = 250;

  private NettyKt() {
  }

  @NotNull
  public static Bootstrap oioClientBootstrap() {
    return new Bootstrap().group(new OioEventLoopGroup(1)).channel(OioSocketChannel.class).option(ChannelOption.TCP_NODELAY, true);
  }

  /** The connected channel; null when the server did not accept within the attempts. */
  @Nullable
  public static Channel connect(@NotNull Bootstrap bootstrap, @NotNull InetSocketAddress address) {
    for (int attempt = 0; attempt < CONNECT_ATTEMPTS; attempt++) {
      ChannelFuture future = bootstrap.connect(address).awaitUninterruptibly();
      if (future.isSuccess()) return future.channel();
      try {
        Thread.sleep(ATTEMPT_DELAY_MILLIS);
      }
      catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return null;
      }
    }
    return null;
  }

  public static void closeAndShutdownEventLoop(@NotNull Channel channel) {
    try {
      channel.close().awaitUninterruptibly();
    }
    finally {
      channel.eventLoop().parent().shutdownGracefully();
    }
  }
}
