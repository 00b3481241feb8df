/*
 * Runs the TypeScript service as an external process started with bridge.js and talks to it over a
 * local socket. connect picks a free port, launches the process with port and host parameters,
 * then opens a Netty client channel that splits the incoming stream into JSON objects and routes
 * each one to a waiting callback or to the default consumer. sendCommand registers a callback
 * under the command name and writes the JSON followed by an end marker, and the name also serves
 * as the cancellation token. Because callbacks are keyed by name, a second pending command with
 * the same name replaces the first one's consumer.
 */
package com.intellij.lang.typescript.compiler.compilerService.protocol;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.ide.macro.Macro;
import com.intellij.lang.javascript.service.JSLanguageServiceImpl;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswerConsumer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings;
import com.intellij.lang.typescript.compiler.protocol.TypeScriptServiceProtocolBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.NettyKt;
import com.intellij.util.net.NetUtils;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.json.JsonObjectDecoder;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.util.CharsetUtil;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.io.ChannelExceptionHandler;
import org.jetbrains.io.ChannelRegistrar;
import org.jetbrains.io.SimpleChannelInboundHandlerAdapter;

@Deprecated
public class TypeScriptServiceSocketProtocol extends TypeScriptServiceProtocolBase {

    /**
     * Keyed by command name; each consumer is removed by the first answer carrying that name.
     */
    private final ConcurrentMap<String, JSLanguageServiceAnswerConsumer> myCallbacks = ContainerUtil.newConcurrentMap();
    private @Nullable Channel myChannel;

    public TypeScriptServiceSocketProtocol(Project project, TypeScriptCompilerSettings settings) {
        super(project, settings);
    }

    @Override
    protected @NotNull String getEntryPointFile() {
        return "bridge.js";
    }

    @Override
    public ProcessHandler connect() throws Exception {
        // The port is chosen before launch and passed to the process, and the channel below then
        // connects to that same host and port.
        final int socketPort = NetUtils.findAvailableSocketPort();
        final String localHostString = NetUtils.getLocalHostString();

        final GeneralCommandLine line = createCommandLine(socketPort, localHostString);
        final OSProcessHandler processHandler = createProcessHandler(line);
        // No process handler means nothing was started, so no connection is attempted.
        if (processHandler == null) {
            return null;
        }


        final Bootstrap bootstrap = NettyKt.oioClientBootstrap();

        LOGGER.debug("Initialize Channel connection");
        // Counted down once the pipeline is set up; connect waits up to 30 seconds for it.
        final CountDownLatch latch = new CountDownLatch(1);
        bootstrap.handler(new ChannelInitializer() {
            @Override
            protected void initChannel(Channel ch) throws Exception {
                try {
                    final ChannelPipeline pipeline = ch.pipeline();
                    // Order matters: the JSON decoder cuts the byte stream into whole objects of
                    // at most 50 MiB, and these are decoded as UTF-8 before the handler sees them
                    // as strings.
                    pipeline.addLast(
                            new ChannelRegistrar(),
                            new JsonObjectDecoder(50 * 1024 * 1024),
                            new StringDecoder(CharsetUtil.UTF_8),
                            new SimpleChannelInboundHandlerAdapter<String>() {
                                @Override
                                protected void messageReceived(ChannelHandlerContext context, String message) throws Exception {
                                    long time = System.currentTimeMillis();
                                    JSLanguageServiceAnswer compilerMessage = new JSLanguageServiceAnswer(message);
                                    final String command;
                                    try {
                                        // A message without a readable command is logged at debug
                                        // level and rethrown, which passes it to the channel
                                        // exception handler.
                                        command = compilerMessage.getCommand();
                                    } catch (RuntimeException e) {
                                        JSLanguageServiceImpl.LOGGER.debug("Message: " + compilerMessage.toString(), e);
                                        throw e;
                                    }

                                    // Removing the consumer makes it fire once; answers with no
                                    // registered consumer go to the default consumer.
                                    JSLanguageServiceAnswerConsumer consumer = myCallbacks.remove(command);
                                    if (consumer != null) {
                                        consumer.consume(compilerMessage);
                                        JSLanguageServiceImpl.LOGGER.debug("Consume end at " + (System.currentTimeMillis() - time));
                                    } else {
                                        myDefaultConsumer.consume(compilerMessage);
                                    }
                                }
                            },
                            ChannelExceptionHandler.getInstance()
                    );
                    // Added after the inbound handlers, this encodes the strings passed to write
                    // as UTF-8.
                    pipeline.addLast(new StringEncoder(StandardCharsets.UTF_8));
                    JSLanguageServiceImpl.LOGGER.debug("INIT HANDLER");
                }
                finally {
                    // Released in finally so that a failed pipeline setup does not make connect
                    // wait out the whole timeout.
                    latch.countDown();
                }
            }
        });
        try {
            InetSocketAddress address = new InetSocketAddress(localHostString, socketPort);
            JSLanguageServiceImpl.LOGGER.debug(address.toString());
            this.myChannel = NettyKt.connect(bootstrap, address);
            if (myChannel == null) {
                // Thrown inside the try so that the catch below still destroys the started
                // process.
                throw new RuntimeException("Cannot establish connection to compiler server");
            }


            LOGGER.debug("Start waiting channel connection");
            latch.await(30, TimeUnit.SECONDS);
        }
        catch (Exception e) {
            // Kills the launched process on any connection failure before rethrowing, so that no
            // unconnected process is left running.
            processHandler.destroyProcess();
            throw e;
        }
        LOGGER.debug("End waiting channel connection");
        return processHandler;
    }

    private @Nullable GeneralCommandLine createCommandLine(int socketPort, String localHostString) throws Exception {
        // A null base command line is returned as is, and connect then passes it to
        // createProcessHandler.
        GeneralCommandLine commandLine = createCommandLine();
        if (commandLine == null) {
            return null;
        }

        // Parameter order: service path, then port and host, then either the tsconfig flags or the
        // manual compiler options.
        commandLine.addParameter(getServicePathParam());

        commandLine.addParameters(getPortParam(socketPort), getHostParam(localHostString));

        if (mySettings.isUseConfigForCompiler()) {
            setSkipForTSConfig(commandLine);
        }
        else {
            setManualOptions(commandLine);
        }
        return commandLine;
    }

    private static String getPortParam(int socketPort) {
        return "-port=" + socketPort;
    }

    private static String getHostParam(String host) {
        return "-host=" + host;
    }

    private void write(String data) {
        // The field is read once into a local so that a concurrent dispose nulling it cannot cause
        // a failure between the check and the write; the flush sends the data at once.
        final Channel channel = myChannel;
        if (channel != null) {
            channel.write(data);
            channel.flush();
        }
    }

    @Override
    public Object sendCommand(@NotNull JSLanguageServiceCommand commandObject,
                              @NotNull String jsonData,
                              @Nullable JSLanguageServiceAnswerConsumer resultConsumer) {
        // The command name is both the callback key and the returned cancellation token.
        String command = commandObject.getCommand();
        if (resultConsumer != null) {
            myCallbacks.put(command, resultConsumer);
        }
        // Each request is the JSON line followed by a system "end <command>" line, each ending in
        // a newline.
        write(jsonData + '\n' + toSystemCommand("end " + command) + '\n');
        return command;
    }

    @Override
    public void cancelCommand(Object cancellationToken) {
        if (cancellationToken == null) {
            return;
        }
        // Only the pending consumer is dropped, so a late answer for this name goes to the default
        // consumer.
        myCallbacks.remove(cancellationToken);
    }

    protected String getServicePathParam() {
        return "-servicePath=" + getServicePath();
    }

    public void dispose() {
        // Close failures are ignored; nulling the channel makes later writes do nothing.
        try {
            if (myChannel != null) {
                NettyKt.closeAndShutdownEventLoop(myChannel);
                this.myChannel = null;
            }
        }
        catch (Exception ignored) {

        }
    }

    protected void setManualOptions(GeneralCommandLine commandLine) throws Macro.ExecutionCancelledException {
        // Adds the main file, the project path and output template when an output directory is
        // set, and the source map flag, then the user's raw compiler parameters.
        boolean hasMainFile = hasMainFile();

        if(hasMainFile) {
            String mainFilePath = FileUtil.toSystemDependentName(this.mySettings.getMainFilePath());
            commandLine.addParameter("-mainFilePath=" + mainFilePath);
        }

        String outFile = null;
        if (hasOutputDirectory()) {
            commandLine.addParameter(getProjectPath());
            Pair<String, String> pair = getOutInformation(hasMainFile);
            outFile = pair.first;
            if (pair.second != null) {
                commandLine.addParameter(getOutPath(pair.second));
            }
        }

        if (this.mySettings.isGenerateSourceMap()) {
            commandLine.addParameter("--sourceMap");
        }

        boolean existsCommandLineOutParam = false;
        // The user's parameters are added as given, and the check records whether they already
        // name an output file.
        if (null != mySettings.getTypeScriptCompilerParams()) {
            final String[] parse = ParametersList.parse(mySettings.getTypeScriptCompilerParams());
            existsCommandLineOutParam = checkExistsCommandLineOut(parse);
            commandLine.addParameters(parse);
        }

        // The computed -out file is added only if the user's parameters did not already name one.
        if (!StringUtil.isEmpty(outFile) && !existsCommandLineOutParam) {
            commandLine.addParameter("-out");
            commandLine.addParameter(FileUtilRt.toSystemDependentName(outFile));
        }
    }

    private String getProjectPath() {
        return "-projectPath=" + getProjectPathString();
    }

    private static String getOutPath(String option) {
        return "-outPathTemplate=" + option;
    }
}
