/*
 * Stand-in for SWT's Windows-only OleControlSite. No ActiveX control can be hosted here: the site
 * looks its ProgID up in ole-registry.properties, shows the ProgID in a label, and keeps in order
 * what reached the control, printing each line as "<ProgID>: <line>".
 */
package org.eclipse.swt.ole.win32;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class OleControlSite extends Composite {

    /** The registered controls: each ProgID with the member names of its control. */
    public static final Map<String, List<String>> registry = loadRegistry();

    final String progId;
    final List<String> members;
    /** What reached the control, in order, such as "doVerb(-1)" or "updateResources(a.qrc)". */
    public final List<String> calls = new ArrayList<String>();

    public OleControlSite(Composite parent, int style, String progId) {
        super(parent, style);
        this.progId = progId;
        members = registry.get(progId);
        if (members == null) {
            dispose();
            throw new SWTException("Class ID not found in registry: " + progId);
        }
        setLayout(new FillLayout());
        new Label(this, SWT.NONE).setText(progId);
    }

    public int doVerb(int verb) {
        // Always returns 0 without asking a control, unlike SWT, which returns the control's
        // result.
        record("doVerb(" + verb + ")");
        return 0;
    }

    void record(String line) {
        calls.add(line);
        System.out.println(progId + ": " + line);
    }

    static Map<String, List<String>> loadRegistry() {
        Properties properties = new Properties();
        try (InputStream in = OleControlSite.class.getResourceAsStream("/ole-registry.properties")) {
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("Can't read ole-registry.properties", e);
        }
        Map<String, List<String>> controls = new LinkedHashMap<String, List<String>>();
        for (String id : properties.stringPropertyNames()) {
            controls.put(id, Arrays.asList(properties.getProperty(id).trim().split("\\s+")));
        }
        return controls;
    }
}
