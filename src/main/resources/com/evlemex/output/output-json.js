var editor = CodeMirror(document.body, {
	mode: { name: "javascript", json: true },
	lineNumbers: true,
	keyMap: "sublime",
	foldGutter: true,
	gutters: ["CodeMirror-linenumbers", "CodeMirror-foldgutter"]
});
