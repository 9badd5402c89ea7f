/*
 * A tool tip whose size and painting both come from splitting the tip text at new lines: the
 * preferred width fits the widest line, the height fits all lines, and the lines are drawn from
 * the top with a 3-pixel left margin.
 */
package com.talrarex.applets;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JToolTip;

/**
 * A tool tip that shows each line of its text (parted by new lines) on a line of its own.
 */
public class JMultiLineToolTip extends JToolTip {

	private static final long serialVersionUID = 1L;

	private String[] lines() {
		// No tip text gives no lines; split drops trailing empty lines, so "a\n" is one line.
		return getTipText() == null ? new String[0] : getTipText().split("\n");
	}

	@Override
	public Dimension getPreferredSize() {
		FontMetrics metrics = getFontMetrics(getFont());
		int width = 0;
		for (String line : lines()) {
			width = Math.max(width, metrics.stringWidth(line));
		}
		// Example: two lines, widest 100 pixels, font height 15 gives 106 by 34, room for the
		// 3-pixel inset on each side.
		return new Dimension(width + 6, metrics.getHeight() * lines().length + 4);
	}

	@Override
	public void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(getForeground());
		FontMetrics metrics = g.getFontMetrics(getFont());
		String[] lines = lines();
		for (int i = 0; i < lines.length; i++) {
			// The first baseline sits 2 pixels plus the ascent below the top; each next line is
			// one font height lower.
			g.drawString(lines[i], 3, 2 + metrics.getAscent() + i * metrics.getHeight());
		}
	}
}
