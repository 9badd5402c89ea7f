/*
 * Paints an axis-aligned rectangle from a stored corner, width and height. It is drawn either as
 * an outline or as a fill in the element's color with a black outline, and with square or rounded
 * corners.
 */
package com.talrarex.util.drawImage;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;

/**
 * Rysuje prostokąt o podanym narożniku, szerokości i wysokości,
 * opcjonalnie zaokrąglony i wypełniony (wypełniony dostaje czarną ramkę).
 */
public class Prostokat extends Element {

    private Point2D naroznik;
    private double szerokosc;
    private double wysokosc;
    private BasicStroke stroke;
    private boolean zaokraglony;
    private boolean wypelniony;

    public Prostokat(Point2D n, double s, double w, float pw, boolean zao, boolean wyp) {
        naroznik = n;
        szerokosc = s;
        wysokosc = w;
        stroke = new BasicStroke(pw);
        zaokraglony = zao;
        wypelniony = wyp;
    }

    @Override
    public void paint(Graphics2D g2d) {
        // Casting truncates toward zero, so a corner at 10.9 is drawn from pixel 10; width and
        // height are cut to whole pixels the same way below.
        int x1 = (int) naroznik.getX();
        int y1 = (int) naroznik.getY();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setStroke(stroke);
        g2d.setColor(getColor());
        if (wypelniony) {
            if (zaokraglony) {
                // Rounded corners use a fixed 7-pixel arc width and height, whatever the rectangle
                // size.
                g2d.fillRoundRect(x1, y1, (int) szerokosc, (int) wysokosc, 7, 7);
                // The outline is drawn after the fill so it sits on top; the graphics color stays
                // black after this call.
                g2d.setColor(Color.BLACK);
                g2d.drawRoundRect(x1, y1, (int) szerokosc, (int) wysokosc, 7, 7);
            } else {
                g2d.fillRect(x1, y1, (int) szerokosc, (int) wysokosc);
                g2d.setColor(Color.BLACK);
                g2d.drawRect(x1, y1, (int) szerokosc, (int) wysokosc);
            }
        } else {
            if (zaokraglony) {
                g2d.drawRoundRect(x1, y1, (int) szerokosc, (int) wysokosc, 7, 7);
            } else {
                g2d.drawRect(x1, y1, (int) szerokosc, (int) wysokosc);
            }
        }
    }
}
