/*
 * Panel that stores one participant's id, background colour, id and name strings, and fixed sizes
 * and positions for two labels; painting its children only defers to JPanel.
 */
package com.talrarex.applets;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

class Participants extends JPanel {
	private static final long serialVersionUID = 1L;
	int id;
	Color background;
	String participantId;
	String participantName;
	int label1LocationX=10;
	int label1LocationY=0;
	int label2LocationX=25;
	int label2LocationY=0;
	int label1SizeX =25;
	int label1SizeY =180;
	int label2SizeX =25;
	int label2SizeY =180;
	
    public void paintChildren(Graphics g) {
        super.paintChildren(g);
    }
}
