package com.dalvilia.common.shell;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.CommandDispatcher;
import unnamed.CommandResultTask;
import unnamed.ShellInteractiveTask;
import unnamed.ShellLineListener;
import unnamed.ShellResultForwarder;

/**
 * 셸 명령어 실행 Class
 * 
 */
public class Shell {
	/**
	 * Commands whose output shows that a shell works: the echo line, then the user id line.
	 */
	public static final String[] availableTestCommands = new String[] { "echo -BOC-", "id" };

	/**
	 * Runs the commands in a new shell process and returns its output lines (STDERR is only
	 * logged), or null when the shell could not run them.
	 */
	public static List<String> run(String shell, String[] commands) {
		List<String> res = new ArrayList<String>();
		try {
			Process process = Runtime.getRuntime().exec(shell);
			DataOutputStream STDIN = new DataOutputStream(process.getOutputStream());
			StreamGobbler STDOUT = new StreamGobbler(shell.toUpperCase() + "-", process.getInputStream(), res);
			StreamGobbler STDERR = new StreamGobbler(shell.toUpperCase() + "*", process.getErrorStream(), (List) null);
			STDOUT.start();
			STDERR.start();
			for (String write : commands) {
				STDIN.write((write + "\n").getBytes("UTF-8"));
			}
			STDIN.write("exit\n".getBytes("UTF-8"));
			STDIN.flush();
			process.waitFor();
			try {
				STDIN.close();
			} catch (IOException e) {
			}
			// the lines are complete once both readers have finished
			STDOUT.join();
			STDERR.join();
			process.destroy();
			// su exits with 255 when access is denied
			if (SU.isSU(shell) && process.exitValue() == 255) res = null;
		} catch (IOException e) {
			// the shell could not be started or stopped reading its input
			res = null;
		} catch (InterruptedException e) {
			res = null;
		}
		return res;
	}

	/**
	 * Checks the output of availableTestCommands: the echo line must be there, and with
	 * checkForRoot the id line must show uid 0.
	 */
	public static boolean parseAvailableResult(List<String> ret, boolean checkForRoot) {
		if (ret == null) return false;
		boolean echoSeen = false;
		for (String line : ret) {
			if (line.contains("uid=")) {
				return !checkForRoot || line.contains("uid=0");
			} else if (line.contains("-BOC-")) {
				echoSeen = true;
			}
		}
		return echoSeen;
	}

	public static class SH {
		public static List<String> run(String command) {
			return Shell.run("sh", new String[] { command });
		}
	}

	public static class SU {
		/**
		 * Whether the shell command (without its path and arguments) is su.
		 */
		public static boolean isSU(String shell) {
			int pos = shell.indexOf(' ');
			if (pos >= 0) shell = shell.substring(0, pos);
			pos = shell.lastIndexOf('/');
			if (pos >= 0) shell = shell.substring(pos + 1);
			return shell.equals("su");
		}
	}

	public interface OnCommandResultListener {
		/** The command ran past the watchdog timeout and the shell was killed. */
		public static final int WATCHDOG_EXIT = -1;
		/** The shell ended before the command finished. */
		public static final int SHELL_DIED = -2;
		/** The shell could not be started. */
		public static final int SHELL_EXEC_FAILED = -3;

		public void onCommandResult(int commandCode, int exitCode, List<String> output);
	}

	/**
	 * Takes each output line of the command, then its result without the output.
	 */
	public interface OnCommandLineListener extends StreamGobbler.OnLineListener {
		public void onCommandResult(int commandCode, int exitCode);
	}

	public static class Builder {
		public String shell = "sh";
		public List<CommandDispatcher> commands = new LinkedList<CommandDispatcher>();
		public StreamGobbler.OnLineListener onSTDOUTLineListener = null;
		public int watchdogTimeout = 0;

		public Builder setShell(String shell) {
			this.shell = shell;
			return this;
		}

		public Builder addCommand(String command, int code, OnCommandResultListener onCommandResultListener) {
			commands.add(new CommandDispatcher(new String[] { command }, code, onCommandResultListener, null));
			return this;
		}

		public Builder addCommand(String command, int code, OnCommandLineListener onCommandLineListener) {
			commands.add(new CommandDispatcher(new String[] { command }, code, null, onCommandLineListener));
			return this;
		}

		/**
		 * Every output line of every command also goes to this listener.
		 */
		public Builder setOnSTDOUTLineListener(StreamGobbler.OnLineListener onLineListener) {
			this.onSTDOUTLineListener = onLineListener;
			return this;
		}

		/**
		 * Seconds a command may run before the shell is killed; 0 waits for ever.
		 */
		public Builder setWatchdogTimeout(int watchdogTimeout) {
			this.watchdogTimeout = watchdogTimeout;
			return this;
		}

		public Interactive open() {
			return new Interactive(this, null);
		}

		/**
		 * Opens the shell after checking it with availableTestCommands: the listener gets 0 when
		 * the shell works, -4 when it runs but fails the check, or a failure code.
		 */
		public Interactive open(OnCommandResultListener onCommandResultListener) {
			return new Interactive(this, onCommandResultListener);
		}

		public static int getWatchdogTimeout(Builder builder) {
			return builder.watchdogTimeout;
		}
	}

	/**
	 * A shell kept open: queued commands run one after another, and each one's output and exit
	 * code come back through its listeners.
	 */
	public static class Interactive {
		public final String shell;
		public final StreamGobbler.OnLineListener onSTDOUTLineListener;
		public final List<CommandDispatcher> commands;
		public volatile int watchdogTimeout;
		public Process shellProcess = null;
		public DataOutputStream STDIN = null;
		public StreamGobbler STDOUT = null;
		public StreamGobbler STDERR = null;
		public ScheduledThreadPoolExecutor watchdog = null;
		public int watchdogCount = 0;
		public volatile boolean idle = true;
		public volatile int callbacks = 0;
		public final Object idleSync = new Object();
		public volatile CommandDispatcher command = null;
		public volatile List<String> buffer = null;
		public volatile String lastMarker = null;
		public volatile int lastExitCode = 0;

		public Interactive(Builder builder, OnCommandResultListener onCommandResultListener) {
			shell = builder.shell;
			onSTDOUTLineListener = builder.onSTDOUTLineListener;
			commands = new LinkedList<CommandDispatcher>(builder.commands);
			watchdogTimeout = builder.watchdogTimeout;
			if (onCommandResultListener == null) {
				open();
			} else {
				// The check may wait up to 60 seconds (for a su prompt); ShellResultForwarder then
				// sets the builder's timeout.
				watchdogTimeout = 60;
				commands.add(0, new CommandDispatcher(availableTestCommands, 0, new ShellResultForwarder(this, builder, onCommandResultListener), null));
				if (!open()) {
					commands.remove(0);
					onCommandResultListener.onCommandResult(0, OnCommandResultListener.SHELL_EXEC_FAILED, null);
				}
			}
		}

		public synchronized void addCommand(String command, int code, OnCommandResultListener onCommandResultListener) {
			commands.add(new CommandDispatcher(new String[] { command }, code, onCommandResultListener, null));
			runNextCommand();
		}

		public synchronized void addCommand(String command, int code, OnCommandLineListener onCommandLineListener) {
			commands.add(new CommandDispatcher(new String[] { command }, code, null, onCommandLineListener));
			runNextCommand();
		}

		public synchronized boolean open() {
			try {
				shellProcess = Runtime.getRuntime().exec(shell);
				STDIN = new DataOutputStream(shellProcess.getOutputStream());
				STDOUT = new StreamGobbler(shell.toUpperCase() + "-", shellProcess.getInputStream(), new ShellLineListener(this));
				STDERR = new StreamGobbler(shell.toUpperCase() + "*", shellProcess.getErrorStream(), (List) null);
				STDOUT.start();
				STDERR.start();
				runNextCommand();
				return true;
			} catch (IOException e) {
				return false;
			}
		}

		public boolean isRunning() {
			if (shellProcess == null) return false;
			try {
				shellProcess.exitValue();
				return false;
			} catch (IllegalThreadStateException e) {
				return true;
			}
		}

		/**
		 * Waits until the queue is done and no listener is running, or the shell has ended.
		 */
		public boolean waitForIdle() {
			synchronized (idleSync) {
				while (isRunning() && (!idle || callbacks > 0)) {
					try {
						idleSync.wait(1000);
					} catch (InterruptedException e) {
						return false;
					}
				}
			}
			return true;
		}

		/**
		 * Lets the queued commands finish, then ends the shell.
		 */
		public void close() {
			if (!isRunning()) return;
			waitForIdle();
			try {
				STDIN.write("exit\n".getBytes("UTF-8"));
				STDIN.flush();
				shellProcess.waitFor();
				try {
					STDIN.close();
				} catch (IOException e) {
				}
				STDOUT.join();
				STDERR.join();
				stopWatchdog();
				shellProcess.destroy();
			} catch (IOException e) {
			} catch (InterruptedException e) {
			}
		}

		/**
		 * Writes the next queued command followed by its marker line, which echoes the exit code.
		 * When the shell has ended, the queued commands get SHELL_DIED.
		 */
		public synchronized void runNextCommand() {
			boolean running = isRunning();
			if (running && command == null && commands.size() > 0) {
				CommandDispatcher next = commands.remove(0);
				lastMarker = null;
				lastExitCode = 0;
				buffer = CommandDispatcher.getResultListener(next) != null ? new ArrayList<String>() : null;
				idle = false;
				command = next;
				startWatchdog();
				try {
					for (String write : next.commands) {
						STDIN.write((write + "\n").getBytes("UTF-8"));
					}
					STDIN.write(("echo " + CommandDispatcher.getMarker(next) + " $?\n").getBytes("UTF-8"));
					STDIN.flush();
				} catch (IOException e) {
				}
			} else if (!running) {
				while (commands.size() > 0) {
					postCallback(commands.remove(0), OnCommandResultListener.SHELL_DIED, null);
				}
				idle = true;
			}
			if (idle) {
				synchronized (idleSync) {
					idleSync.notifyAll();
				}
			}
		}

		public void postCallback(CommandDispatcher dispatcher, int exitCode, List<String> output) {
			if (CommandDispatcher.getResultListener(dispatcher) == null && CommandDispatcher.getLineListener(dispatcher) == null) return;
			synchronized (idleSync) {
				callbacks++;
			}
			new CommandResultTask(this, dispatcher, exitCode, output).run();
		}

		public void startWatchdog() {
			if (watchdogTimeout == 0) return;
			watchdogCount = 0;
			watchdog = new ScheduledThreadPoolExecutor(1);
			watchdog.scheduleAtFixedRate(new ShellInteractiveTask(this), 1, 1, TimeUnit.SECONDS);
		}

		public void stopWatchdog() {
			if (watchdog != null) {
				watchdog.shutdownNow();
				watchdog = null;
			}
		}

		/**
		 * Watchdog tick, once a second while a command runs: past the timeout, or when the shell
		 * has died, the command gets its failure code and the shell is killed.
		 */
		public static void process(Interactive shell) {
			synchronized (shell) {
				if (shell.watchdog == null || shell.watchdogTimeout == 0 || shell.command == null) return;
				int exitCode;
				if (!shell.isRunning()) {
					exitCode = OnCommandResultListener.SHELL_DIED;
				} else if (shell.watchdogCount++ < shell.watchdogTimeout) {
					return;
				} else {
					exitCode = OnCommandResultListener.WATCHDOG_EXIT;
				}
				shell.postCallback(shell.command, exitCode, shell.buffer);
				shell.command = null;
				shell.buffer = null;
				shell.idle = true;
				shell.shellProcess.destroy();
				shell.stopWatchdog();
				synchronized (shell.idleSync) {
					shell.idleSync.notifyAll();
				}
			}
		}

		public static CommandDispatcher getCommand(Interactive shell) {
			return shell.command;
		}

		public static void addOutputLine(Interactive shell, String line) {
			if (shell.buffer != null) shell.buffer.add(line);
		}

		public static void dispatchLine(Interactive shell, String line, StreamGobbler.OnLineListener listener) {
			if (listener != null) listener.onLine(line);
		}

		public static StreamGobbler.OnLineListener getOutputListener(Interactive shell) {
			return shell.onSTDOUTLineListener;
		}

		public static void setExitCode(Interactive shell, int exitCode) {
			shell.lastExitCode = exitCode;
		}

		public static void setMarker(Interactive shell, String marker) {
			shell.lastMarker = marker;
		}

		/**
		 * Ends the current command once its marker has come: its listeners get the exit code and
		 * output, and the next queued command is written.
		 */
		public static void processMarker(Interactive shell) {
			synchronized (shell) {
				if (shell.command == null || !CommandDispatcher.getMarker(shell.command).equals(shell.lastMarker)) return;
				shell.postCallback(shell.command, shell.lastExitCode, shell.buffer);
				shell.stopWatchdog();
				shell.command = null;
				shell.buffer = null;
				// stays busy while commands are queued, so waitForIdle can't return between them
				shell.idle = shell.commands.isEmpty();
				shell.runNextCommand();
			}
		}

		public static void finishCallback(Interactive shell) {
			synchronized (shell.idleSync) {
				shell.callbacks--;
				if (shell.callbacks == 0) shell.idleSync.notifyAll();
			}
		}

		public static String getShell(Interactive shell) {
			return shell.shell;
		}

		public static void setWatchdogTimeout(Interactive shell, int watchdogTimeout) {
			shell.watchdogTimeout = watchdogTimeout;
		}
	}
}
