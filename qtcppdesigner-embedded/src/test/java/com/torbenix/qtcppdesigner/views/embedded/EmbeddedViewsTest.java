/*
 * Checks that each of the four embedded views shows and initialises its control when it is built,
 * and forwards its own methods and the JambiCompatible members to the control's members of the
 * same name, in call order. It also checks that a view whose ProgID is not registered is still
 * created and logs a warning, and that loadLibrary on a missing file fails with
 * UnsatisfiedLinkError. One Display serves every test and each test gets a fresh Shell, so views
 * built in a test go away with that shell.
 */
package com.torbenix.qtcppdesigner.views.embedded;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.torbenix.qtcppcommon.JambiCompatible;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.util.Policy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.ole.win32.OleControlSite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EmbeddedViewsTest {

    /**
     * Same order as the ProgIDs in the registry test, which pairs the two by index; each
     * constructor is applied as (parent, style).
     */
    static final List<BiFunction<Composite, Integer, Composite>> VIEWS = List.of(
        ObjectInspectorW::new, PropertyEditorW::new, ResourceEditorW::new, SignalSlotEditorW::new);
    /**
     * invoke records the member name followed by its string arguments joined by ", ", here those
     * passed by callJambiMembers.
     */
    static final String JAMBI_PLUGINS = "initializeJambiPlugins(base, plugins, classes, resources, jvm)";

    static Display display;
    Shell shell;

    @BeforeAll
    static void openDisplay() {
        display = new Display();
    }

    @AfterAll
    static void closeDisplay() {
        display.dispose();
    }

    @BeforeEach
    void openShell() {
        shell = new Shell(display);
    }

    @AfterEach
    void closeShell() {
        shell.dispose();
    }

    @Test
    void eachViewShowsAndInitialisesItsControl() {
        // Building a view records two lines, doVerb(-1) for the show verb and then initialize();
        // callJambiMembers skips exactly these two.
        assertEquals(List.of("doVerb(-1)", "initialize()"), new ObjectInspectorW(shell, SWT.NONE).site.calls);
        assertEquals(List.of("doVerb(-1)", "initialize()"), new PropertyEditorW(shell, SWT.NONE).site.calls);
        assertEquals(List.of("doVerb(-1)", "initialize()"), new ResourceEditorW(shell, SWT.NONE).site.calls);
        assertEquals(List.of("doVerb(-1)", "initialize()"), new SignalSlotEditorW(shell, SWT.NONE).site.calls);
    }

    /**
     * Calls the Jambi members as a holder of JambiCompatible does, and returns what reached the
     * control since it was set up.
     */
    static List<String> callJambiMembers(JambiCompatible view, OleControlSite site) {
        view.initializeJambiPlugins("base", "plugins", "classes", "resources", "jvm");
        view.pluginFailureString();
        // Skips the two lines recorded by the constructor, so the result starts with the test's
        // own calls; for the object inspector that is the location update, the plugin call, then
        // pluginFailureString().
        return site.calls.subList(2, site.calls.size());
    }

    @Test
    void objectInspectorForwardsEachCallToItsMember() {
        ObjectInspectorW view = new ObjectInspectorW(shell, SWT.NONE);
        // The path reaches the control unchanged and shows up inside the parentheses of the
        // recorded line.
        view.updateCustomWidgetLocation("/opt/widgets");
        assertEquals(List.of("updateCustomWidgetLocation(/opt/widgets)", JAMBI_PLUGINS, "pluginFailureString()"),
                     callJambiMembers(view, view.site));
    }

    @Test
    void propertyEditorForwardsEachCallToItsMember() {
        PropertyEditorW view = new PropertyEditorW(shell, SWT.NONE);
        view.updateCustomWidgetLocation("/opt/widgets");
        view.clearSheet();
        assertEquals(List.of("updateCustomWidgetLocation(/opt/widgets)", "clearSheet()", JAMBI_PLUGINS, "pluginFailureString()"),
                     callJambiMembers(view, view.site));
    }

    @Test
    void resourceEditorForwardsEachCallToItsMember() {
        ResourceEditorW view = new ResourceEditorW(shell, SWT.NONE);
        view.updateCustomWidgetLocation("/opt/widgets");
        view.updateResources("forms/main.qrc");
        assertEquals(List.of("updateCustomWidgetLocation(/opt/widgets)", "updateResources(forms/main.qrc)", JAMBI_PLUGINS, "pluginFailureString()"),
                     callJambiMembers(view, view.site));
    }

    @Test
    void signalSlotEditorForwardsEachCallToItsMember() {
        SignalSlotEditorW view = new SignalSlotEditorW(shell, SWT.NONE);
        view.updateCustomWidgetLocation("/opt/widgets");
        assertEquals(List.of("updateCustomWidgetLocation(/opt/widgets)", JAMBI_PLUGINS, "pluginFailureString()"),
                     callJambiMembers(view, view.site));
    }

    @Test
    void aViewWhoseControlIsNotRegisteredIsCreatedAndLogsAWarning() {
        List<IStatus> logged = new ArrayList<IStatus>();
        // Collects every status that JFace logs; the log is reset to null once the loop ends.
        Policy.setLog(logged::add);
        String[] progIds = { "qtcppdesigner.ObjectInspectorW", "qtcppdesigner.PropertyEditorW",
                             "qtcppdesigner.ResourceEditorW", "qtcppdesigner.SignalSlotEditorW" };
        for (int i = 0; i < VIEWS.size(); i++) {
            // With its ProgID removed, the site finds no members, disposes itself and throws
            // SWTException, which the view is expected to catch. The finally puts the entry back
            // so later tests still find the control.
            List<String> members = OleControlSite.registry.remove(progIds[i]);
            try {
                Composite view = VIEWS.get(i).apply(shell, SWT.NONE);
                assertFalse(view.isDisposed());
            } finally {
                OleControlSite.registry.put(progIds[i], members);
            }
            // Each view adds exactly one status, so after view i the log holds i + 1; after the
            // third view (i = 2) it holds three.
            assertEquals(i + 1, logged.size(), progIds[i]);
            IStatus status = logged.get(i);
            assertEquals(IStatus.WARNING, status.getSeverity());
            assertEquals("Can't initialize view", status.getMessage());
            assertInstanceOf(SWTException.class, status.getException());
        }
        Policy.setLog(null);
    }

    @Test
    void loadLibraryHandsItsPathToTheJvm() {
        for (BiFunction<Composite, Integer, Composite> view : VIEWS) {
            JambiCompatible jambi = (JambiCompatible) view.apply(shell, SWT.NONE);
            // A path to a file that does not exist is expected to end in UnsatisfiedLinkError, the
            // error the JVM raises when it cannot load a native library.
            assertThrows(UnsatisfiedLinkError.class, () -> jambi.loadLibrary("/nonexistent/libjambi.so"));
        }
    }
}
