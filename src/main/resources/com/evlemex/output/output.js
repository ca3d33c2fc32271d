var SEPARATOR = "\u2021";
var lastSearch = "";

editor.on("changes", function() {
	if (window.bridge) {
		bridge.inputChanged(editor.getValue());
	}
});

function replaceContent() {
	var text = "";
	while (!bridge.isLastLine()) {
		var line = bridge.readLine();
		if (line == null) {
			break;
		}
		text += line;
	}
	editor.setValue(text.split(SEPARATOR).join("\n"));
}

function clearHistory() {
	editor.clearHistory();
}

function setCursor(line, column) {
	editor.focus();
	editor.setCursor({ line: line, ch: column });
}

function setSelection(fromLine, fromColumn, toLine, toColumn) {
	editor.focus();
	editor.setSelection({ line: fromLine, ch: fromColumn }, { line: toLine, ch: toColumn });
	editor.scrollIntoView({ from: { line: fromLine, ch: fromColumn }, to: { line: toLine, ch: toColumn } }, 50);
}

function jumpToLine() {
	editor.execCommand("jumpToLine");
}

function find() {
	editor.openDialog('Search: <input type="text" style="width: 10em" class="CodeMirror-search-field"/>', function(text) {
		lastSearch = text;
		if (text && window.bridge) {
			bridge.search(text);
		}
	}, { value: lastSearch });
}

function findNext() {
	if (lastSearch && window.bridge) {
		bridge.search(lastSearch);
	} else {
		find();
	}
}
