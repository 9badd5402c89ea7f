/*
 * Serializable holder for one link between two activities, named by their ids, with a condition
 * string and the points of its arrow: start, end and ordered intermediate points. It only stores
 * and returns values; getters and setters pass the same references without copying, so changes
 * made through a returned array reach this object.
 */
package com.talrarex.util.drawImage;

import java.io.Serializable;

/**
 * klasa przechowująca punkty łączące od i do aktywności oraz warunek przejścia
 */
public class Transition implements Serializable {

    private String activityFromId;
    private String activityToId;
    /**
     * Condition for taking this transition, kept as plain text; null until set.
     */
    private String transitionCondition;
    private MyPoint2D[] transitionPoints; //przechowuje pośrednie punkty tranzycji w kolejności
    private MyPoint2D fromPoint; //punkt od którego zaczyna sie strzałka
    private MyPoint2D toPoint; //punkt w którym kończy sie strzałka

    public MyPoint2D getFromPoint() {
        return fromPoint;
    }

    public void setFromPoint(MyPoint2D fromPoint) {
        this.fromPoint = fromPoint;
    }

    public MyPoint2D getToPoint() {
        return toPoint;
    }

    public void setToPoint(MyPoint2D toPoint) {
        this.toPoint = toPoint;
    }

    public String getActivityFromId() {
        return activityFromId;
    }

    public void setActivityFromId(String activityFromId) {
        this.activityFromId = activityFromId;
    }

    public String getActivityToId() {
        return activityToId;
    }

    public void setActivityToId(String activityToId) {
        this.activityToId = activityToId;
    }

    public String getTransitionCondition() {
        return transitionCondition;
    }

    public void setTransitionCondition(String transitionCondition) {
        this.transitionCondition = transitionCondition;
    }

    public MyPoint2D[] getTransitionPoints() {
        return transitionPoints;
    }

    public void setTransitionPoints(MyPoint2D[] transitionPoints) {
        this.transitionPoints = transitionPoints;
    }
}
