/*
 * Draws a process map scaled by zoomValue/8. It draws a framed, named lane for each participant
 * stacked downward, then each transition as a polyline through its points, then each activity as a
 * box on top, so the boxes cover the line ends. Every list of the map is read through list(), so a
 * missing list draws nothing. Which transitions and activities appear depends on showAll and on
 * the map's history and current activity ids.
 */
package com.talrarex.applets;

import com.talrarex.util.drawImage.Activities;
import com.talrarex.util.drawImage.DrawImageMap;
import com.talrarex.util.drawImage.MyPoint2D;
import com.talrarex.util.drawImage.Participant;
import com.talrarex.util.drawImage.Transition;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * The process map of the applet: one lane a participant, the activities (done, current, next and
 * the others in their colours) and the transitions between them, zoomed by zoomValue/8. showAll 0
 * shows the activities done and current with the transitions between them, 3 the whole map;
 * showHistoryPath2 marks the transitions the process went through.
 */
public class Graph extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final int ACTIVITY_WIDTH = 90;
	private static final int ACTIVITY_HEIGHT = 40;

	public Color bgColorHistory = new Color(188, 247, 191);
	public Color bgColorActual = new Color(251, 173, 173);
	public Color bgColorNext = new Color(248, 242, 14);
	public Color bgColorOther = new Color(200, 200, 250);
	public int participantHeight = 120;
	public int countParticipant;
	public int showAll;
	public int showBottomMenu = 1;
	public int curve;
	public int zoomValue = 8;
	public int appletWidth = 800;
	public int appletHeight;

	private final DrawImageMap map;
	private boolean historyPath;

	public Graph(DrawImageMap map) {
		// A null map becomes an empty one, so painting shows no lanes, lines or boxes instead of
		// failing.
		this.map = map == null ? new DrawImageMap() : map;
		// At least one lane is counted, so appletHeight is never zero even for a map without
		// participants.
		countParticipant = Math.max(1, this.map.getAlParticipant().size());
		appletHeight = participantHeight * countParticipant;
		setBackground(Color.WHITE);
	}

	/** 0 zooms in, 1 out, by one eighth of the default size. */
	public void zoom(int direction) {
		// Gives appletWidth and appletHeight for zoomValue plus or minus one; zoomValue itself is
		// left as it is, and paintComponent scales by zoomValue. Example: zoomValue 8, direction
		// 0, two participants gives value 9, width 900 and height 120*2*9/8 = 270.
		int value = direction == 0 ? zoomValue + 1 : zoomValue - 1;
		appletWidth = 800 * value / 8;
		appletHeight = participantHeight * countParticipant * value / 8;
	}

	public void showHistoryPath2() {
		// Once set, it stays on for every later paint.
		historyPath = true;
	}

	private List<?> list(ArrayList<?> list) {
		return list == null ? new ArrayList<>() : list;
	}

	/**
	 * With showAll 0 only activities whose id is in the history or current list are drawn; any
	 * other showAll value draws them all.
	 */
	private boolean shown(Activities activity) {
		return showAll != 0 || list(map.getAlHistoryActivities()).contains(activity.getActivityId())
				|| list(map.getAlCurrentActivities()).contains(activity.getActivityId());
	}

	@Override
	protected void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		Graphics2D g = (Graphics2D) graphics;
		// The transform is saved so that the scaling below can be undone at the end; otherwise
		// later painting with the same Graphics would stay scaled.
		AffineTransform transform = g.getTransform();
		g.scale(zoomValue / 8.0, zoomValue / 8.0);
		double y = 0;
		for (Object entry : list(map.getAlParticipant())) {
			Participant participant = (Participant) entry;
			// A participant height of zero or less falls back to participantHeight, and each lane
			// starts where the previous one ended.
			double height = participant.getParticipantHeight() > 0 ? participant.getParticipantHeight() : participantHeight;
			g.setColor(Color.BLACK);
			g.drawRect(0, (int) y, 800, (int) height);
			g.drawString(String.valueOf(participant.getParticipantName()), 4, (int) (y + 14));
			y += height;
		}
		for (Object entry : list(map.getAlTransition())) {
			Transition transition = (Transition) entry;
			boolean done = list(map.getAlHistoryActivities()).contains(transition.getActivityFromId());
			// With showAll 0 a transition is drawn only when its source activity is in the history
			// list.
			if (showAll == 0 && !done) {
				continue;
			}
			// Red marks a transition out of a done activity only after showHistoryPath2; every
			// other transition is blue.
			g.setColor(historyPath && done ? Color.RED : new Color(51, 104, 196));
			List<MyPoint2D> points = new ArrayList<>();
			points.add(transition.getFromPoint());
			if (transition.getTransitionPoints() != null) {
				points.addAll(List.of(transition.getTransitionPoints()));
			}
			points.add(transition.getToPoint());
			for (int i = 1; i < points.size(); i++) {
				// A segment with a missing end point is skipped, so the line shows a gap instead
				// of throwing.
				if (points.get(i - 1) != null && points.get(i) != null) {
					g.drawLine((int) points.get(i - 1).getX(), (int) points.get(i - 1).getY(), (int) points.get(i).getX(),
							(int) points.get(i).getY());
				}
			}
		}
		for (Object entry : list(map.getAlActivities())) {
			Activities activity = (Activities) entry;
			if (!shown(activity)) {
				continue;
			}
			// Global coordinates win over the activity's own points when both exist.
			MyPoint2D point = activity.getAiPointsGlobal() != null ? activity.getAiPointsGlobal() : activity.getAiPoints();
			// Current takes precedence over history: an id in both lists is filled with
			// bgColorActual.
			g.setColor(list(map.getAlCurrentActivities()).contains(activity.getActivityId()) ? bgColorActual
					: list(map.getAlHistoryActivities()).contains(activity.getActivityId()) ? bgColorHistory : bgColorOther);
			g.fillRect((int) point.getX(), (int) point.getY(), ACTIVITY_WIDTH, ACTIVITY_HEIGHT);
			g.setColor(Color.BLACK);
			g.drawRect((int) point.getX(), (int) point.getY(), ACTIVITY_WIDTH, ACTIVITY_HEIGHT);
			g.drawString(String.valueOf(activity.getActivityName()), (int) point.getX() + 4, (int) point.getY() + ACTIVITY_HEIGHT / 2);
		}
		g.setTransform(transform);
	}
}
