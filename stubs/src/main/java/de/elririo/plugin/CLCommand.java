// Stand-in for the host application's plugin loader.
package de.elririo.plugin;

import java.io.PrintStream;

/**
 * A command that is typed in by the user and run by the plugin manager.
 */
public interface CLCommand {

    /**
     * Runs the command.
     *
     * @param args     The words typed after the command's name.
     * @param response Where the command writes its answer.
     */
    void execute(String[] args, PrintStream response);
}
