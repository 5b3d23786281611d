package unnamed;

import com.dalvilia.common.shell.Shell;

import java.util.UUID;

/**
 * One command queued on an interactive shell, with its listeners and the marker that the shell
 * echoes with the exit code when the command has finished.
 */
public final class CommandDispatcher {
	public String[] commands;
	public int tag;
	public Shell.OnCommandResultListener resultListener;
	public Shell.OnCommandLineListener lineListener;
	public String marker;

	public CommandDispatcher(String[] commands, int tag, Shell.OnCommandResultListener resultListener, Shell.OnCommandLineListener lineListener) {
		this.commands = commands;
		this.tag = tag;
		this.resultListener = resultListener;
		this.lineListener = lineListener;
		this.marker = "-" + UUID.randomUUID().toString() + "-";
	}

	public static String getMarker(CommandDispatcher dispatcher) {
		return dispatcher.marker;
	}

	public static Shell.OnCommandLineListener getLineListener(CommandDispatcher dispatcher) {
		return dispatcher.lineListener;
	}

	public static Shell.OnCommandResultListener getResultListener(CommandDispatcher dispatcher) {
		return dispatcher.resultListener;
	}

	/**
	 * The line listener also takes the short result (tag and exit code, without the output).
	 */
	public static Shell.OnCommandLineListener getSimpleListener(CommandDispatcher dispatcher) {
		return dispatcher.lineListener;
	}

	public static int getTag(CommandDispatcher dispatcher) {
		return dispatcher.tag;
	}
}
