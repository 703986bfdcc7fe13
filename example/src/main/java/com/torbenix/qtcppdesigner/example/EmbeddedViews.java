/*
 * Opens one SWT window with the four designer views side by side and passes the first command-line
 * argument to every view's updateCustomWidgetLocation. It passes the second argument to the
 * resource editor's updateResources, clears the property sheet, then runs the event loop until the
 * window is closed.
 */
package com.torbenix.qtcppdesigner.example;

import com.torbenix.qtcppdesigner.views.embedded.ObjectInspectorW;
import com.torbenix.qtcppdesigner.views.embedded.PropertyEditorW;
import com.torbenix.qtcppdesigner.views.embedded.ResourceEditorW;
import com.torbenix.qtcppdesigner.views.embedded.SignalSlotEditorW;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Does a host program's part: puts the four views in a window and hands them a custom widget
 * location (the first argument) and the resource editor's source paths (the second).
 */
public class EmbeddedViews {

    public static void main(String[] args) {
        Display display = new Display();
        Shell shell = new Shell(display);
        shell.setText("Embedded designer views");
        shell.setLayout(new FillLayout());
        ObjectInspectorW objectInspector = new ObjectInspectorW(shell, SWT.NONE);
        PropertyEditorW propertyEditor = new PropertyEditorW(shell, SWT.NONE);
        ResourceEditorW resourceEditor = new ResourceEditorW(shell, SWT.NONE);
        SignalSlotEditorW signalSlotEditor = new SignalSlotEditorW(shell, SWT.NONE);
        // At least two arguments are needed: with fewer, args[0] here or args[1] below throws
        // ArrayIndexOutOfBoundsException before the window opens.
        objectInspector.updateCustomWidgetLocation(args[0]);
        propertyEditor.updateCustomWidgetLocation(args[0]);
        resourceEditor.updateCustomWidgetLocation(args[0]);
        signalSlotEditor.updateCustomWidgetLocation(args[0]);
        resourceEditor.updateResources(args[1]);
        propertyEditor.clearSheet();
        shell.setSize(900, 300);
        shell.open();
        // readAndDispatch returns false when no event is pending, so the thread sleeps until the
        // next one; closing the window disposes the shell and ends the loop.
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        display.dispose();
    }
}
