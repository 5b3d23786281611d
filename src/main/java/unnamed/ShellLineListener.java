/*
 * Sorts each output line of an interactive shell by the running command's marker, holding the
 * shell's monitor throughout. Text before the marker is recorded as output and sent to the shell's
 * and the command's line listeners. The marker part sets the exit code and ends the command
 * through processMarker.
 */
package unnamed;

import com.dalvilia.common.shell.Shell;
import com.dalvilia.common.shell.StreamGobbler;

public final class ShellLineListener implements StreamGobbler.OnLineListener {
    public Shell.Interactive shell;

    public ShellLineListener(Shell.Interactive shell) {
        this.shell = shell;
    }

    @Override
    public final void onLine(String msg) {
        synchronized(this.shell) {
            // Lines arriving while no command is set are dropped.
            if(Shell.Interactive.getCommand(this.shell) == null) {
                return;
            }

            int index = msg.indexOf(CommandDispatcher.getMarker(Shell.Interactive.getCommand(this.shell)));
            // Text before the marker is command output; the marker part carries the exit code.
            String token = null;
            String line = msg;
            // An index of -1 means there is no marker, and the whole message stays output.
            if(index == 0) {
                line = null;
                token = msg;
            } else if(index > 0) {
                line = msg.substring(0, index);
                token = msg.substring(index);
            }

            if(line != null) {
                Shell.Interactive.addOutputLine(this.shell, line);
                Shell.Interactive.dispatchLine(this.shell, line, Shell.Interactive.getOutputListener(this.shell));
                Shell.Interactive.dispatchLine(this.shell, line, CommandDispatcher.getLineListener(Shell.Interactive.getCommand(this.shell)));
            }

            if(token != null) {
                try {
                    // One character after the marker is skipped; marker "M" with token "M 0"
                    // parses "0", giving exit code 0. On a parse failure the exit code is left
                    // unchanged, but the marker is still processed.
                    Shell.Interactive.setExitCode(this.shell, Integer.valueOf(token.substring(CommandDispatcher.getMarker(Shell.Interactive.getCommand(this.shell)).length() + 1), 10));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Shell.Interactive.setMarker(this.shell, CommandDispatcher.getMarker(Shell.Interactive.getCommand(this.shell)));
                Shell.Interactive.processMarker(this.shell);
            }

        }
    }
}
