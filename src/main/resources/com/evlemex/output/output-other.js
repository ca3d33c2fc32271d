var editor = CodeMirror(document.body, {
	mode: "text/plain",
	lineNumbers: true,
	keyMap: "sublime"
});
