var editor = CodeMirror(document.body, {
	mode: "application/xml",
	lineNumbers: true,
	keyMap: "sublime",
	foldGutter: { rangeFinder: CodeMirror.fold.indent },
	gutters: ["CodeMirror-linenumbers", "CodeMirror-foldgutter"]
});
