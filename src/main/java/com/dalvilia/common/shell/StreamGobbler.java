/*
 * Drains an input stream on its own thread, reading line by line until end of stream, logging each
 * line with the tag and passing it to whichever of the list or listener is set. A read failure
 * ends the loop quietly, and the reader is closed afterwards either way.
 */
package com.dalvilia.common.shell;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 스트림의 내용을 소비하는 Thread Class
 * 
 */
public class StreamGobbler extends Thread {
	public String tag = null;
	public BufferedReader reader = null;
	public List lines = null;
	public OnLineListener listener = null;

	public StreamGobbler(String tag, InputStream is, List lines) {
		this.tag = tag;
		this.reader = new BufferedReader(new InputStreamReader(is));
		this.lines = lines;
	}

	public StreamGobbler(String tag, InputStream is, OnLineListener listener) {
		this.tag = tag;
		this.reader = new BufferedReader(new InputStreamReader(is));
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			String line;
			// Each constructor sets only one of lines and listener, so the other stays null and is
			// skipped.
			while ((line = reader.readLine()) != null) {
				Debug.logOutput(String.format("[%s] %s", tag, line));
				if (lines != null) lines.add(line);
				if (listener != null) listener.onLine(line);
			}
		} catch (IOException e) {
		}
		try {
			reader.close();
		} catch (IOException e) {
		}
	}

	public interface OnLineListener {
		public void onLine(String line);
	}
}
