/*
 * Stand-in for SWT's Windows-only Variant, holding a string or nothing; an empty Variant reads as
 * "" and false.
 */
package org.eclipse.swt.ole.win32;

public class Variant {

    final String string;

    public Variant() {
        this("");
    }

    public Variant(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    public boolean getBoolean() {
        return Boolean.parseBoolean(string);
    }
}
