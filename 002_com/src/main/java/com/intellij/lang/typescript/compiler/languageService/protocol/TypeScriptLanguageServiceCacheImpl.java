/*
 * Turns the IDE's file and editor commands into the updates sent to the TypeScript language
 * service, so that file text is sent only when it has changed. Open and close commands maintain
 * the set of open files. Update commands are compared against the modification stamps already
 * sent, which yields new file texts plus a list of files the service must reload from disk. The
 * stamps, the open set and the last-modified set are shared state that carries over from one
 * update to the next. No results are ever cached: lookups return null and stores do nothing.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol;

import com.intellij.lang.javascript.service.JSLanguageServiceAnnotationResult;
import com.intellij.lang.javascript.service.JSLanguageServiceCacheData;
import com.intellij.lang.javascript.service.JSLanguageServiceCacheableCommand;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceSimpleCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptCloseEditorCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptLanguageServiceUpdateFilesCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptOpenEditorCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptUpdateFilesContent;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptLanguageServiceCacheImpl implements JSLanguageServiceCacheData
{
	static class ResultToTimeStamp
	{
		public List<JSLanguageServiceAnnotationResult> result;

		public long timestamp;
	}

	/**
	 * Holds, per path, the modification stamp of the text last sent to the service; an equal stamp
	 * on a later update means the service already has that text.
	 */
	private final Map<String, Long> myUpdateTimeStamps = ContainerUtil.newConcurrentMap();
	private final Map<String, ResultToTimeStamp> myCompileResults = ContainerUtil.newConcurrentMap();

	/**
	 * Kept current by open and close commands; an open file is never queued for reload from disk.
	 */
	private Set<String> myOpenedFiles = ContainerUtil.newConcurrentSet();
	/**
	 * Holds the paths of the previous update's changed files plus any files closed since then.
	 */
	private Set<String> myLastModifiedFiles = ContainerUtil.newConcurrentSet();
	private final Project myProject;

	public TypeScriptLanguageServiceCacheImpl(Project project)
	{
		myProject = project;
	}

	@Nullable
	@Override
	public <T> T getValueFromCache(@NotNull JSLanguageServiceCacheableCommand<T> input)
	{
		// Always a cache miss, so every cacheable command goes to the service.
		return null;
	}

	/**
	 * Synchronized so that one command's changes to the open set, the stamps and the last-modified
	 * set are applied together.
	 */
	@Override
	public synchronized JSLanguageServiceObject updateCacheAndGetServiceObject(@NotNull JSLanguageServiceCommand input)
	{
		if(input instanceof TypeScriptLanguageServiceUpdateFilesCommand)
		{
			return getUpdateFilesServiceObject((TypeScriptLanguageServiceUpdateFilesCommand) input);
		}
		else if(input instanceof JSLanguageServiceSimpleCommand)
		{
			if(input instanceof TypeScriptOpenEditorCommand)
			{
				String file = ((TypeScriptOpenEditorCommand) input).arguments.file;
				myOpenedFiles.add(file);
			}

			if(input instanceof TypeScriptCloseEditorCommand)
			{
				String file = ((TypeScriptCloseEditorCommand) input).arguments.file;
				myOpenedFiles.remove(file);
				myUpdateTimeStamps.remove(file);

				// Queued so that the next update tells the service to reload the closed file from
				// disk, unless that update changes the file again.
				myLastModifiedFiles.add(file);
			}

			return ((JSLanguageServiceSimpleCommand) input).toSerializableObject();
		}
		// Commands of any other kind yield no service object.
		return null;
	}

	@Override
	public <T> void putCacheValue(@NotNull JSLanguageServiceCacheableCommand<T> input, @Nullable JSLanguageServiceAnswer answer, @Nullable T value)
	{
	}

	private JSLanguageServiceObject getUpdateFilesServiceObject(@NotNull TypeScriptLanguageServiceUpdateFilesCommand command)
	{
		final Map<String, String> newToCompileChangedFiles = ContainerUtil.newHashMap();
		final Map<String, Long> changedFiles = command.myChangedFilesToTimeStamp;
		final Map<String, Document> unsavedContents = command.myUnsavedFilesContent;

		final Set<String> filesToReloadContentFromDisk = ContainerUtil.newHashSet();

		for(String file : myLastModifiedFiles)
		{
			// A file changed last time but neither changed now nor open has lost its unsaved text,
			// so the service must read it from disk again.
			if(!changedFiles.containsKey(file) && !myOpenedFiles.contains(file))
			{
				filesToReloadContentFromDisk.add(file);

				myCompileResults.remove(file);
				myUpdateTimeStamps.remove(file);
			}
		}

		// Replaced rather than accumulated, so each update only reconsiders the files of the
		// update just before it.
		myLastModifiedFiles.clear();
		myLastModifiedFiles.addAll(changedFiles.keySet());

		for(Map.Entry<String, Long> entry : changedFiles.entrySet())
		{
			String path = entry.getKey();
			Document content = unsavedContents.get(path);
			// A changed path with no unsaved document sends no text, yet it stays in the
			// last-modified set and is reloaded from disk next time unless it changes again.
			if(content == null)
			{
				continue;
			}

			// A negative stamp cannot be compared, so the text is always sent and the stored stamp
			// dropped, which forces a resend on the next stamped update.
			if(entry.getValue() < 0)
			{
				newToCompileChangedFiles.put(path, content.getText());

				myUpdateTimeStamps.remove(path);
				continue;
			}

			long fixedModifiedStamp = entry.getValue();
			final Long timeStamp = myUpdateTimeStamps.get(path);
			// For example, a stored stamp of 5 and an incoming 5 skips the file; an incoming 6
			// sends the text and stores 6.
			if(timeStamp != null && fixedModifiedStamp == timeStamp.longValue())
			{
				continue;
			}

			newToCompileChangedFiles.put(path, content.getText());
			myUpdateTimeStamps.put(path, entry.getValue());
		}

		// Null means nothing needs sending to the service.
		return newToCompileChangedFiles.isEmpty() && filesToReloadContentFromDisk.isEmpty() ? null : new TypeScriptUpdateFilesContent
				(newToCompileChangedFiles, filesToReloadContentFromDisk);
	}

	@Override
	public void clear()
	{
		// Dropping the stamps only makes the next update resend the text of every changed file
		// that has a document; the open and last-modified sets are kept.
		myUpdateTimeStamps.clear();
	}

	public void dispose()
	{
		clear();
	}
}
