/**
 * Stand-in for the host application's plugin loader, with only the members that the plugin calls.
 */
module de.elririo.loader {
    exports de.elririo.plugin;
}
