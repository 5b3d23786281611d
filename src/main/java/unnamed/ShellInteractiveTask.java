package unnamed;

import com.dalvilia.common.shell.Shell;

/**
 * Hands the shell to Shell.Interactive.process on whichever thread runs it.
 */
public final class ShellInteractiveTask implements Runnable {

	public Shell.Interactive shell;

	public ShellInteractiveTask(Shell.Interactive shell) {
		this.shell = shell;
	}

	@Override
	public final void run() {
		Shell.Interactive.process(shell);
	}
}
