/*
 * Stand-in for SWT's Windows-only OleAutomation: a member's dispatch ID is its place among the
 * control's registered members, counted from 1, and each invocation and the release are recorded
 * on the site.
 */
package org.eclipse.swt.ole.win32;

public class OleAutomation {

    final OleControlSite site;

    public OleAutomation(OleControlSite site) {
        this.site = site;
    }

    /** Returns the dispatch ID of each name, or null when the control has no member of a name. */
    public int[] getIDsOfNames(String[] names) {
        int[] ids = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            int index = site.members.indexOf(names[i]);
            if (index < 0) {
                return null;
            }
            ids[i] = index + 1;
        }
        return ids;
    }

    public Variant invoke(int dispIdMember) {
        return invoke(dispIdMember, new Variant[0]);
    }

    public Variant invoke(int dispIdMember, Variant[] rgvarg) {
        StringBuilder line = new StringBuilder(site.members.get(dispIdMember - 1)).append('(');
        for (int i = 0; i < rgvarg.length; i++) {
            line.append(i == 0 ? "" : ", ").append(rgvarg[i].getString());
        }
        site.record(line.append(')').toString());
        // Always an empty Variant, never null, unlike SWT, which gives null on failure.
        return new Variant();
    }

    /** Releases the reference to the control. */
    public void dispose() {
        site.record("dispose()");
    }
}
