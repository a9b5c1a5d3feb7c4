/*
 * Exercises annotations against the test window's database: storing, replacing and deleting
 * through AnnotationsUtils, saving and reloading through ShadowDataFileManager as the database
 * path changes, a save that fails, and the popup menu's annotation item.
 */
package com.brabeza.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;
import com.brabeza.spv.data.shadowData.ShadowDataFileException;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;

class AnnotationTest {

    @Test
    void storingAddsOrReplacesAndDeletingRemovesTheTasksAnnotation() throws Exception {
        TestWindow.open();
        // An id of 0 asks for a new id, one above the largest held, so the second annotation gets
        // 2.
        AnnotationsUtils.storeAnnotation("flag", "first", 1, 0);
        AnnotationsUtils.storeAnnotation("star", "other", 2, 0);
        Annotation first = AnnotationsUtils.getAnnotation(1);
        assertEquals("first", first.getNotes());
        assertEquals(2, AnnotationsUtils.getAnnotation(2).getId());

        // Passing the existing id replaces notes and icon while the id stays.
        AnnotationsUtils.storeAnnotation("star", "changed", 1, first.getId());
        assertEquals("changed", AnnotationsUtils.getAnnotation(1).getNotes());
        assertEquals("star", AnnotationsUtils.getAnnotation(1).getIconName());
        assertEquals(first.getId(), AnnotationsUtils.getAnnotation(1).getId());

        // Deleting with the wrong task id leaves the annotation in place.
        AnnotationsUtils.deleteAnnotation(2, first.getId());
        assertEquals("changed", AnnotationsUtils.getAnnotation(1).getNotes());
        AnnotationsUtils.deleteAnnotation(1, first.getId());
        assertNull(AnnotationsUtils.getAnnotation(1));
        assertEquals("other", AnnotationsUtils.getAnnotation(2).getNotes());
    }

    @Test
    void savedAnnotationsAreReadBackAndShownInTheView() throws Exception {
        String path = TestWindow.open();
        // A tab and a newline in the notes check that the tab-joined value and Properties escaping
        // survive save and reload.
        AnnotationsUtils.storeAnnotation("flag", "tab\tand\nnew line", 3, 0);
        ShadowDataFileManager.getInstance().save();
        // Pointing at another database makes getInstance load that file, where task 3 has nothing;
        // pointing back reloads the saved one.
        SPVFrame.setDatabasePath(TestWindow.write());
        assertNull(AnnotationsUtils.getAnnotation(3));
        SPVFrame.setDatabasePath(path);
        assertEquals("tab\tand\nnew line", AnnotationsUtils.getAnnotation(3).getNotes());

        ProjectView view = SPVFrame.instance.projectView;
        TestWindow.onEdt(() -> ProjectView.refreshAnnotations(view));
        assertEquals("tab\tand\nnew line", view.table.getValueAt(2, 9));
    }

    @Test
    void aFileThatCantBeWrittenEndsInAShadowDataFileException() throws Exception {
        String path = TestWindow.open();
        // A directory that doesn't exist makes the file stream fail, which save wraps; the finally
        // restores the path for later tests.
        SPVFrame.setDatabasePath(path + ".missing/db.tsv");
        try {
            assertThrows(ShadowDataFileException.class, () -> ShadowDataFileManager.getInstance().save());
        } finally {
            SPVFrame.setDatabasePath(path);
        }
    }

    @Test
    void thePopupsAnnotationItemBuildsTheDialogWhichRefusesItsHiddenLayoutConstraint() throws Exception {
        TestWindow.open();
        JMenuItem item = (JMenuItem) SPVFrame.instance.projectView.createPopup(0).getComponent(0);
        assertEquals(LocalizedMessages.getLocalized("menu.annotation"), item.getText());
        // The first popup item carries the annotation label, and clicking it is expected to end in
        // IllegalArgumentException while the dialog is built.
        assertThrows(IllegalArgumentException.class, () -> TestWindow.onEdt(item::doClick));
    }
}
