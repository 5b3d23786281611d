package com.dalvilia.common.shell;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void shRunReturnsOutputLines() {
        assertEquals(Arrays.asList("one", "two"), Shell.SH.run("echo one; echo two"));
    }

    @Test
    public void interactiveShellReportsEachQueuedCommand() {
        final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
        Shell.Interactive shell = new Shell.Builder()
                .setOnSTDOUTLineListener(line -> seen.add("stdout " + line))
                // printf leaves no newline, so the marker follows the output on the same line
                .addCommand("echo a; printf b", 1, (code, exitCode, output) -> seen.add(code + " " + exitCode + " " + output))
                .open();
        shell.addCommand("echo c; (exit 3)", 2, new Shell.OnCommandLineListener() {
            public void onLine(String line) {
                seen.add("line " + line);
            }

            public void onCommandResult(int code, int exitCode) {
                seen.add(code + " " + exitCode);
            }
        });
        shell.close();
        assertEquals(Arrays.asList("stdout a", "stdout b", "1 0 [a, b]", "stdout c", "line c", "2 3"), seen);

        // close lets every queued command finish
        for (int run = 0; run < 500; run++) {
            final List<Integer> codes = Collections.synchronizedList(new ArrayList<Integer>());
            Shell.Interactive queued = new Shell.Builder().open();
            for (int code = 1; code <= 4; code++) queued.addCommand("true", code, (c, exitCode, output) -> codes.add(c));
            queued.close();
            assertEquals(Arrays.asList(1, 2, 3, 4), codes);
        }
    }

    @Test
    public void availabilityCheckReportsEachShell() throws Exception {
        final List<Integer> codes = Collections.synchronizedList(new ArrayList<Integer>());
        Shell.OnCommandResultListener listener = (code, exitCode, output) -> codes.add(exitCode);
        // su absent: the shell cannot start
        new Shell.Builder().setShell(folder.getRoot() + "/absent/su").open(listener).addCommand("true", 1, (code, exitCode, output) -> { });
        // sh passes the check without root
        new Shell.Builder().open(listener).close();
        // a su that runs commands without uid 0 fails the check: its success becomes -4
        File su = folder.newFile("su");
        Files.write(su.toPath(), "#!/bin/sh\nid() { echo 'uid=2000(shell)'; }\n. /dev/stdin\n".getBytes("UTF-8"));
        su.setExecutable(true);
        new Shell.Builder().setShell(su.getPath()).open(listener).close();
        assertEquals(Arrays.asList(-3, 0, -4), codes);
    }
}
