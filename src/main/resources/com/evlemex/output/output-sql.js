var editor = CodeMirror(document.body, {
	mode: "text/x-sql",
	lineNumbers: true,
	keyMap: "sublime"
});
