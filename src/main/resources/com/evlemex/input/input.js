var SEPARATOR = "\u2021";
editor.focus();

editor.on("changes", function() {
	if (window.bridge) {
		bridge.inputChanged(editor.getValue());
	}
});

// the text Java prepared with prepareTextForJavaScript()
function readBridgeText() {
	var text = "";
	while (!bridge.isLastLine()) {
		var line = bridge.readLine();
		if (line == null) {
			break;
		}
		text += line;
	}
	return text.split(SEPARATOR).join("\n");
}

function replaceContent() {
	editor.setValue(readBridgeText());
	editor.focus();
}

function pasteContent() {
	editor.replaceSelection(readBridgeText());
	editor.focus();
}

function clearHistory() {
	editor.clearHistory();
}

function find() {
	editor.execCommand("find");
}

function replace() {
	editor.execCommand("replace");
}

function jumpToLine() {
	editor.execCommand("jumpToLine");
}

function findNext() {
	editor.execCommand("findNext");
}

function undo() {
	editor.undo();
}

function redo() {
	editor.redo();
}
