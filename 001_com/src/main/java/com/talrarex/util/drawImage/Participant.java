/*
 * Holds one participant of a process map as a serializable bean of id, name and lane height, set
 * and read only through plain getters and setters that check nothing.
 */
package com.talrarex.util.drawImage;

import java.io.Serializable;

/**
 * A participant (role) of the process map: its lane, as high as its activities need.
 */
public class Participant implements Serializable {

	/**
	 * Fixed version of the serialized form, so a changed field list needs this value reviewed.
	 */
	private static final long serialVersionUID = 1L;

	private String participantId;
	private String participantName;
	/**
	 * Zero until set; any double is accepted, negative included.
	 */
	private double participantHeight;

	public String getParticipantId() {
		return participantId;
	}

	public void setParticipantId(String participantId) {
		this.participantId = participantId;
	}

	public String getParticipantName() {
		return participantName;
	}

	public void setParticipantName(String participantName) {
		this.participantName = participantName;
	}

	public double getParticipantHeight() {
		return participantHeight;
	}

	public void setParticipantHeight(double participantHeight) {
		this.participantHeight = participantHeight;
	}
}
