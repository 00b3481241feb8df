// The language service process of the script compiler. Started as `node js-language-service.js -id=<session id>`,
// it prints "<session id> ready", takes the initial state (the compiler package's folder, the compiler options of the
// settings) as its first line and answers {"success", "message": {"version"}}; then each line is a request
// {"seq", "command", "arguments"}, answered by one line {"seq", "command", "success", "body"}. The requests are handed
// to the compiler package's own server API (its project service and language services) and compiler API.
'use strict';
const fs = require('fs');
const path = require('path');
const readline = require('readline');

const idArgument = process.argv.find(argument => argument.startsWith('-id='));
const sessionId = idArgument ? idArgument.substring('-id='.length) : '';

let ts = null;
let projectService = null;
let state = null;

function send(message) {
  process.stdout.write(JSON.stringify(message) + '\n');
}

function init(initialState) {
  state = initialState;
  const folder = initialState.serverFolderPath || '';
  const library = ['tsserverlibrary.js', 'typescript.js'].map(name => path.join(folder, name)).find(file => fs.existsSync(file));
  if (!library) throw new Error('Cannot find the TypeScript compiler in ' + folder);
  ts = require(library);
  const logger = {
    close() {}, hasLevel() { return false; }, loggingEnabled() { return false; }, perftrc() {}, info() {},
    startGroup() {}, endGroup() {}, msg() {}, getLogFileName() { return undefined; }
  };
  const host = Object.assign({}, ts.sys, {setTimeout, clearTimeout, setImmediate, clearImmediate});
  projectService = new ts.server.ProjectService({
    host, logger, cancellationToken: ts.server.nullCancellationToken, useSingleInferredProject: false,
    useInferredProjectPerProjectRoot: false, typingsInstaller: ts.server.nullTypingsInstaller, session: undefined
  });
  if (initialState.hasManualParams) {
    const options = ts.parseCommandLine(initialState.commandLineArguments || []).options;
    projectService.setCompilerOptionsForInferredProjects(options);
  }
  return ts.version;
}

function normalized(file) {
  return ts.server.toNormalizedPath(file);
}

// Runs the action on the project of the file; a file that is not open is opened for the time of the action.
function withProject(file, action) {
  const name = normalized(file);
  const info = projectService.getScriptInfo(name);
  const wasOpen = !!info && info.isScriptOpen();
  if (!wasOpen) projectService.openClientFile(name);
  try {
    return action(projectService.getDefaultProjectForFile(name, true), name);
  }
  finally {
    if (!wasOpen) projectService.closeClientFile(name);
  }
}

function toDiagnostic(diagnostic) {
  const source = diagnostic.file;
  const start = source && diagnostic.start !== undefined ? source.getLineAndCharacterOfPosition(diagnostic.start) : null;
  const end = source && diagnostic.start !== undefined ? source.getLineAndCharacterOfPosition(diagnostic.start + (diagnostic.length || 0)) : null;
  return {
    text: 'TS' + diagnostic.code + ': ' + ts.flattenDiagnosticMessageText(diagnostic.messageText, '\n'),
    category: ts.DiagnosticCategory[diagnostic.category].toLowerCase(),
    start: start ? {line: start.line + 1, offset: start.character + 1} : undefined,
    end: end ? {line: end.line + 1, offset: end.character + 1} : undefined
  };
}

// The diagnostics grouped by file; those of no file go to the given file.
function toInfos(diagnostics, defaultFile) {
  const byFile = new Map();
  for (const diagnostic of diagnostics) {
    const file = path.normalize(diagnostic.file ? diagnostic.file.fileName : defaultFile);
    if (!byFile.has(file)) byFile.set(file, []);
    byFile.get(file).push(toDiagnostic(diagnostic));
  }
  return Array.from(byFile, ([file, list]) => ({file, diagnostics: list}));
}

function fileDiagnostics(project, file) {
  const service = project.getLanguageService();
  return service.getSyntacticDiagnostics(file).concat(service.getSemanticDiagnostics(file));
}

function projectErrors(file) {
  return withProject(file, project => {
    const diagnostics = [];
    for (const root of project.getRootScriptInfos()) diagnostics.push(...fileDiagnostics(project, root.fileName));
    return {infos: toInfos(diagnostics, file)};
  });
}

function writeOutput(name, text, writeByteOrderMark) {
  fs.mkdirSync(path.dirname(name), {recursive: true});
  ts.sys.writeFile(name, text, writeByteOrderMark);
  return path.normalize(name);
}

// The output folder of the settings for a file: its macros expanded.
function outputFolder(file, args) {
  const dir = path.dirname(file);
  const relative = (root) => root ? path.relative(root, dir) : dir;
  return state.outPath
    .replace(/\$FileDir\$/g, dir)
    .replace(/\$FileDirRelativeToProjectRoot\$/g, relative(state.projectPath))
    .replace(/\$FileDirRelativeToSourcepath\$/g, relative(args.sourceRootForMacro))
    .replace(/\$ContentRoot\$/g, args.contentRootForMacro || '')
    .replace(/\$SourceRoot\$/g, args.sourceRootForMacro || '');
}

function compileConfig(args) {
  const problems = [];
  const parsed = ts.getParsedCommandLineOfConfigFile(args.tsConfig, {},
    Object.assign({}, ts.sys, {onUnRecoverableConfigFileDiagnostic: diagnostic => problems.push(diagnostic)}));
  if (!parsed) return {generatedFiles: [], infos: toInfos(problems, args.tsConfig)};
  const program = ts.createProgram({
    rootNames: parsed.fileNames, options: parsed.options, projectReferences: parsed.projectReferences,
    configFileParsingDiagnostics: ts.getConfigFileParsingDiagnostics(parsed)
  });
  const generatedFiles = [];
  const emitted = program.emit(undefined, (name, text, bom) => generatedFiles.push(writeOutput(name, text, bom)));
  const diagnostics = args.includeErrors ? ts.getPreEmitDiagnostics(program).concat(emitted.diagnostics) : [];
  return {generatedFiles, infos: toInfos(diagnostics, args.tsConfig)};
}

function compileFile(args) {
  return withProject(args.file, (project, file) => {
    const output = project.getLanguageService().getEmitOutput(file);
    const folder = state.outPath ? outputFolder(args.file, args) : null;
    const generatedFiles = output.outputFiles.map(
      out => writeOutput(folder ? path.join(folder, path.basename(out.name)) : out.name, out.text, out.writeByteOrderMark));
    return {generatedFiles, infos: args.includeErrors ? toInfos(fileDiagnostics(project, file), args.file) : []};
  });
}

function position(project, file, args) {
  return project.getScriptInfo(file).lineOffsetToPosition(args.line, args.offset);
}

function completions(args) {
  return withProject(args.file, (project, file) => {
    const service = project.getLanguageService();
    const at = position(project, file, args);
    const info = service.getCompletionsAtPosition(file, at, {});
    if (!info) return [];
    return info.entries.map(entry => {
      const details = service.getCompletionEntryDetails(file, at, entry.name, undefined, entry.source, undefined, entry.data);
      return {
        name: entry.name, kind: entry.kind, kindModifiers: entry.kindModifiers || '',
        displayParts: details ? details.displayParts : []
      };
    });
  });
}

function signatureHelp(args) {
  return withProject(args.file, (project, file) =>
    project.getLanguageService().getSignatureHelpItems(file, position(project, file, args), undefined));
}

function updateFiles(args) {
  for (const [file, content] of Object.entries(args.files || {})) {
    const name = normalized(file);
    const info = projectService.getScriptInfo(name);
    if (info && info.isScriptOpen()) info.editContent(0, info.getSnapshot().getLength(), content);
    else projectService.openClientFile(name, content);
  }
  for (const file of args.filesToReloadContentFromDisk || []) {
    const name = normalized(file);
    const info = projectService.getScriptInfo(name);
    if (info && info.isScriptOpen()) projectService.closeClientFile(name);
    else if (info) info.reloadFromFile();
  }
}

const handlers = {
  updateFiles,
  open: args => { projectService.openClientFile(normalized(args.file)); },
  close: args => { projectService.closeClientFile(normalized(args.file)); },
  reloadProjects: () => { projectService.reloadProjects(); },
  getErr: args => withProject(args.file, (project, file) => ({infos: toInfos(fileDiagnostics(project, file), args.file)})),
  getProjectErr: args => projectErrors(args.file),
  getMainFileErr: args => projectErrors(state.mainFilePath || args.file),
  compile: args => args.tsConfig ? compileConfig(args) : compileFile(args),
  completions,
  signatureHelp
};

function handle(request) {
  const handler = handlers[request.command];
  if (!handler) {
    send({seq: request.seq, command: request.command, success: false, message: 'Unknown command ' + request.command});
    return;
  }
  try {
    send({seq: request.seq, command: request.command, success: true, body: handler(request.arguments || {})});
  }
  catch (e) {
    send({seq: request.seq, command: request.command, success: false, message: String(e && e.stack || e)});
  }
}

const input = readline.createInterface({input: process.stdin, terminal: false, crlfDelay: Infinity});
input.on('line', line => {
  if (!line.trim()) return;
  const message = JSON.parse(line);
  if (state) {
    handle(message);
    return;
  }
  try {
    send({success: true, message: {version: init(message)}});
  }
  catch (e) {
    state = null;
    send({success: false, error: String(e && e.message || e), stack: String(e && e.stack || '')});
  }
});
input.on('close', () => process.exit(0));
process.stdout.write(sessionId + ' ready\n');
