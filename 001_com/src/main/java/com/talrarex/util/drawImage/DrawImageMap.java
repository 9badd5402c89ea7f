package com.talrarex.util.drawImage;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *
 * <pre>
 * Klas do przechowywania elementow do stworzenia obrazka
 * </pre>
 * 
 */
public class DrawImageMap implements Serializable{

    /** przechowyje aktywnosci */
    private ArrayList alActivities = new ArrayList();
    /** tutaj sa przechowywanip uzytkownicy przypisani do roli */
    private ArrayList alParticipant = new ArrayList();
    /** tutaj sa transicje ze aktywnosci */
    private ArrayList alTransition = new ArrayList();
    /** aktywnosci z historii */
    private ArrayList alHistoryActivities = new ArrayList();
    /** ta lista bedzie zawierac aktywnosci ktore sa running */
    private ArrayList alCurrentActivities = new ArrayList();

    /**
     * The lists are raw, so element types are not checked and readers must cast. Getters return
     * the stored lists themselves, so adding to one changes this object.
     */
    public ArrayList getAlActivities() {
        return alActivities;
    }

    /**
     * Setters keep the caller's list, not a copy. Passing null makes the matching getter return
     * null.
     */
    public void setAlActivities(ArrayList alActivities) {
        this.alActivities = alActivities;
    }

    public ArrayList getAlParticipant() {
        return alParticipant;
    }

    public void setAlParticipant(ArrayList alParticipant) {
        this.alParticipant = alParticipant;
    }

    public ArrayList getAlTransition() {
        return alTransition;
    }

    public void setAlTransition(ArrayList alTransition) {
        this.alTransition = alTransition;
    }

    public ArrayList getAlHistoryActivities() {
        return alHistoryActivities;
    }

    public void setAlHistoryActivities(ArrayList alHistoryActivities) {
        this.alHistoryActivities = alHistoryActivities;
    }

    public ArrayList getAlCurrentActivities() {
        return alCurrentActivities;
    }

    public void setAlCurrentActivities(ArrayList alCurrentActivities) {
        this.alCurrentActivities = alCurrentActivities;
    }
}
