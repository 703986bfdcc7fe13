/*
 * Puts the ActiveX control with ProgID qtcppdesigner.SignalSlotEditorW into an SWT composite and
 * exposes four of its automation methods as Java calls. The constructor sets up the frame, site
 * and automation object and looks up each method's dispatch ID by name into dispIds in a fixed
 * order. It then invokes the control's initialize. The wrappers take their IDs by position. The
 * reflective validateJambi call comes before the control is created and loadPlugins after the
 * lookups, both handed this view as the JambiCompatible argument.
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

public class SignalSlotEditorW extends Composite
    implements JambiCompatible{

    OleFrame frame;
    OleControlSite site;
    OleAutomation automation;
    /**
     * Positions: 0 pluginFailureString, 1 initializeJambiPlugins, 2 initialize, 3
     * updateCustomWidgetLocation. The lookups in the constructor must keep this order.
     */
    ArrayList dispIds = new ArrayList();

    public SignalSlotEditorW(Composite parent, int style) {
        super(parent, 0);
        setLayout(new FillLayout());
        frame = new org.eclipse.swt.ole.win32.OleFrame(this, 0);
        try {
            // Loaded via the bundle's class loader. A null bundle skips the call, and all
            // Throwables are swallowed so the control is embedded regardless; a null invoke target
            // requires a static validateJambi.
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
            // Throws if this ProgID cannot be instantiated; the outer catch then logs it with
            // automation still null.
            site = new org.eclipse.swt.ole.win32.OleControlSite(frame, 0, "qtcppdesigner.SignalSlotEditorW");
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
            // A failed lookup throws and ends setup. For example, if "initialize" is missing,
            // dispIds has two entries, and initialize() fails at get(2) with
            // IndexOutOfBoundsException.
            whichVal = automation.getIDsOfNames(new String[] { "pluginFailureString" });
            dispIds.add(new Integer(whichVal[0]));
            whichVal = automation.getIDsOfNames(new String[] { "initializeJambiPlugins" } );
            dispIds.add(new Integer(whichVal[0]));
            whichVal = automation.getIDsOfNames(new String[] { "initialize" } );
            dispIds.add(new Integer(whichVal[0]));
            whichVal = automation.getIDsOfNames(new String[] { "updateCustomWidgetLocation" } );
            dispIds.add(new Integer(whichVal[0]));
            try {
                // Runs after all four IDs are present, so wrapper calls made through this view
                // during loadPlugins can resolve them; failures are ignored.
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
            initialize();
          } catch (Throwable t) {
            // Logged as a warning rather than rethrown, so the composite is still constructed.
            ILogger logger = Policy.getLog();
            logger.log(new Status(Status.WARNING,
                                  "Qt Eclipse Integration",
                                  0,
                                  "Can't initialize view",
                                  t));
          }
    }

    /**
     * System.load needs an absolute file path and throws UnsatisfiedLinkError when loading fails.
     */
    public void loadLibrary(java.lang.String path) {
        	System.load(path);

    }

public java.lang.String pluginFailureString() {
                int id = ((Integer) dispIds.get(0)).intValue();

        // invoke returns null if the call fails, causing getString to throw NullPointerException.
        org.eclipse.swt.ole.win32.Variant varResult = automation.invoke(id);
        return varResult.getString();
}

public boolean initializeJambiPlugins(java.lang.String jambiBase, java.lang.String jambiPluginPath, java.lang.String customWidgetClassPath, java.lang.String resourcePath, java.lang.String jvm) {
        // The order of the five Variants must match the parameter order of the control's method;
        // its boolean result is returned.
        org.eclipse.swt.ole.win32.Variant[] vars = new org.eclipse.swt.ole.win32.Variant[5];
        vars[0] = new org.eclipse.swt.ole.win32.Variant(jambiBase);
        vars[1] = new org.eclipse.swt.ole.win32.Variant(jambiPluginPath);
        vars[2] = new org.eclipse.swt.ole.win32.Variant(customWidgetClassPath);
        vars[3] = new org.eclipse.swt.ole.win32.Variant(resourcePath);
        vars[4] = new org.eclipse.swt.ole.win32.Variant(jvm);
        int id = ((Integer) dispIds.get(1)).intValue();

        org.eclipse.swt.ole.win32.Variant varResult = automation.invoke(id, vars);
        return varResult.getBoolean();
}

public void initialize() {
                int id = ((Integer) dispIds.get(2)).intValue();

        automation.invoke(id);
        return;
}

public void updateCustomWidgetLocation(java.lang.String path) {
        org.eclipse.swt.ole.win32.Variant[] vars = new org.eclipse.swt.ole.win32.Variant[1];
        vars[0] = new org.eclipse.swt.ole.win32.Variant(path);
        int id = ((Integer) dispIds.get(3)).intValue();

        automation.invoke(id, vars);
        return;
}

}
