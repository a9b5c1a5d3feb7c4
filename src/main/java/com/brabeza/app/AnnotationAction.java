/*
 * Swing action that opens the annotation dialog for one task node and applies its outcome. On
 * result 1 it stores the chosen icon name and notes under the task's unique ID and the dialog's
 * annotation ID. On result 3 it asks for confirmation and then deletes that annotation. After
 * either change it saves the shadow data file and refreshes the view's annotations; a save failure
 * is logged and its stack trace printed, not rethrown.
 */
package com.brabeza.app;

import com.brabeza.TaskNode;
import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;
import com.brabeza.spv.data.shadowData.ShadowDataFileException;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AnnotationAction extends AbstractAction
    {
    final TaskNode item;
    final Annotation annotation;
    final ProjectView view;
    /**
     * Decoded once at class load; entries 1 and 2 prefix the save-failure log messages, entry 0 is
     * the key looked up for the delete confirmation text.
     */
    private static final String[] strings = {
        decodeString( "" ),
        decodeString( "" ),
        decodeString( "" )
        };

    //<editor-fold defaultstate="collapsed" desc="Construction">
    AnnotationAction(ProjectView view, String name, TaskNode item, Annotation annotation) {
        super(name);
        this.view = view;
        this.item = item;
        this.annotation = annotation;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Event handling">
    public void actionPerformed(ActionEvent e)
        {
        // The outcome and edited values come from AnnotationDialog's static state, so they must be
        // read after this call and before the dialog is shown again.
        AnnotationDialog.showDialog(item, annotation);
        if (AnnotationDialog.result == 1)
            {
                long annotationId = AnnotationDialog.getAnnotationId();
                // The store changes the in-memory shadow data only; nothing reaches disk until the
                // save below succeeds.
                AnnotationsUtils.storeAnnotation(
                AnnotationDialog.getSelectedIconName(),
                AnnotationDialog.getNotes(),
                item.getTask().getUniqueID(),
                annotationId);
                try {
                    ShadowDataFileManager.getInstance().save();
                    // Refresh sits inside the try, so the view is only refreshed when the save did
                    // not throw.
                    ProjectView.refreshAnnotations(view);
                    } catch (ShadowDataFileException ex) {
                        Logger.error(strings[1] + ex.getMessage());
                        ex.printStackTrace();
                        }
                // When ProjectView.flowFlag is true, execution falls through to the result-3 test,
                // which does nothing here because result is 1.
                if (!ProjectView.flowFlag)
                    {
                    return;
                    }
                }
        if (AnnotationDialog.result == 3)
            {
                String msg = LocalizedMessages.getLocalized(strings[0]);
                // The same localized text serves as both the message and the title of the
                // confirmation.
                if (UiHelper.confirm(
                msg,
                msg))
                    {
                    long annotationId = AnnotationDialog.getAnnotationId();
                    AnnotationsUtils.deleteAnnotation(item.getTask().getUniqueID(),annotationId);
                    try {
                        ShadowDataFileManager.getInstance().save();
                        ProjectView.refreshAnnotations(view);
                        } catch (ShadowDataFileException ex) {
                            Logger.error(strings[2]+ex.getMessage());
                            ex.printStackTrace();
                            }
                    }
            }
        }
    //</editor-fold>

    // Removes the XOR mask from a stored string.
    private static String decodeString(String input)
        {
        // Each character is XORed with one of five keys chosen by its position modulo 5, so
        // applying the same mask twice restores the input; an empty input yields an empty string.
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++)
            {
            int key;
            switch (i % 5)
                {
                case 0: key = 87; break;
                case 1: key = 47; break;
                case 2: key = 98; break;
                case 3: key = 16; break;
                default: key = 121;
                }
            chars[i] ^= key;
            }
        return new String(chars).intern();
        }

    }
