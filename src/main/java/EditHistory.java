/*
 * Keeps a bounded list of undoable edits for one document, with index pointing at the last applied
 * entry and -1 meaning none. An entry is either a single UndoableEdit or a Vector of edits
 * gathered between beginGroup and the matching endGroup, so a group undoes and redoes as one step.
 * Recording a new entry first drops every entry after index, discarding the redo history. undo and
 * redo switch the editor's document listener off while they replay edits, and they mark the
 * document modified.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;

class EditHistory implements UndoableEditListener {
    final TabbedEditor editor;
    /**
     * At most 100 entries; beyond that the oldest is removed and index moves down by one.
     */
    private int limit = 100;
    public boolean modified = false;
    Vector edits, groupEdits;
    int index, groupDepth;

    public EditHistory(TabbedEditor editor) {
	groupDepth = 0;
	this.editor = editor;
	edits = new Vector();
	clear();
    }

    public void undoableEditHappened(UndoableEditEvent e) {
	UndoableEdit edit = e.getEdit();
	// Inside a group, edits collect in groupEdits and reach the list only at the outermost
	// endGroup.
	if (groupDepth > 0) {
	    groupEdits.add(edit);
	}
	else {
	    int countBeforeRemoving = edits.size();
	    // Truncates the redo tail: with 5 entries and index 2, two removals at position 3 leave 3
	    // entries before the new one is added.
	    if (index + 1 < countBeforeRemoving) {
		for (int i = 0; i < countBeforeRemoving - index - 1; i++) {
		    edits.remove(index + 1);
		}
	    }
	    edits.add(edit);
	    index++;
	    int countAfterAdding = edits.size();
	    if (countAfterAdding > limit) {
		if (countAfterAdding - 1 > index) {
		    edits.remove(countAfterAdding - 1);
		}
		else {
		    edits.remove(0);
		    index--;
		}
	    }
	    modified = true;
	    editor.setModified(true);
	}
    }

    public void undo() {
	if (index < 0)
	    return;
	editor.getDocumentListener().setEnabled(false);
	Object editingObject = edits.elementAt(index);
	if (!(editingObject instanceof UndoableEdit)) {
	    Vector group = (Vector) editingObject;
	    // Group members are undone last to first, the reverse of recording order; redo replays
	    // them first to last.
	    for (int i = group.size() - 1; i >= 0; i--) {
		UndoableEdit edit = (UndoableEdit) group.elementAt(i);
		if (edit.canUndo())
		    edit.undo();
	    }
	}
	else {
	    UndoableEdit edit = (UndoableEdit) editingObject;
	    if (edit.canUndo())
		edit.undo();
	}
	index--;
	editor.getDocumentListener().setEnabled(true);
	modified = true;
	editor.setModified(true);
    }

    public void redo() {
	if (index < -1)
	    return;
	index++;
	if (index >= edits.size()) {
	    index--;
	    return;
	}
	editor.getDocumentListener().setEnabled(false);
	Object edit = edits.elementAt(index);
	if (!(edit instanceof UndoableEdit)) {
	    for (Enumeration e = ((Vector) edit).elements(); e.hasMoreElements(); ) {
		UndoableEdit helper = (UndoableEdit) e.nextElement();
		if (helper.canRedo())
		    helper.redo();
	    }
	}
	else {
	    UndoableEdit helper = (UndoableEdit) edit;
	    if (helper.canRedo())
		helper.redo();
	}
	editor.getDocumentListener().setEnabled(true);
	modified = true;
	editor.setModified(true);
    }

    public void clear() {
	edits.removeAllElements();
	index = -1;
    }

    public void beginGroup() {
	groupDepth++;
	// Only the outermost begin starts a fresh group; nested calls just deepen it.
	if (groupDepth == 1) {
	    groupEdits = new Vector();
	}
    }

    public void endGroup() {
	groupDepth--;
	if (groupDepth > 0)
	    return;
	else if (groupDepth < 0) {
	    JOptionPane.showMessageDialog(null, "UndoRedo.java: Falsch verschachtelte Serien-Edits");
	}
	// The group is pushed even if no edits arrived, so an empty group becomes an entry of its own.
	int countBeforeRemoving = edits.size();
	if (index + 1 < countBeforeRemoving) {
	    for (int i = 0; i < countBeforeRemoving - index - 1; i++) {
		edits.remove(index + 1);
	    }
	}
	edits.add(groupEdits);
	index++;
	int countAfterAdding = edits.size();
	if (countAfterAdding > limit) {
	    if (countAfterAdding - 1 > index) {
		edits.remove(countAfterAdding - 1);
	    }
	    else {
		edits.remove(0);
		index--;
	    }
	}
	modified = true;
	editor.setModified(true);
    }
}
