/*
 * Panel that draws a colour key: four rounded swatches with captions along its bottom edge, one
 * starting at each quarter of the width. The swatch colours are fixed at construction. The
 * captions come from I18N on every paint and get shorter as the panel narrows. As a
 * MouseMotionListener it stores the cursor position and repaints on each move.
 */
package com.talrarex.applets;

import com.talrarex.i18n.I18N;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JLabel;

class legend extends Panel implements MouseMotionListener
{
	private static final long serialVersionUID = 1L;
	int mouseX = 10, mouseY = 10;
	
	JLabel history = new JLabel();
	JLabel actual = new JLabel();
	JLabel next = new JLabel();
	JLabel other = new JLabel();
	Color histColor, actualColor, nextColor, otherColor;
	/**
	 * paint overwrites this with each quarter offset in turn, so between paints it holds the last
	 * one, three quarters of the width.
	 */
	int position = 0;
	
	legend(Color hist, Color act, Color n, Color o)
	{
		histColor = hist;
		actualColor = act;
		nextColor = n;
		otherColor = o;
		
		setSize(500, 60);
		setLocation(10,50);
		history.setSize(40,20);
		actual.setSize(40,20);
		next.setSize(40,20);
		other.setSize(40,20);
		history.setBackground(histColor);
		actual.setBackground(actualColor);
		next.setBackground(nextColor);
		other.setBackground(otherColor);
		
		history.setLocation(10,5);
	}
	
	public void mouseMoved(MouseEvent me)
	{
		mouseX = me.getX();
		mouseY = me.getY();
		// Every mouse move triggers a full repaint, which also re-reads all captions through a new
		// I18N.
		repaint();
	}
	
	public void mouseDragged(MouseEvent me){}
	
	public void paint(Graphics g)
	{
		I18N oMessage = new I18N();
		int choice = 0, width = 40, space = 10;
		// These first captions never reach the screen, because each case that draws reassigns all
		// four.
		String msg1 = oMessage.getString("Zadania_wykonane"),
		msg2 = oMessage.getString("Zadanie_aktualne"),
		msg3 = oMessage.getString("Zadanie_do_wykonania"),
		msg4 = oMessage.getString("Pozostale_zadania");
		
		history.setSize(40,20);
		Graphics2D g2 = (Graphics2D) g;
		
		g2.setStroke(new BasicStroke((float) 1.0));
		
		Dimension d = getSize();
		
		// A width of 800 keeps choice 0, with 40-pixel swatches and long captions; 600 gives
		// choice 1, with 20-pixel swatches and short captions; 400 falls below both thresholds,
		// gives choice 3, and nothing is drawn.
		if(d.width<700) choice=1;
		if(d.width<450) choice=3;
		
		switch(choice)
		{
			case 0:
				width = 40; space = 10;
				msg1 = oMessage.getString("Zadanie_wykonane");
				msg2 = oMessage.getString("Aktualnie_wykonywane");
				msg3 = oMessage.getString("Zadanie_do_wykonania");
				msg4 = oMessage.getString("Pozostale_zadania");
				break;
			case 1:
				width = 20; space = 5;
				msg1 = oMessage.getString("Wykonane");
				msg2 = oMessage.getString("Aktualne");
				msg3 = oMessage.getString("Nastepne");
				msg4 = oMessage.getString("Pozostale");
				break;
			case 2:
				width = 15; space = 5;
				msg1 = "";
				msg2 = "";
				msg3 = "";
				msg4 = "";
				break;
			case 3:
				break;
		}
		if(choice==3) return;
		
		//rysuje prostokąt, w którym będą kwadraciki i ich opisy
		g.setColor(new Color(192,192,192));
		g.fillRoundRect(15,d.height-22,d.width-20,20, 5, 5);
		g.setColor(Color.white);
		g.fillRoundRect(10,d.height-25,d.width-20,20, 5, 5);
		g.setColor(Color.black);
		g.drawRoundRect(10,d.height-25,d.width-20,20, 5, 5); 
		
		//rysuje opisy
		g.setColor(Color.black);
		// Caption x equals 15 plus swatch width plus gap plus quarter offset; for example a width
		// of 800 in case 0 puts the second caption at 15+40+200+10 = 265.
		g.drawString(msg1,15+width+space,d.height-10);
		position = (int)(0.25*d.width);
		g.drawString(msg2,15+width+position+space,d.height-10);
		position = (int)(0.5*d.width);
		g.drawString(msg3,15+width+position+space,d.height-10);
		position = (int)(0.75*d.width);
		g.drawString(msg4,15+width+position+space,d.height-10);
		
		//rysuje kwadraciki
		g.setColor(histColor);
		g.fillRoundRect(15,d.height-22,width,14, 5, 5);
		
		position = (int)(0.25*d.width);
		g.setColor(Color.black);
		g.setColor(actualColor);
		g.fillRoundRect(15+position,d.height-22,width,14, 5, 5);
		
		// For non-negative widths, integer halving gives the same value as (int)(0.5*d.width), so
		// the third swatch lines up with its caption.
		position = ((d.width)/2);
		g.setColor(Color.black);
		g.setColor(nextColor);
		g.fillRoundRect(15+position,d.height-22,width,14, 5, 5);
		
		position = (int)(0.75*d.width);
		g.setColor(Color.black);
		g.setColor(otherColor);
		g.fillRoundRect(15+position,d.height-22,width,14, 5, 5);
	}
}
