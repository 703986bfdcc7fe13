package com.torbenix.qtcppcommon;

/**
 * What the Jambi connection uses of a view that it is handed: it loads native libraries through
 * the view, sets up the control's Jambi plugins and reads why they failed.
 */
public interface JambiCompatible {
    public void loadLibrary(java.lang.String path);
    /**
     * Arguments are passed to the control unchanged and in exactly this order.
     */
    public boolean initializeJambiPlugins(java.lang.String jambiBase, java.lang.String jambiPluginPath, java.lang.String customWidgetClassPath, java.lang.String resourcePath, java.lang.String jvm);
    public java.lang.String pluginFailureString();
}
