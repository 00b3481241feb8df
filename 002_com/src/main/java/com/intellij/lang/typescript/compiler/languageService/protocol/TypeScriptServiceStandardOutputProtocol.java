/*
 * Runs the language service as a child process and speaks a line-delimited JSON protocol over its
 * standard input and output. The connect method starts the process and writes the initial state
 * built by createState. It waits for one JSON answer whose success flag decides whether the
 * connection is kept; a failure is recorded as the initialize error. After that, a process
 * listener matches each output line's sequence number against the callbacks that sendCommand
 * registered, and cancelCommand removes a pending callback. Every write goes through write, which
 * does nothing until connect has stored the process input stream.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswerConsumer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptServiceInitialStateObject;
import com.intellij.lang.typescript.compiler.protocol.TypeScriptServiceProtocolBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.CharsetToolkit;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptServiceStandardOutputProtocol extends TypeScriptServiceProtocolBase
{
	private static final Gson GSON = new Gson();

	@NotNull
	private final Consumer<JsonObject> myInitialStateConsumer;

	@Nullable
	private OutputStream myProcessInput;

	/**
	 * Starts at 0; each command takes the next number, and that number is used both as its
	 * sequence number and as its cancellation token.
	 */
	private final AtomicInteger mySeq = new AtomicInteger();

	/**
	 * Pending answer consumers keyed by sequence number; an entry is removed when its answer
	 * arrives or the command is cancelled.
	 */
	protected final ConcurrentMap<Integer, JSLanguageServiceAnswerConsumer> myCallbacks = ContainerUtil.newConcurrentMap();

	public TypeScriptServiceStandardOutputProtocol(Project project,
	                                               TypeScriptCompilerSettings settings,
	                                               @NotNull Consumer<JsonObject> readyConsumer)
	{
		super(project, settings);
		myInitialStateConsumer = readyConsumer;
	}

	@Override
	@Nullable
	public ProcessHandler connect() throws Exception
	{
		GeneralCommandLine commandLine = createCommandLine();
		if(commandLine == null)
		{
			return null;
		}

		if(LOGGER.isDebugEnabled())
		{
			// The verbose level is set only when tracing; plain debug logging sets the variable to
			// an empty string.
			commandLine.withEnvironment("TSS_LOG", LOGGER.isTraceEnabled() ? "-level verbose" : "");
		}

		OSProcessHandler processHandler = createProcessHandler(commandLine);
		if(processHandler == null)
		{
			return null;
		}
		LOGGER.debug("Language service was started. Start initialization of typescript plugin");

		// Stored before the handshake, because sendInitialState writes through this stream while
		// the ready notification is awaited.
		myProcessInput = processHandler.getProcessInput();
		try
		{
			if(!waitingReadyNotification(processHandler, this::sendInitialState, (event, outputType, result, countDownLatch) ->
			{
				if(outputType == ProcessOutputTypes.STDOUT)
				{
					if(StringUtil.isEmpty(event.getText()))
					{
						return;
					}

					String text = StringUtil.trim(event.getText());
					// Only a line wrapped in braces is treated as the handshake answer; any other
					// stdout text is logged and the wait continues.
					if(text.startsWith("{") && text.endsWith("}"))
					{
						JsonElement answer = new JsonParser().parse(text);
						JsonObject answerAsJsonObject = answer.getAsJsonObject();
						try
						{
							JsonPrimitive success = answerAsJsonObject.getAsJsonPrimitive("success");
							JsonPrimitive error = answerAsJsonObject.getAsJsonPrimitive("error");

							// If "success" is missing, or it is false and "error" is missing, the
							// null member throws and the catch below records a parse error.
							if(success.getAsBoolean())
							{
								result.set(true);
								countDownLatch.countDown();
								myInitialStateConsumer.consume(answerAsJsonObject);
							}
							else
							{
								String errorText = StringUtil.notNullize(error.getAsString());

								JsonPrimitive stack = answerAsJsonObject.getAsJsonPrimitive("stack");
								LOGGER.debug("Error initialization " + errorText + "\n" + (stack == null ? "" : stack.getAsString()));
								myInitializeError = errorText;
								countDownLatch.countDown();
							}
						}
						catch(Exception parseException)
						{
							LOGGER.debug("Error initialization " + parseException.getMessage());
							myInitializeError = "Cannot parse service initialization answer " + text + "\n";
							countDownLatch.countDown();
						}
					}
					else
					{
						LOGGER.warn("Expected json answer: " + event.getText());
					}
				}
				else if(outputType == ProcessOutputTypes.STDERR)
				{
					LOGGER.debug("Starting language service output error: " + event.getText());
				}
			}))
			{
				// No successful handshake, so the process is stopped and the caller gets null; the
				// reason is left in the initialize error.
				processHandler.destroyProcess();
				return null;
			}
		}
		catch(Exception e)
		{
			// Stops the child process before rethrowing, so that a failed connect does not leave
			// it running.
			processHandler.destroyProcess();
			throw e;
		}

		// Added only after the handshake, so the initial-state answer is never routed to a command
		// callback.
		processHandler.addProcessListener(new ProcessAdapter()
		{
			@Override
			public void onTextAvailable(final ProcessEvent event, final Key outputType)
			{
				if(outputType == ProcessOutputTypes.STDOUT)
				{
					String text = event.getText();
					if(StringUtil.isEmpty(text))
					{
						return;
					}
					// fast check
					text = StringUtil.trim(text);
					if(!text.startsWith("{") || !text.endsWith("}"))
					{
						return;
					}
					JSLanguageServiceAnswer answer = new JSLanguageServiceAnswer(text);

					Integer seq = answer.getSeq();
					if(seq != null)
					{
						// Removing the entry makes each consumer run at most once, even if the
						// same sequence number appears again.
						final JSLanguageServiceAnswerConsumer consumer = myCallbacks.remove(seq);
						if(consumer != null)
						{
							LOGGER.debug("Pass request " + seq + " to consumer");
							consumer.consume(answer);
						}
						else
						{
							LOGGER.debug("No callback for seq: " + text);
						}
					}
					else
					{
						LOGGER.debug("No sequence number, skip request: " + text);
					}
				}
			}
		});
		return processHandler;
	}

	@Override
	public Integer sendCommand(@NotNull JSLanguageServiceCommand command,
	                           @NotNull String jsonData,
	                           @Nullable JSLanguageServiceAnswerConsumer resultConsumer) throws Exception
	{
		// The callback is registered before the request is written, so even an immediate answer
		// finds its consumer.
		int seq = mySeq.getAndIncrement();
		if(resultConsumer != null)
		{
			myCallbacks.put(seq, resultConsumer);
		}

		// jsonData is inserted verbatim as the arguments value; the trailing newline ends the
		// message for the line-based reader.
		String request = "{ \"sessionId\":" + mySessionId + ", \"seq\":" + seq + ", \"arguments\":" + jsonData + ", \"type\":\"" + command
				.getType() + "\", \"command\":\"" + command.getCommand() + "\"}\n";

		if(LOGGER.isTraceEnabled())
		{
			String toPrint = request;
			if(request.length() > 1000)
			{
				// For example, a 1500-character request is logged as its first 200 characters plus
				// a truncation marker.
				toPrint = request.substring(0, 200) + "\n ................................(truncated)";
			}
			LOGGER.trace("Request: " + toPrint);
		}

		if(LOGGER.isDebugEnabled())
		{
			LOGGER.debug("Request command: " + command.getCommand());
		}

		write(request);

		return seq;
	}

	@Override
	public void cancelCommand(Object cancellationToken)
	{
		if(cancellationToken == null)
		{
			return;
		}
		// The token is the sequence number returned by sendCommand; a later answer for it is only
		// logged as having no callback.
		myCallbacks.remove(cancellationToken);
	}

	private void sendInitialState() throws Exception
	{
		String state = createState();
		LOGGER.debug("Send state to service: " + state);
		// The newline ends the state message, as it does each command.
		write(state + "\n");
	}

	@SuppressWarnings("SpellCheckingInspection")
	public String createState()
	{
		final TypeScriptServiceInitialStateObject state = new TypeScriptServiceInitialStateObject();
		state.pluginName = "typescript";
		state.serverFolderPath = getServicePath();
		state.sessionId = String.valueOf(mySessionId);
		setManualOptions(state);
		return GSON.toJson(state);
	}

	private void setManualOptions(@NotNull TypeScriptServiceInitialStateObject state)
	{
		// Manual parameters apply only when the compiler is enabled and not driven by a config
		// file; otherwise none of the options below are set.
		state.hasManualParams = !mySettings.isUseConfigForCompiler() && mySettings.isCompilerEnabled();
		if(!state.hasManualParams)
		{
			return;
		}
		String params = mySettings.getTypeScriptCompilerParams();
		// With no parameter string the list starts empty; for example "--target es5" with output
		// dir "out" ends as --target, es5, --outDir, out.
		String[] parsedParams = params == null ? ArrayUtil.EMPTY_STRING_ARRAY : ParametersList.parse(params);
		ArrayList<String> paramList = ContainerUtil.newArrayList(parsedParams);

		String outFile = null;
		boolean hasMainFile = hasMainFile();
		if(hasOutputDirectory())
		{
			state.projectPath = getProjectPathString();
			Pair<String, String> pair = null;
			try
			{
				pair = getOutInformation(hasMainFile);
			}
			catch(Exception e)
			{
				LOGGER.error(e.getMessage(), e);
			}
			if(pair != null)
			{
				outFile = pair.first;
				String outDir = pair.second;
				if(!StringUtil.isEmpty(outDir))
				{
					// A path containing "$" is not passed as --outDir; it goes to the state's
					// outPath instead.
					if(!outDir.contains("$"))
					{
						paramList.add("--outDir");
						paramList.add(FileUtilRt.toSystemDependentName(outDir));
						// When an output directory is passed, the out file is dropped so that
						// --outFile is not added as well.
						outFile = null;
					}
					else
					{
						state.outPath = pair.second;
					}
				}
			}
		}

		boolean existsCommandLineOutParam = checkExistsCommandLineOut(parsedParams);
		// --outFile is added only if the user's own parameters do not already set an output file.
		if(!StringUtil.isEmpty(outFile) && !existsCommandLineOutParam)
		{
			paramList.add("--outFile");
			paramList.add(FileUtilRt.toSystemDependentName(outFile));
		}

		if(mySettings.isGenerateSourceMap())
		{
			paramList.add("--sourceMap");
		}

		// With no arguments, commandLineArguments stays unset rather than becoming an empty array.
		if(!paramList.isEmpty())
		{
			state.commandLineArguments = ArrayUtil.toStringArray(paramList);
		}

		if(hasMainFile)
		{
			state.mainFilePath = mySettings.getMainFilePath();
		}
	}

	@Override
	@Nullable
	public String getInitializeError()
	{
		return myInitializeError;
	}

	@NotNull
	@Override
	protected String getEntryPointFile()
	{
		return "js-language-service.js";
	}

	public void dispose()
	{

	}

	private void write(@NotNull String data) throws IOException
	{
		// Before connect stores the stream, data is dropped without error.
		if(myProcessInput != null)
		{
			myProcessInput.write(data.getBytes(CharsetToolkit.UTF8_CHARSET));
			// Flushed after each message so that the service receives each line as soon as it is
			// written.
			myProcessInput.flush();
		}
	}
}
