/*
 * Wraps a shell command-result listener: it checks a successful run's output for availability,
 * sets the interactive shell's watchdog timeout from the builder, then passes the result on.
 */
package unnamed;

import com.dalvilia.common.shell.Shell;

import java.util.List;

public final class ShellResultForwarder implements Shell.OnCommandResultListener {

    public Shell.Interactive interactive;
    public Shell.Builder builder;
    public Shell.OnCommandResultListener listener;

    public ShellResultForwarder(Shell.Interactive interactive, Shell.Builder builder, Shell.OnCommandResultListener listener) {
        this.interactive = interactive;
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public final void onCommandResult(int commandCode, int exitCode, List output) {
        int newExitCode = exitCode;
        // A successful run whose output fails the availability check is reported as -4.
        if (exitCode == 0 && !Shell.parseAvailableResult(output, Shell.SU.isSU(Shell.Interactive.getShell(this.interactive)))) {
            newExitCode = -4;
        }
        Shell.Interactive.setWatchdogTimeout(this.interactive, Shell.Builder.getWatchdogTimeout(this.builder));
        // The command code is always forwarded as 0, whatever commandCode was received.
        this.listener.onCommandResult(0, newExitCode, output);
    }
}
