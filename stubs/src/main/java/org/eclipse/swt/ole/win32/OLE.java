/*
 * Stand-in for SWT's Windows-only OLE package, so that the views build and run on Linux: only the
 * constant that the views use.
 */
package org.eclipse.swt.ole.win32;

public class OLE {
    /** The verb that asks a control to show itself. */
    public static final int OLEIVERB_SHOW = -1;
}
