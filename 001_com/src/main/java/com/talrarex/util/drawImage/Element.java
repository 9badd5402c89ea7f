package com.talrarex.util.drawImage;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.Serializable;

/**
 * Subclasses draw themselves in paint. The color stays null until setColor is called, so paint has
 * to cope with that.
 */
public abstract class Element implements Serializable{

	private Color color;
	
	
	//element moze byc prosta figura lub prostokatem mającym w sobie tekst
	public abstract void paint(Graphics2D g);

	public void setColor(Color color)
	{
		this.color = color;
	}
	
	public Color getColor()
	{
		return color;
	}
}
