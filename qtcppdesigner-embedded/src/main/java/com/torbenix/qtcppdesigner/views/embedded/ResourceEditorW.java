/*
 * Embeds the ActiveX control with ProgID qtcppdesigner.ResourceEditorW in an SWT composite and
 * exposes five of its automation methods, among them updateResources, as Java methods.
 * Construction creates the frame, site and automation object and records each method's dispatch ID
 * in dispIds by name lookup. It then calls the control's initialize. Each wrapper reads its ID
 * from a fixed list position. The reflective validateJambi call comes before the control is
 * created and loadPlugins after the ID table is complete; both come from a class in the
 * com.torbenix.qtcppdesigner bundle and receive this view as the JambiCompatible argument.
 */
package com.torbenix.qtcppdesigner.views.embedded;

import com.torbenix.qtcppcommon.JambiCompatible;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.util.ILogger;
import org.eclipse.jface.util.Policy;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.OleControlSite;
import org.eclipse.swt.ole.win32.OleFrame;
import org.eclipse.swt.widgets.Composite;
import org.osgi.framework.Bundle;

public class ResourceEditorW extends Composite implements JambiCompatible {

    OleFrame frame;
    OleControlSite site;
    OleAutomation automation;
    /**
     * Positions: 0 pluginFailureString, 1 updateResources, 2 initializeJambiPlugins, 3 initialize,
     * 4 updateCustomWidgetLocation. Adding or reordering a lookup shifts every later index used by
     * the wrappers.
     */
    ArrayList dispIds = new ArrayList();

    public ResourceEditorW(Composite parent, int style) {
        super(parent, 0);
        setLayout(new FillLayout());
        frame = new org.eclipse.swt.ole.win32.OleFrame(this, 0);
        try {
            // Resolved through the bundle's class loader. An absent bundle skips the call, and any
            // Throwable is swallowed so embedding continues; a null invoke target only works if
            // validateJambi is static.
            Bundle bundle = Platform.getBundle("com.torbenix.qtcppdesigner");
            if (bundle != null) {
                Class cls = bundle.loadClass("com.torbenix.qtcppdesigner.qtcppjambi.QtJambiConnection");
                Method m = cls.getMethod("validateJambi",
                                         new Class[] { JambiCompatible.class});
                m.invoke(null,
                         new Object[] { this });
            }
        } catch (Throwable t) {

        }
        try {
            // Throws when the ProgID cannot be created; the outer catch logs it and automation
            // remains null.
            site = new org.eclipse.swt.ole.win32.OleControlSite(frame, 0, "qtcppdesigner.ResourceEditorW");
            automation = new OleAutomation(site);
            // The automation object holds its own reference to the control, which is released
            // when the view is disposed.
            addDisposeListener(new org.eclipse.swt.events.DisposeListener() {
                public void widgetDisposed(org.eclipse.swt.events.DisposeEvent e) {
                    automation.dispose();
                }
            });
            int[] whichVal;
            site.doVerb(org.eclipse.swt.ole.win32.OLE.OLEIVERB_SHOW);
            whichVal = automation.getIDsOfNames(new String[] { "pluginFailureString" });
            dispIds.add(new Integer(whichVal[0]));
            // A lookup failure throws and ends setup. For example, if updateResources is not
            // found, dispIds holds one entry, and updateResources() then fails at get(1) with
            // IndexOutOfBoundsException.
            whichVal = automation.getIDsOfNames(new String[] { "updateResources" } );
            dispIds.add(new Integer(whichVal[0]));
            whichVal = automation.getIDsOfNames(new String[] { "initializeJambiPlugins" } );
            dispIds.add(new Integer(whichVal[0]));
            whichVal = automation.getIDsOfNames(new String[] { "initialize" } );
            dispIds.add(new Integer(whichVal[0]));
            whichVal = automation.getIDsOfNames(new String[] { "updateCustomWidgetLocation" } );
            dispIds.add(new Integer(whichVal[0]));
            try {
                // Placed after all five lookups so that wrapper calls made through this view while
                // plugins load find their IDs; errors are ignored.
                Bundle bundle = Platform.getBundle("com.torbenix.qtcppdesigner");
                if (bundle != null) {
                    Class cls = bundle.loadClass("com.torbenix.qtcppdesigner.qtcppjambi.QtJambiConnection");
                    Method m = cls.getMethod("loadPlugins",
                                             new Class[] { JambiCompatible.class});
                    m.invoke(null,
                             new Object[] { this });
                }
            } catch (Throwable t) {

            }
            // Calls the control's initialize through position 3, after plugins are loaded.
            initialize();
          } catch (Throwable t) {
            // Reports setup failure as a warning in the JFace log without rethrowing, so the
            // composite still exists.
            ILogger logger = Policy.getLog();
            logger.log(new Status(Status.WARNING,
                                  "Qt Eclipse Integration",
                                  0,
                                  "Can't initialize view",
                                  t));
          }
    }

    /**
     * System.load requires an absolute path and throws UnsatisfiedLinkError if the library cannot
     * be loaded.
     */
    public void loadLibrary(java.lang.String path) {
        	System.load(path);

    }

public java.lang.String pluginFailureString() {
                int id = ((Integer) dispIds.get(0)).intValue();

        // invoke returns null on failure, and getString then throws NullPointerException.
        org.eclipse.swt.ole.win32.Variant varResult = automation.invoke(id);
        return varResult.getString();
}

public void updateResources(java.lang.String sourcePaths) {
        org.eclipse.swt.ole.win32.Variant[] vars = new org.eclipse.swt.ole.win32.Variant[1];
        // The whole sourcePaths string goes to the control as its single argument; no result is
        // read.
        vars[0] = new org.eclipse.swt.ole.win32.Variant(sourcePaths);
        int id = ((Integer) dispIds.get(1)).intValue();

        automation.invoke(id, vars);
        return;
}

public boolean initializeJambiPlugins(java.lang.String jambiBase, java.lang.String jambiPluginPath, java.lang.String customWidgetClassPath, java.lang.String resourcePath, java.lang.String jvm) {
        // Variants are positional and must follow the parameter order of the control's method; the
        // control's boolean reply is returned.
        org.eclipse.swt.ole.win32.Variant[] vars = new org.eclipse.swt.ole.win32.Variant[5];
        vars[0] = new org.eclipse.swt.ole.win32.Variant(jambiBase);
        vars[1] = new org.eclipse.swt.ole.win32.Variant(jambiPluginPath);
        vars[2] = new org.eclipse.swt.ole.win32.Variant(customWidgetClassPath);
        vars[3] = new org.eclipse.swt.ole.win32.Variant(resourcePath);
        vars[4] = new org.eclipse.swt.ole.win32.Variant(jvm);
        int id = ((Integer) dispIds.get(2)).intValue();

        org.eclipse.swt.ole.win32.Variant varResult = automation.invoke(id, vars);
        return varResult.getBoolean();
}

public void initialize() {
                int id = ((Integer) dispIds.get(3)).intValue();

        automation.invoke(id);
        return;
}

public void updateCustomWidgetLocation(java.lang.String path) {
        org.eclipse.swt.ole.win32.Variant[] vars = new org.eclipse.swt.ole.win32.Variant[1];
        vars[0] = new org.eclipse.swt.ole.win32.Variant(path);
        int id = ((Integer) dispIds.get(4)).intValue();

        automation.invoke(id, vars);
        return;
}

}
