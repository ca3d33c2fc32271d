var editor = CodeMirror(document.body, {
	mode: "htmlmixed",
	lineNumbers: true,
	keyMap: "sublime",
	foldGutter: { rangeFinder: CodeMirror.fold.indent },
	gutters: ["CodeMirror-linenumbers", "CodeMirror-foldgutter"]
});
