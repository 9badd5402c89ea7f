/*
 * Draws an arrow as a polyline from a start point through optional bend points to an end point,
 * with a filled head at the end turned along the last segment. With bends, the constructor finds
 * the longest segment once and keeps copies of its endpoints. obliczSrodek, obliczKatTekstu and
 * obliczDlugosc work on that segment, or on the straight start-to-end line when there are no
 * bends, so a label can follow the longest straight run.
 */
package com.talrarex.util.drawImage;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * Obiekt rysuje strzałkę od punktu początkowego do końcowego,
 * opcjonalnie przez tablicę punktów zakrętów.
 */
public class Strzalka extends Element {

    private Point2D start;
    private Point2D koniec;
    private BasicStroke stroke;
    private Point2D[] zakrety;
    /**
     * Endpoints of the longest segment, set only by the constructor that takes bends; null for a
     * straight arrow, whose queries never read it.
     */
    private Point2D[] odcinekNajdluzszy;

    public Strzalka(Point2D st, Point2D ko, float pw) {
        start = st;
        koniec = ko;
        zakrety = new Point2D[0];
        stroke = new BasicStroke(pw);
    }

    public Strzalka(Point2D st, Point2D ko, Point2D[] za, float pw) {
        start = st;
        koniec = ko;
        zakrety = za;
        stroke = new BasicStroke(pw);
        odcinekNajdluzszy = obliczNajdluzszyOdcinek().clone();
    }

    private Point2D[] obliczNajdluzszyOdcinek() {
        Point2D[] odcinekNajdluzszy_tmp = new Point2D[2];
        // Starts with start-to-first-bend as the best candidate; comparisons use strict <, so on
        // equal lengths the earlier segment wins. Example: start (0,0), bends (0,10),(30,10), end
        // (30,0) give lengths 10, 30, 10, so the middle segment is chosen.
        double dlugosc_tmp = start.distance(zakrety[0]);
        odcinekNajdluzszy_tmp[0] = (Point2D) start.clone();
        odcinekNajdluzszy_tmp[1] = (Point2D) zakrety[0].clone();
        for (int i = 0; i < zakrety.length - 1; i++) {
            if (dlugosc_tmp < zakrety[i].distance(zakrety[i + 1])) {
                dlugosc_tmp = zakrety[i].distance(zakrety[i + 1]);
                odcinekNajdluzszy_tmp[0] = (Point2D) zakrety[i].clone();
                odcinekNajdluzszy_tmp[1] = (Point2D) zakrety[i + 1].clone();
            }
        }
        if (dlugosc_tmp < zakrety[zakrety.length - 1].distance(koniec)) {
            dlugosc_tmp = zakrety[zakrety.length - 1].distance(koniec);
            odcinekNajdluzszy_tmp[0] = (Point2D) zakrety[zakrety.length - 1].clone();
            odcinekNajdluzszy_tmp[1] = (Point2D) koniec.clone();
        }
        return odcinekNajdluzszy_tmp;
    }

    public Point2D obliczSrodek(double offset) {
        double pX, pY, kX, kY;
        if (zakrety.length == 0) {
            pX = start.getX();
            pY = start.getY();
            kX = koniec.getX();
            kY = koniec.getY();
        } else {
            pX = odcinekNajdluzszy[0].getX();
            pY = odcinekNajdluzszy[0].getY();
            kX = odcinekNajdluzszy[1].getX();
            kY = odcinekNajdluzszy[1].getY();
        }
        double cX = (pX + kX) / 2;
        double cY = (pY + kY) / 2;
        double kat_tmp = obliczKatTekstu();
        // After the flip in obliczKatTekstu, values above π/2 and values in (-π/2, 0) mean the
        // same tilt, rising to the right on screen where y grows downward. The point moves left
        // for that tilt and right otherwise, and always moves up by offset. Example: segment
        // (0,0)-(40,0) with offset 5 gives center (20,0) and result (25,-5).
        if ((kat_tmp > (Math.PI / 2)) || (kat_tmp > (-Math.PI / 2) && kat_tmp < 0)) {
            cX -= offset;
        } else {
            cX += offset;
        }
        cY -= offset;
        return new Point2D.Double(cX, cY);
    }

    /**
     * Returns the direction from po to ko in radians, in (-π, π]; with y growing downward,
     * positive angles turn clockwise on screen.
     */
    private double obliczKatDowoly(Point2D po, Point2D ko) {
        double pX = po.getX();
        double pY = po.getY();
        double kX = ko.getX();
        double kY = ko.getY();
        //uwaga, uzycie odwrotne parametrów, żeby kąt zachowywał się wg oczekiwań
        return Math.atan2(kY - pY, kX - pX);
    }

    public double obliczKat() {
        if (zakrety.length == 0) {
            return obliczKatDowoly(start, koniec);
        } else {
            return obliczKatDowoly(zakrety[zakrety.length - 1], koniec);
        }
    }

    public double obliczKatTekstu() {
        if (zakrety.length == 0) {
            double kat_tmp = obliczKatDowoly(start, koniec);
            // Leftward angles are turned by π so text along the line never reads upside down.
            // Example: start (0,0), end (-10,0) gives π, which becomes 2π, the same direction as
            // 0.
            if (kat_tmp < -Math.PI / 2 || kat_tmp > Math.PI / 2) {
                kat_tmp += Math.PI;
            }
            return kat_tmp;
        } else {
            double kat_tmp = obliczKatDowoly(odcinekNajdluzszy[0], odcinekNajdluzszy[1]);
            if (kat_tmp < -Math.PI / 2 || kat_tmp > Math.PI / 2) {
                kat_tmp += Math.PI;
            }
            return kat_tmp;
        }
    }

    public double obliczDlugosc() {
        if (zakrety.length == 0) {
            return start.distance(koniec);
        } else {
            return odcinekNajdluzszy[0].distance(odcinekNajdluzszy[1]);
        }
    }

    @Override
    public void paint(Graphics2D g2d) {
        int x1 = (int) start.getX();
        int y1 = (int) start.getY();
        int x2 = (int) koniec.getX();
        int y2 = (int) koniec.getY();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setStroke(stroke);
        g2d.setColor(getColor());

        if (zakrety.length == 0) {
            g2d.drawLine(x1, y1, x2, y2);
        } else {
            g2d.drawLine(x1, y1, (int) zakrety[0].getX(), (int) zakrety[0].getY());
            g2d.drawLine((int) zakrety[zakrety.length - 1].getX(), (int) zakrety[zakrety.length - 1].getY(), x2, y2);
            for (int i = 0; i < zakrety.length - 1; i++) {
                g2d.drawLine((int) zakrety[i].getX(), (int) zakrety[i].getY(), (int) zakrety[i + 1].getX(), (int) zakrety[i + 1].getY());
            }
        }

        // The transform is saved so the rotation for the head is undone at the end and does not
        // carry into later drawing. The head always uses a 1-pixel stroke, whatever the line
        // width.
        AffineTransform tr = g2d.getTransform();
        BasicStroke stroke_tmp = new BasicStroke(1);
        g2d.setStroke(stroke_tmp);
        g2d.rotate(obliczKat(), x2, y2);
        Polygon trojkat = new Polygon();
        // Head shape in unrotated coordinates: the tip at the end point, barbs 8 px back and 4 px
        // to each side, and a notch 5 px back. It is then rotated about the tip.
        trojkat.addPoint(x2, y2);
        trojkat.addPoint(x2 - 8, y2 - 4);
        trojkat.addPoint(x2 - 5, y2);
        trojkat.addPoint(x2 - 8, y2 + 4);
        g2d.fillPolygon(trojkat);
        g2d.drawPolygon(trojkat);
        g2d.setTransform(tr);
    }
}
