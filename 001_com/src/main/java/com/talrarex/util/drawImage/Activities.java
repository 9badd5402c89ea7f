/*
 * Holds one activity of a drawn diagram: its id, name, assigned participant id and three points.
 * aiPoints starts at (0,0) and is changed in place, while the global and text points start as null
 * and are replaced by reference.
 */
package com.talrarex.util.drawImage;

import java.io.Serializable;

/**
 * Klasa przechowyjaca informajce o aktywnosciach.
 */
public class Activities implements Serializable{

    /** id aktywnosci  */
    private String activityId;
    /** nazwa aktywnosci */
    private String activityName;
    /** punkt */
    private MyPoint2D aiPoints = new MyPoint2D(0.0, 0.0);
    /** id uczestnika przydzielonego do aktywnosci */
    private String participantId;
    /** punkt globalny */
    private MyPoint2D aiPointsGlobal;
    /** punkt tekstu */
    private MyPoint2D aiPointsText;


    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    /**
     * Returns the same object that setAiPoints updates, not a copy, so a caller's changes move
     * this activity.
     */
    public MyPoint2D getAiPoints() {
        return aiPoints;
    }

    /**
     * Integer coordinates update the existing point instead of replacing it, so a reference taken
     * earlier from getAiPoints sees the new values.
     */
    public void setAiPoints(int aiPointsX, int aiPointsY) {
        this.aiPoints.setLocation(aiPointsX, aiPointsY);
    }

    public String getParticipantId() {
        return participantId;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }

    /**
     * Null until setAiPointsGlobal is called.
     */
    public MyPoint2D getAiPointsGlobal() {
        return aiPointsGlobal;
    }

    /**
     * Stores the given reference, so later changes to the caller's object show through here.
     */
    public void setAiPointsGlobal(MyPoint2D aiPointsGlobal) {
        this.aiPointsGlobal = aiPointsGlobal;
    }

    public MyPoint2D getAiPointsText() {
        return aiPointsText;
    }

    public void setAiPointsText(MyPoint2D aiPointsText) {
        this.aiPointsText = aiPointsText;
    }

}
