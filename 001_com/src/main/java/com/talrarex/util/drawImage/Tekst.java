/*
 * Draws a string rotated by an angle about a point, in one of two layouts chosen by whether a box
 * size is set. Without a box, the text is centered on the point if it fits szer_war; otherwise it
 * is split by pixel width into two lines, with "..." marking any text that is left out. With a
 * box, the box is centered on the point and text starts from its top-left corner plus 3 px
 * padding. Lines break per character or on spaces and are cut to as many as the box height holds.
 * Each layout saves the graphics transform before rotating and restores it afterwards.
 */
package com.talrarex.util.drawImage;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Klasa rysująca tekst na obrazku, obrócony o podany kąt wokół punktu startowego.
 */
public class Tekst extends Element {

    private String tekst;
    private Point2D start;
    private double kat;
    private String fontName;
    private int fontSize;
    private int fontStyle;
    /**
     * Box width and height for the boxed layout; the first constructor leaves them 0, which makes
     * paint use the unboxed layout.
     */
    private double szer_max;
    private double wys_max;
    /**
     * Available width for the unboxed layout, such as the length of a line the text is drawn
     * along.
     */
    private double szer_war;

    public Tekst(String te, Point2D st, double ka, double szer) {
        tekst = te;
        start = st;
        kat = ka;
        szer_war = szer;
        // Default font is 14 pt plain; setFont replaces all three values, and they take effect on
        // the next paint.
        fontName = "lucida sans regular";
        fontSize = 14;
        fontStyle = Font.PLAIN;
        szer_max = 0;
        wys_max = 0;
    }

    public Tekst(String te, Point2D st, double ka, double szer_max, double wys_max) {
        tekst = te;
        start = st;
        kat = ka;
        fontName = "lucida sans regular";
        fontSize = 14;
        fontStyle = Font.PLAIN;
        this.szer_max = szer_max;
        this.wys_max = wys_max;
    }

    public void setFont(String name, int style, int size) {
        fontName = name;
        fontSize = size;
        fontStyle = style;
    }

    @Override
    public void paint(Graphics2D g2d) {
        int x = (int) start.getX();
        int y = (int) start.getY();
        int offset = 3;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setColor(getColor());

        if (tekst != null && tekst != "") {
            /*Dzielenie tekstu:
             *obliczane sa wysokosc i dlugosc tekstu
             *porownywane z szerokoscia i wysokoscia elementu lub dla tranzycji z dlugoscia linii
             *tekst dzielony jest na wiersze
             *po przekroczeniu dopuszczalnej liczby wierszy tekst jest przycinany
             */
            Font font1 = new Font(fontName, fontStyle, fontSize);
            g2d.setFont(font1);
            FontMetrics fm = g2d.getFontMetrics();
            int ascent = fm.getMaxAscent();
            int descent = fm.getMaxDescent();

            // Either box size being zero or negative selects the unboxed layout.
            if (szer_max <= 0 || wys_max <= 0) {
                int msg_width = fm.stringWidth(tekst);
                if (szer_war >= msg_width) {
                    int msg_x = x - (msg_width / 2);
                    // Shifts the baseline so the glyphs straddle y: with max ascent 14 and max
                    // descent 4, msg_y = y - 2 + 7 = y + 5.
                    int msg_y = y - (descent / 2) + (ascent / 2);

                    AffineTransform tr = g2d.getTransform();
                    g2d.rotate(kat, x, y);

                    g2d.drawString(tekst, msg_x, msg_y);

                    g2d.setTransform(tr);
                } else {
                    // Greedy split: each pass keeps the longest prefix that fits szer_war minus
                    // 3px padding on each side, then repeats on the rest. A local copy of the
                    // text is shortened as it goes.
                    ArrayList<String> tmp = new ArrayList<String>();
                    String reszta = tekst;
                    boolean tnieto = true;
                    // The loop ends when the remainder is empty, because no prefix is then tried.
                    // It also ends when even the remainder's first character is too wide, and that
                    // remainder is not added.
                    while (tnieto) {
                        tnieto = false;
                        for (int i = 0; i < reszta.length(); i++) {
                            if (fm.stringWidth(reszta.substring(0, reszta.length() - i)) <= szer_war - (offset * 2)) {
                                tmp.add(reszta.substring(0, reszta.length() - i));
                                reszta = reszta.substring(reszta.length() - i);
                                tnieto = true;
                                break;
                            }
                        }
                    }
                    // Only the first two pieces are drawn: with three or more, "..." goes on the
                    // second to show text was dropped. Padding with empty strings keeps get(1)
                    // valid when there are fewer than two pieces.
                    if (tmp.size() > 2) {
                        tmp.set(1, tmp.get(1) + "...");
                    }
                    while (tmp.size() < 2) {
                        tmp.add("");
                    }
                    int msg1_width = fm.stringWidth(tmp.get(0));
                    int msg1_x = x - (msg1_width / 2);
                    int msg1_y = y - (descent / 2) + (ascent / 2);
                    int msg2_width = fm.stringWidth(tmp.get(1));
                    int msg2_x = x - (msg2_width / 2);
                    int msg2_y = y - (descent / 2) + (ascent / 2);

                    AffineTransform tr = g2d.getTransform();
                    g2d.rotate(kat, x, y);

                    // Both lines share one centered baseline; the first is lifted by 3 px and the
                    // second lowered by the font size plus 3 px, so the pair sits around y.
                    g2d.drawString(tmp.get(0), msg1_x, msg1_y - offset);
                    g2d.drawString(tmp.get(1), msg2_x, msg2_y + fontSize + offset);

                    g2d.setTransform(tr);
                }
            } else {
                //tekst okreslony szer i wys (nie moze wychodzic poza okreslony rozmiar)
                if (tekst.indexOf(" ") == -1) {
                    //brak spacji - podzial co znak
                    ArrayList<String> tmp = new ArrayList<String>();
                    // Same greedy per-character split as the unboxed layout, here measured against
                    // the box width, used when the text has no spaces.
                    String reszta = tekst;
                    boolean tnieto = true;
                    while (tnieto) {
                        tnieto = false;
                        for (int i = 0; i < reszta.length(); i++) {
                            if (fm.stringWidth(reszta.substring(0, reszta.length() - i)) <= szer_max - (offset * 2)) {
                                tmp.add(reszta.substring(0, reszta.length() - i));
                                reszta = reszta.substring(reszta.length() - i);
                                tnieto = true;
                                break;
                            }
                        }
                    }
                    // The box is centered on start, so x minus half its width is its left edge.
                    // The first baseline sits one ascent below the box top, and both are inset by
                    // 3 px.
                    int msg_x = x - ((int) szer_max / 2) + offset;
                    int msg_y = y - (descent / 2) + ascent - ((int) wys_max / 2) + offset;
                    // The number of lines that fit is truncated: a 50 px box with a 17 px line
                    // height holds 2, and fewer are drawn when the text has fewer lines.
                    int linie = (int) (wys_max / g2d.getFontMetrics().getHeight());
                    if (tmp.size() <= linie) {
                        linie = tmp.size();
                    }
                    AffineTransform tr = g2d.getTransform();
                    g2d.rotate(kat, x, y);
                    for (int i = 0; i < linie; i++) {
                        g2d.drawString(tmp.get(i), msg_x, msg_y + i * g2d.getFontMetrics().getHeight());
                    }
                    g2d.setTransform(tr);
                } else {
                    //podzial na spacjach - uwzglednia szerokosc i wysokosc elementu
                    int maxWidth = (int) (szer_max - (offset * 2));
                    List<String> lines = new ArrayList<String>();
                    String[] words = tekst.split("\\s");
                    StringBuilder line = new StringBuilder();
                    for (String word : words) {
                        int wordWidth = fm.stringWidth(word);
                        int lineWidth = fm.stringWidth(line.toString());
                        // A word joins the current line only while its width plus the line's width
                        // is strictly under maxWidth; the joining space is not measured.
                        if ((wordWidth + lineWidth) < maxWidth) {
                            if (line.length() > 0) {
                                line.append(" ");
                            }
                            line.append(word);
                        } else {
                            if (line.length() > 0) {
                                lines.add(line.toString());
                                line = new StringBuilder();
                            }
                            // A single word wider than a whole line is shortened with trimText and
                            // put on a line of its own, so the next word starts a fresh line.
                            if (wordWidth > maxWidth) {
                                lines.add(trimText(word, maxWidth, fm));
                            } else {
                                line.append(word);
                            }
                        }
                    }
                    if (line.length() > 0) {
                        lines.add(line.toString());
                    }

                    int msg_x = x - ((int) szer_max / 2) + offset;
                    int msg_y = y - (descent / 2) + ascent - ((int) wys_max / 2) + offset;
                    int linie = (int) (wys_max / g2d.getFontMetrics().getHeight());
                    if (lines.size() <= linie) {
                        linie = lines.size();
                    }
                    AffineTransform tr = g2d.getTransform();
                    g2d.rotate(kat, x, y);
                    for (int i = 0; i < linie; i++) {
                        g2d.drawString(lines.get(i), msg_x, msg_y + i * g2d.getFontMetrics().getHeight());
                    }
                    g2d.setTransform(tr);
                }
            }
        }
    }

    /**
     * Drops characters from the end until the prefix plus "..." fits maxWidth. Example: with
     * maxWidth 50 and "..." 9 px wide, it keeps the longest prefix of at most 41 px. If no prefix
     * fits, the whole text is returned unshortened.
     */
    private String trimText(String text, int maxWidth, FontMetrics fm) {
        int dotsWitdh = fm.stringWidth("...");
        for (int i = 0; i < text.length(); i++) {
            if (fm.stringWidth(text.substring(0, text.length() - i)) <= maxWidth - dotsWitdh) {
                return text.substring(0, text.length() - i) + "...";
            }
        }
        return text;
    }
}
