/*
 * Keeps the newest log lines in a fixed-size circular buffer, which evicts the oldest line when
 * full, and returns them as an array from oldest to newest.
 */
package com.syrano.logging;

import java.util.Date;

import org.apache.commons.collections15.buffer.CircularFifoBuffer;

public class MemoryLogger implements ILogGateway {

	CircularFifoBuffer<String> _lines;
	
	public MemoryLogger(int maxLineCount) {
		_lines = new CircularFifoBuffer<String>(maxLineCount);
	}
	
	@Override
	public void println(int severity, String tag, String text) {
		Date now = new Date();
		// The fields are not zero-padded, so 9:05:07 prints as 9:5:7.
		String clock = now.getHours() + ":" + now.getMinutes() + ":" + now.getSeconds();
		String outText = String.format("%s [%s/%s] %s", clock, severity, tag, text);
		_lines.add(outText);
	}

	public String[] getLines() {
		String[] lines = new String[_lines.size()];
		_lines.toArray(lines);
		return lines;
	}

}
