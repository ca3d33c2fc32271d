var editor = CodeMirror(document.body, {
	mode: "text/css",
	lineNumbers: true,
	keyMap: "sublime",
	foldGutter: true,
	gutters: ["CodeMirror-linenumbers", "CodeMirror-foldgutter"]
});
