/*
 * Lays out and renders a swim-lane process map: participants become lanes stacked top to bottom
 * with a title column on the left, activities become fixed-size boxes inside their lane, and
 * transitions become arrows between box edges. Callers fill the lists through the add methods and
 * then call createProces. createProces runs setMapSize, setActivities, setTransitions and
 * refreshProces in that order, because each step reads values the previous one stored on the
 * participants, activities or transitions. Box colours and arrow styles come from the active and
 * history id lists. drawProces and getProcesStream work only after refreshProces has created mapa.
 */
package com.talrarex.util.drawImage;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Point2D;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Activity points as supplied are relative to their lane, with x measured from the lane's left
 * edge and y from the lane's top. The Global points, and everything drawn, are image pixels:
 * shifted right by szer_tytul and down by the heights of the lanes above. Transition bend points
 * get only the x shift, so their y is used as given.
 */
public class Proces
{

	DrawImageMap drawImage;
	/**
	 * Ids of activities currently in progress; an id may appear more than once, and
	 * delActiveListEntry removes every copy.
	 */
	private ArrayList<String> ActiveList;
	/**
	 * Ids of performed activities in the order added; czyObokSiebie relies on that order to decide
	 * which transitions count as taken.
	 */
	private ArrayList<String> HistoryList;
	private ArrayList<Activities> ActivitiesList;
	private ArrayList<Participant> ParticipantList;
	private ArrayList<Transition> TransitionList;
	private Obrazek mapa;
	/**
	 * Image size in pixels, computed by setMapSize and handed to the Obrazek constructor in
	 * refreshProces.
	 */
	private int szer_mapy;
	private int wys_mapy;
	private double szer_activity = 155; // szerokoæ aktywnoœci
	private double wys_activity = 55; // wysokoœæ aktywnoœci
	private double szer_tytul = 50; // szerokoœæ w jakiej bêdzie wypisana nazwa
	private double min_szer_uczest = 800;
	/**
	 * Only ever increased by setMapSize and never set back to min_szer_uczest, so repeated
	 * createProces calls keep the widest value seen.
	 */
	private double szer_uczest = min_szer_uczest; // minimalna szerokoœæ
	// obszaru w jakim beda
	// uczestnicy. (Dok³adana do
	// niej zostanie szerokoœci
	// aktywnoœci).
	// Pozosta³a czêœæ
	// szerokoœci procesu to
	// powierzchnia na opisy.
	private double min_wys_uczest = 150; // minimalna wysokosc obszaru uczestnika
	private Color kolor_ramki = Color.BLACK; // kolor ramek i nazw uczestnikow
	private Color kolor_ramki_nazwy = new Color(220, 220, 220);

	private Color kolor_tekstu_activity = Color.BLACK;
	/**
	 * drawActivities uses kolor_activity_aktualnej for active ids, kolor_activity_dowyboru for
	 * targets of transitions leaving an active activity, kolor_activity_wykonanej for ids in
	 * history, and kolor_activity_pozostalych otherwise.
	 */
	private Color kolor_activity_wykonanej = new Color(188, 247, 191);
	private Color kolor_activity_aktualnej = new Color(251, 173, 173);
	private Color kolor_activity_dowyboru = new Color(248, 242, 14);
	private Color kolor_activity_pozostalych = new Color(200, 200, 250);
	/**
	 * kolor_strzalki_warunek_else marks conditional transitions out of an active activity; the
	 * other two split the remaining arrows by whether their ends are adjacent in the history.
	 */
	private Color kolor_strzalki_warunek_else = new Color(255, 163, 0);
	private Color kolor_strzalki_wykonanej = new Color(27, 29, 109);
	private Color kolor_strzalki_nie_wykonanej = new Color(51, 104, 196);
	/**
	 * The constructor sets one-pixel frames, two-pixel arrows for transitions whose ends are
	 * adjacent in history, and one-pixel arrows otherwise.
	 */
	private int grubosc_ramki; // szerokoœæ linii
	private int grubosc_ramki_activity;
	private int grubosc_strzalki_wykonanej;
	private int grubosc_strzalki_zwyklej;

	/**
	 * Starts with empty lists; mapa stays null until refreshProces, so the drawing methods cannot
	 * be used straight after construction.
	 */
	public Proces()
	{
		ActiveList = new ArrayList<String>();
		HistoryList = new ArrayList<String>();
		ActivitiesList = new ArrayList<Activities>();
		ParticipantList = new ArrayList<Participant>();
		TransitionList = new ArrayList<Transition>();
		grubosc_ramki = 1;
		grubosc_ramki_activity = 1;
		grubosc_strzalki_wykonanej = 2;
		grubosc_strzalki_zwyklej = 1;
	}

	/**
	 * Sizes each lane and the whole image from the lane-relative coordinates. Each lane height
	 * starts at min_wys_uczest and grows to the lowest activity bottom plus a 10 pixel margin: an
	 * activity at y = 120 gives 120 + 55 + 10 = 185. The lane width grows the same way from
	 * activity x values and from raw transition points.
	 */
	private void setMapSize()
	{
		int offset = 10; // zapas
		// wyliczanie wymiarow uczestnikow
		for (int i = 0; i < ParticipantList.size(); i++)
		{
			// Resetting to the minimum first lets a lane shrink again on a repeated call;
			// szer_uczest gets no such reset.
			ParticipantList.get(i).setParticipantHeight(min_wys_uczest);
			for (int k = 0; k < ActivitiesList.size(); k++)
			{
				// An activity whose participant id matches no lane adds height to no lane.
				if (ParticipantList.get(i).getParticipantId().compareTo(
				        ActivitiesList.get(k).getParticipantId()) == 0)
				{
					double tmp_Y;
					tmp_Y = ActivitiesList.get(k).getAiPoints().getY();
					if (ParticipantList.get(i).getParticipantHeight() < tmp_Y
					        + wys_activity + offset)
					{
						ParticipantList.get(i).setParticipantHeight(
						        tmp_Y + wys_activity + offset);
					}
				}
			}
		}
		// wyliczanie szerokoœci wszystkich uczestników
		for (int k = 0; k < ActivitiesList.size(); k++)
		{
			double tmp_X;
			tmp_X = ActivitiesList.get(k).getAiPoints().getX();
			if (szer_uczest < tmp_X + szer_activity + offset)
			{
				szer_uczest = tmp_X + szer_activity + offset;
			}
		}
		// dostosowanie do punktów przejœæ
		for (int i = 0; i < TransitionList.size(); i++)
		{
			if (TransitionList.get(i).getTransitionPoints() != null)
			{
				for (int k = 0; k < TransitionList.get(i).getTransitionPoints().length; k++)
				{
					Point2D tmp = TransitionList.get(i).getTransitionPoints()[k];
					// Transition points are kept in lane coordinates without the title column, so
					// they are used as they are. The shift by szer_tytul is applied only to copies
					// used for layout and drawing.
					double tmp_X = tmp.getX();
					double tmp_Y = tmp.getY();
					// A transition point is a single position, so only the margin is added, not an
					// activity width.
					if (szer_uczest < tmp_X + +offset)
					{
						szer_uczest = tmp_X + +offset;
					}
				}
			}
		}
		// Height is the frame width plus every lane height: lanes of 150 and 185 give 1 + 150 +
		// 185 = 336. Width is the lane area plus the title column plus three frame widths: 800 +
		// 50 + 3 = 853.
		wys_mapy = grubosc_ramki;
		for (int i = 0; i < ParticipantList.size(); i++)
		{
			wys_mapy += (int) ParticipantList.get(i).getParticipantHeight();
		}
		szer_mapy = (int) szer_uczest + (int) szer_tytul + 3 * grubosc_ramki;
	}

	/**
	 * Converts each activity's lane-relative corner into image coordinates in a cloned
	 * AiPointsGlobal, leaving AiPoints as it was, and stores the box centre as AiPointsText.
	 * Example: an activity at (100, 20) in the second lane, below a 150 pixel lane, becomes (150,
	 * 170) with text at (227.5, 197.5). It needs the lane heights set by setMapSize.
	 */
	private void setActivities()
	{
		for (int i = 0; i < ActivitiesList.size(); i++)
		{
			// The last matching lane wins; with no match the index stays 0 and the activity is
			// placed in the first lane.
			int ParticipantIndex = 0;
			for (int j = 0; j < ParticipantList.size(); j++)
			{
				if (ParticipantList.get(j).getParticipantId().compareTo(
				        ActivitiesList.get(i).getParticipantId()) == 0)
					ParticipantIndex = j;
			}
			ActivitiesList.get(i).setAiPointsGlobal(
			        (MyPoint2D) ActivitiesList.get(i).getAiPoints().clone());
			double odleglosc_tmp = 0;
			if (ParticipantIndex > 0)
			{
				for (int z = 0; z < ParticipantIndex; z++)
					odleglosc_tmp += ParticipantList.get(z).getParticipantHeight();
			}
			ActivitiesList.get(i).getAiPointsGlobal().setLocation(
			        szer_tytul + ActivitiesList.get(i).getAiPointsGlobal().getX(),
			        odleglosc_tmp + ActivitiesList.get(i).getAiPointsGlobal().getY());
			ActivitiesList.get(i).setAiPointsText(
			        new MyPoint2D(ActivitiesList.get(i).getAiPointsGlobal().getX()
			                + szer_activity / 2, ActivitiesList.get(i).getAiPointsGlobal()
			                .getY()
			                + wys_activity / 2));
		}
	}

	/**
	 * For each transition, finds where the arrow leaves the source box and enters the target box,
	 * and stores these through setFromPoint and setToPoint. Both activity ids must resolve through
	 * findAiPointGlobal, or the clone call fails on null. Boxes that overlap in x or y get
	 * straight vertical or horizontal ends; other cases use where a box edge crosses the line
	 * towards the other centre or the nearest bend point.
	 */
	private void setTransitions()
	{
		for (int i = 0; i < TransitionList.size(); i++)
		{
			Point2D punkt_startu = (Point2D) findAiPointGlobal(
			        TransitionList.get(i).getActivityFromId()).clone();
			Point2D punkt_konca = (Point2D) findAiPointGlobal(
			        TransitionList.get(i).getActivityToId()).clone();
			// Move both points from the top-left corner to the box centre.
			punkt_startu.setLocation(punkt_startu.getX() + szer_activity / 2,
			        punkt_startu.getY() + wys_activity / 2);
			punkt_konca.setLocation(punkt_konca.getX() + szer_activity / 2,
			        punkt_konca.getY() + wys_activity / 2);
			// Each row holds the two ends of one box edge: 0 top, 1 left, 2 bottom, 3 right.
			Point2D[][] punktyStartu = new Point2D[4][2];
			Point2D[][] punktyKonca = new Point2D[4][2];
			punktyStartu[0][0] = new Point2D.Double(punkt_startu.getX() - szer_activity / 2,
			        punkt_startu.getY() - wys_activity / 2);
			punktyStartu[0][1] = new Point2D.Double(punkt_startu.getX() + szer_activity / 2,
			        punkt_startu.getY() - wys_activity / 2);
			punktyStartu[1][0] = new Point2D.Double(punkt_startu.getX() - szer_activity / 2,
			        punkt_startu.getY() - wys_activity / 2);
			punktyStartu[1][1] = new Point2D.Double(punkt_startu.getX() - szer_activity / 2,
			        punkt_startu.getY() + wys_activity / 2);
			punktyStartu[2][0] = new Point2D.Double(punkt_startu.getX() - szer_activity / 2,
			        punkt_startu.getY() + wys_activity / 2);
			punktyStartu[2][1] = new Point2D.Double(punkt_startu.getX() + szer_activity / 2,
			        punkt_startu.getY() + wys_activity / 2);
			punktyStartu[3][0] = new Point2D.Double(punkt_startu.getX() + szer_activity / 2,
			        punkt_startu.getY() + wys_activity / 2);
			punktyStartu[3][1] = new Point2D.Double(punkt_startu.getX() + szer_activity / 2,
			        punkt_startu.getY() - wys_activity / 2);
			punktyKonca[0][0] = new Point2D.Double(
			        punkt_konca.getX() - szer_activity / 2, punkt_konca.getY() - wys_activity
			                / 2);
			punktyKonca[0][1] = new Point2D.Double(
			        punkt_konca.getX() + szer_activity / 2, punkt_konca.getY() - wys_activity
			                / 2);
			punktyKonca[1][0] = new Point2D.Double(
			        punkt_konca.getX() - szer_activity / 2, punkt_konca.getY() - wys_activity
			                / 2);
			punktyKonca[1][1] = new Point2D.Double(
			        punkt_konca.getX() - szer_activity / 2, punkt_konca.getY() + wys_activity
			                / 2);
			punktyKonca[2][0] = new Point2D.Double(
			        punkt_konca.getX() - szer_activity / 2, punkt_konca.getY() + wys_activity
			                / 2);
			punktyKonca[2][1] = new Point2D.Double(
			        punkt_konca.getX() + szer_activity / 2, punkt_konca.getY() + wys_activity
			                / 2);
			punktyKonca[3][0] = new Point2D.Double(
			        punkt_konca.getX() + szer_activity / 2, punkt_konca.getY() + wys_activity
			                / 2);
			punktyKonca[3][1] = new Point2D.Double(
			        punkt_konca.getX() + szer_activity / 2, punkt_konca.getY() - wys_activity
			                / 2);
			// These keep the default MyPoint2D if no rule below finds a point.
			MyPoint2D punkt_startu2 = new MyPoint2D();
			MyPoint2D punkt_konca2 = new MyPoint2D();
			// punkt_konca_tmp is where the source box aims, and punkt_startu_tmp is where the
			// target box is reached from; without bend points these are the target and source
			// centres.
			Point2D punkt_startu_tmp = (Point2D)punkt_startu.clone();
			Point2D punkt_konca_tmp = (Point2D)punkt_konca.clone();
			boolean punkty_posrednie = false;
			// je¿eli jest jakiœ punkt (lub wiêcej punktów poœrednich) punkty_posrednie zmieniamy na true
			if (TransitionList.get(i).getTransitionPoints() != null
					&& TransitionList.get(i).getTransitionPoints().length > 0)
			{
				punkty_posrednie = true;
				// przesuniecie punktow posrednich o szerokosc kolumny z nazwami
				MyPoint2D[] punkty_tmp = przesunPunkty(TransitionList.get(i).getTransitionPoints());
				// do obliczen "z ktorej strony" uzywamy pierwszego i ostatniego punktu posredniego
				punkt_konca_tmp=punkty_tmp[0];
				punkt_startu_tmp=punkty_tmp[punkty_tmp.length-1];
			}
			boolean st_kat = false;
			boolean ko_kat = false;
			// pierwszy punkt wykraczaja poza szerokosc
			if (punktyStartu[0][0].getX() < punkt_konca_tmp.getX()
					&& punkt_konca_tmp.getX() < punktyStartu[0][1].getX())
			{
				if (punkt_konca_tmp.getY() < punktyStartu[0][0].getY())
					punkt_startu2 = new MyPoint2D(punkt_konca_tmp.getX(),
							punktyStartu[0][0].getY());
				else
					punkt_startu2 = new MyPoint2D(punkt_konca_tmp.getX(),
							punktyStartu[1][1].getY());
				st_kat = true;
			}
			// The same test on the y range gives an exit on the left or right edge at the aim
			// point's y; a point inside the box passes both tests and this one overrides.
			if (punktyStartu[0][0].getY() < punkt_konca_tmp.getY()
					&& punkt_konca_tmp.getY() < punktyStartu[1][1].getY())
			{
				if (punkt_konca_tmp.getX() < punktyStartu[0][0].getX())
					punkt_startu2 = new MyPoint2D(punktyStartu[0][0].getX(),
							punkt_konca_tmp.getY());
				else
					punkt_startu2 = new MyPoint2D(punktyStartu[0][1].getX(),
							punkt_konca_tmp.getY());
				st_kat = true;
			}
			// sparawdzamy czy ostatni punkt (przed strza³k¹) wykracza poza szerokoœæ
			if (punktyKonca[0][0].getX() < punkt_startu_tmp.getX()
					&& punkt_startu_tmp.getX() < punktyKonca[0][1].getX())
			{
				// jesli bylo cos pomiedzy bierzemy ostatni punkt z pomiedzy
				if(punkty_posrednie == true)
				{
					if (punkt_startu_tmp.getY() < punktyKonca[0][0].getY())
						punkt_konca2 = new MyPoint2D(punkt_startu_tmp.getX(),
								punktyKonca[0][0].getY());
					else
						punkt_konca2 = new MyPoint2D(punkt_startu_tmp.getX(),
								punktyKonca[1][1].getY());
				}
				// jesli nie to bierzemy od razu punkt startowy
				else
				{
					// Without bend points punkt_konca_tmp is the target centre. The arrow enters
					// at the target's centre x: on the top edge when that centre is below the
					// source's top, otherwise on the bottom edge. With the start point chosen
					// above, this gives a vertical arrow.
					if (punkt_konca_tmp.getY() > punktyStartu[0][0].getY())
						punkt_konca2 = new MyPoint2D(punkt_konca_tmp.getX(),
								punktyKonca[0][0].getY());
					else
						punkt_konca2 = new MyPoint2D(punkt_konca_tmp.getX(),
								punktyKonca[1][1].getY());
				}
				ko_kat = true;
			}
			if (punktyKonca[0][0].getY() < punkt_startu_tmp.getY()
					&& punkt_startu_tmp.getY() < punktyKonca[1][1].getY())
			{
				// jesli bylo cos pomiedzy bierzemy ostatni punkt z pomiedzy
				if (punkty_posrednie == true)
				{
					if (punkt_startu_tmp.getX() < punktyKonca[0][0].getX())
						punkt_konca2 = new MyPoint2D(
								punktyKonca[0][0].getX(), punkt_startu_tmp.getY());
					else
						punkt_konca2 = new MyPoint2D(
								punktyKonca[0][1].getX(), punkt_startu_tmp.getY());
				}
				// jesli nie to bierzemy od razu punkt startowy
				else
				{
					// The arrow enters the target's left edge when the target centre is right of
					// the source's left edge, otherwise the right edge, at the target centre's y;
					// this matches the horizontal start.
					if (punkt_konca_tmp.getX() > punktyStartu[0][0].getX())
						punkt_konca2 = new MyPoint2D(
								punktyKonca[0][0].getX(), punkt_konca_tmp.getY());
					else
						punkt_konca2 = new MyPoint2D(
								punktyKonca[0][1].getX(), punkt_konca_tmp.getY());
				}
				ko_kat = true;
			}
			// An end not fixed above takes the crossing of a box edge with the segment from the
			// box centre to its aim point; if two edges qualify at a corner, the later index wins.
			// Example: a source centred at (100, 100) aiming at (300, 300) crosses only the bottom
			// edge, at (127.5, 127.5).
			for (int i2 = 0; i2 < 4; i2++)
			{
				if (st_kat == false
						&& null != obliczPrzeciecie(punktyStartu[i2][0],
						        punktyStartu[i2][1], punkt_startu, punkt_konca_tmp))
					punkt_startu2 = (MyPoint2D) obliczPrzeciecie(
					        punktyStartu[i2][0], punktyStartu[i2][1], punkt_startu,
					        punkt_konca_tmp).clone();
				if (ko_kat == false
						&& null != obliczPrzeciecie(punktyKonca[i2][0],
						        punktyKonca[i2][1], punkt_startu_tmp, punkt_konca))
					punkt_konca2 = (MyPoint2D) obliczPrzeciecie(punktyKonca[i2][0],
					        punktyKonca[i2][1], punkt_startu_tmp, punkt_konca).clone();
			}
			TransitionList.get(i).setFromPoint(punkt_startu2);
			TransitionList.get(i).setToPoint(punkt_konca2);
		}
	}

	/**
	 * Intersects segment ab with segment cd in parametric form: r is the position along ab and s
	 * the position along cd, and both must lie in 0..1. Example: ab from (0, 0) to (10, 0) and cd
	 * from (5, -5) to (5, 5) give a denominator of 100, r = s = 0.5 and the point (5, 0). For
	 * parallel segments the denominator is zero, so r and s become NaN or infinite, fail the range
	 * test, and null is returned.
	 */
	private MyPoint2D obliczPrzeciecie(Point2D a, Point2D b, Point2D c, Point2D d)
	{
		// reprezentuje odcinek ab
		double Ax = a.getX();
		double Ay = a.getY();
		double Bx = b.getX();
		double By = b.getY();
		// reprezentuje odcinek cd
		double Cx = c.getX();
		double Cy = c.getY();
		double Dx = d.getX();
		double Dy = d.getY();

		// parametry punktu przeciecia na odcinkach ab (r) i cd (s)
		double r = ((Ay - Cy) * (Dx - Cx) - (Ax - Cx) * (Dy - Cy))
		        / ((Bx - Ax) * (Dy - Cy) - (By - Ay) * (Dx - Cx));

		double s = ((Ay - Cy) * (Bx - Ax) - (Ax - Cx) * (By - Ay))
		        / ((Bx - Ax) * (Dy - Cy) - (By - Ay) * (Dx - Cx));

		if ((0 <= r && r <= 1) && (0 <= s && s <= 1))
		{
			return new MyPoint2D(Ax + r * (Bx - Ax), Ay + r * (By - Ay));
		}
		else
		{
			return null;
		}
	}

	/**
	 * Returns new points moved right by szer_tytul, turning lane-relative bend points into image
	 * coordinates without changing the stored array; an empty input gives an empty result.
	 */
	private MyPoint2D[] przesunPunkty(Point2D[] punkty)
	{
		MyPoint2D[] wynik = new MyPoint2D[punkty.length];
		for (int k = 0; k < punkty.length; k++)
			wynik[k] = new MyPoint2D(punkty[k].getX() + szer_tytul, punkty[k].getY());
		return wynik;
	}

	public void addActiveListEntry(String activeEntry)
	{
		ActiveList.add(activeEntry);
	}

	/**
	 * Removes every equal entry; the index steps back after each removal so the element that slid
	 * into that slot is also checked.
	 */
	public void delActiveListEntry(String activeEntry)
	{
		for (int i = 0; i < ActiveList.size(); i++)
		{
			if (ActiveList.get(i).compareTo(activeEntry) == 0)
			{
				ActiveList.remove(i);
				i--;
			}
		}
	}

	public void addHistoryEntry(String historyEntry)
	{
		HistoryList.add(historyEntry);
	}

	/**
	 * Removes by position, not by id; an index outside the list makes ArrayList throw
	 * IndexOutOfBoundsException.
	 */
	public void delHistoryEntry(int historyEntryIndex)
	{
		HistoryList.remove(historyEntryIndex);
	}

	public void addActivity(Activities activityEntry)
	{
		ActivitiesList.add(activityEntry);
	}

	public void addParticipant(Participant participantEntry)
	{
		ParticipantList.add(participantEntry);
	}

	public void addTransition(Transition transitionEntry)
	{
		TransitionList.add(transitionEntry);
	}

	/**
	 * Returns the global point of the first activity with that id, or null when none matches; the
	 * callers here run after setActivities has filled the global points.
	 */
	private Point2D findAiPointGlobal(String Id)
	{
		for (int i = 0; i < ActivitiesList.size(); i++)
		{
			if (ActivitiesList.get(i).getActivityId().compareTo(Id) == 0)
			{
				return ActivitiesList.get(i).getAiPointsGlobal();
			}
		}
		return null;
	}

	private boolean isInHistory(String Id)
	{
		if (HistoryList.isEmpty())
			return false;
		for (int i = 0; i < HistoryList.size(); i++)
		{
			if (HistoryList.get(i).compareTo(Id) == 0)
			{
				return true;
			}
		}
		return false;
	}

	private boolean isActive(String Id)
	{
		if (ActiveList.isEmpty())
			return false;
		for (int i = 0; i < ActiveList.size(); i++)
		{
			if (ActiveList.get(i).compareTo(Id) == 0)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * True when some transition leads from an active activity to Id, marking Id as a possible next
	 * step.
	 */
	private boolean isNext(String Id)
	{
		for (int i = 0; i < TransitionList.size(); i++)
		{
			if (isActive(TransitionList.get(i).getActivityFromId())
			        && TransitionList.get(i).getActivityToId().compareTo(Id) == 0)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * True if any transition leaving FromId carries a non-empty condition; drawTransitions then
	 * treats every outgoing arrow of that activity as conditional.
	 */
	private boolean isElse(String FromId)
	{
		for (int i = 0; i < TransitionList.size(); i++)
		{
			if (TransitionList.get(i).getActivityFromId().compareTo(FromId) == 0
			        && TransitionList.get(i).getTransitionCondition() != null
			        && TransitionList.get(i).getTransitionCondition().compareTo("") != 0)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * True when the two ids are consecutive history entries in either order: history A, B, C makes
	 * (B, A) adjacent but not (A, C). With fewer than two entries the loop does not run and the
	 * result is false.
	 */
	private boolean czyObokSiebie(String Id1, String Id2)
	{
		for (int i = 0; i < HistoryList.size() - 1; i++)
		{
			if ((0 == HistoryList.get(i).compareTo(Id1) && 0 == HistoryList.get(i + 1)
			        .compareTo(Id2))
			        || (0 == HistoryList.get(i).compareTo(Id2) && 0 == HistoryList.get(
			                i + 1).compareTo(Id1)))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Each lane sits below the previous lanes, offset by their summed heights. A frame in
	 * kolor_ramki covers the lane area to the right of the title column. A rectangle of width
	 * szer_tytul in kolor_ramki_nazwy holds the participant name, rotated by minus 90 degrees and
	 * centred in that cell.
	 */
	private void drawParticipants()
	{
		for (int i = 0; i < ParticipantList.size(); i++)
		{
			double odleglosc_tmp = 0;
			if (i > 0)
			{
				for (int z = 0; z < i; z++)
					odleglosc_tmp += ParticipantList.get(z).getParticipantHeight();
			}
			Prostokat p1 = new Prostokat(new Point2D.Double(szer_tytul + grubosc_ramki,
			        odleglosc_tmp), szer_uczest + grubosc_ramki, ParticipantList.get(i)
			        .getParticipantHeight(), grubosc_ramki, false, false);
			Prostokat p2 = new Prostokat(new Point2D.Double(0, odleglosc_tmp),
			        szer_tytul, ParticipantList.get(i).getParticipantHeight(),
			        grubosc_ramki, false, true);
			Tekst t1 = new Tekst(ParticipantList.get(i).getParticipantName(),
			        new Point2D.Double(szer_tytul / 2, odleglosc_tmp
			                + ParticipantList.get(i).getParticipantHeight() / 2),
			        -Math.PI / 2, ParticipantList.get(i).getParticipantHeight(),
			        szer_tytul);
			p1.setColor(kolor_ramki);
			p2.setColor(kolor_ramki_nazwy);
			t1.setColor(kolor_ramki);
			t1.setFont("arial", Font.PLAIN, 16);
			mapa.dodaj_element(p1);
			mapa.dodaj_element(p2);
			mapa.dodaj_element(t1);
		}
	}

	/**
	 * Chooses one of three styles per transition. If the source is active and this transition or
	 * another one from that source has a condition, the arrow is thin, in
	 * kolor_strzalki_warunek_else, with the condition text laid along it. Otherwise, if the ends
	 * are not adjacent in history, it is thin in kolor_strzalki_nie_wykonanej. Otherwise it is
	 * thicker, in kolor_strzalki_wykonanej. Bend points are shifted here because the stored ones
	 * lack the title column offset.
	 */
	private void drawTransitions()
	{
		for (int i = 0; i < TransitionList.size(); i++)
		{
			Strzalka s1;
			if (isActive(TransitionList.get(i).getActivityFromId())
			        && (isElse(TransitionList.get(i).getActivityFromId()) || (TransitionList
			                .get(i).getTransitionCondition() != null && TransitionList
			                .get(i).getTransitionCondition().compareTo("") != 0)))
			{
				if (TransitionList.get(i).getTransitionPoints() != null)
				{
					s1 = new Strzalka(TransitionList.get(i).getFromPoint(), TransitionList
					        .get(i).getToPoint(), przesunPunkty(TransitionList.get(i)
					        .getTransitionPoints()), grubosc_strzalki_zwyklej);
				}
				else
					s1 = new Strzalka(TransitionList.get(i).getFromPoint(), TransitionList
					        .get(i).getToPoint(), grubosc_strzalki_zwyklej);
				s1.setColor(kolor_strzalki_warunek_else);
				Tekst t3 = new Tekst(TransitionList.get(i).getTransitionCondition(), s1
				        .obliczSrodek(7), s1.obliczKatTekstu(), s1.obliczDlugosc());
				t3.setColor(Color.BLACK);
				t3.setFont("arial", Font.ITALIC, 12);
				mapa.dodaj_element(t3);
			}
			else if (false == czyObokSiebie(TransitionList.get(i).getActivityToId(),
			        TransitionList.get(i).getActivityFromId()))
			{
				if (TransitionList.get(i).getTransitionPoints() != null)
				{
					s1 = new Strzalka(TransitionList.get(i).getFromPoint(), TransitionList
					        .get(i).getToPoint(), przesunPunkty(TransitionList.get(i)
					        .getTransitionPoints()), grubosc_strzalki_zwyklej);
				}
				else
					s1 = new Strzalka(TransitionList.get(i).getFromPoint(), TransitionList
					        .get(i).getToPoint(), grubosc_strzalki_zwyklej);
				s1.setColor(kolor_strzalki_nie_wykonanej);
			}
			else
			{
				if (TransitionList.get(i).getTransitionPoints() != null)
				{
					s1 = new Strzalka(TransitionList.get(i).getFromPoint(), TransitionList
					        .get(i).getToPoint(), przesunPunkty(TransitionList.get(i)
					        .getTransitionPoints()), grubosc_strzalki_wykonanej);
				}
				else
					s1 = new Strzalka(TransitionList.get(i).getFromPoint(), TransitionList
					        .get(i).getToPoint(), grubosc_strzalki_wykonanej);
				s1.setColor(kolor_strzalki_wykonanej);
			}
			mapa.dodaj_element(s1);
		}
	}

	/**
	 * The fill follows the order of the checks, so an id that is both active and in history is
	 * shown as active.
	 */
	private void drawActivities()
	{
		for (int i = 0; i < ActivitiesList.size(); i++)
		{
			String activityId = ActivitiesList.get(i).getActivityId();
			String activityName = ActivitiesList.get(i).getActivityName();
			Prostokat p1 = new Prostokat(ActivitiesList.get(i).getAiPointsGlobal(),
			        szer_activity, wys_activity, grubosc_ramki_activity, true, true);
			Tekst t2 = new Tekst(activityName, ActivitiesList.get(i).getAiPointsText(),
			        0, szer_activity, wys_activity);
			if (isActive(activityId))
			{
				p1.setColor(kolor_activity_aktualnej);
			}
			else if (isNext(activityId))
			{
				p1.setColor(kolor_activity_dowyboru);
			}
			else if (isInHistory(activityId))
			{
				p1.setColor(kolor_activity_wykonanej);
			}
			else
				p1.setColor(kolor_activity_pozostalych);
			t2.setColor(kolor_tekstu_activity);
			t2.setFont("arial", Font.PLAIN, 12);
			mapa.dodaj_element(p1);
			mapa.dodaj_element(t2);
		}
	}

	/**
	 * Both output methods pass the width straight to mapa, which stays null until refreshProces
	 * has run.
	 */
	public void drawProces(int szerokosc)
	{
		mapa.zapisz(szerokosc);
	}

	public ByteArrayOutputStream getProcesStream(int szerokosc)
	{
		mapa.zapisz(szerokosc);
		return mapa.zwroc_strumien(szerokosc);
	}

	/**
	 * Builds a new Obrazek of wys_mapy by szer_mapy from the stored layout. It can be called again
	 * after the active or history lists change, without recomputing positions. Lanes are added
	 * first, then activities, then arrows.
	 */
	public void refreshProces()
	{
		mapa = new Obrazek(wys_mapy, szer_mapy);
		drawParticipants();
		drawActivities();
		drawTransitions();
		mapa.wypelnij();
	}

	/**
	 * setActivities reads lane heights from setMapSize, setTransitions reads the global points
	 * from setActivities, and drawing reads the arrow endpoints from setTransitions.
	 */
	public void createProces()
	{
		setMapSize();
		setActivities();
		setTransitions();
		refreshProces();
	}
	
	public DrawImageMap getDrawImage() {
		return drawImage;
	}

	public void setDrawImage(DrawImageMap drawImage) {
		this.drawImage = drawImage;
	}
}
