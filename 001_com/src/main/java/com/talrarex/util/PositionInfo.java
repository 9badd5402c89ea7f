package com.talrarex.util;

import com.talrarex.i18n.I18NCustom;
import com.valdador.pwfl.administration.structure.Position;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain holder for one position of the organisation's structure as the pages show it: its id, its
 * name (translated), its symbol, the user holding it and its higher position.
 */
public class PositionInfo {

	private String m_sPositionId;
	private String m_sPositionName;
	private String m_sPositionSymbol;
	private String m_sPositionUserName;
	private String m_sHigherPositionId;
	private String m_sHigherPositionName;

	public String getM_sPositionId() {
		return m_sPositionId;
	}

	public void setM_sPositionId(String positionId) {
		m_sPositionId = positionId;
	}

	public String getM_sPositionName() {
		return m_sPositionName;
	}

	public void setM_sPositionName(String positionName) {
		m_sPositionName = positionName;
	}

	public String getM_sPositionSymbol() {
		return m_sPositionSymbol;
	}

	public String getM_sPositionUserName() {
		return m_sPositionUserName;
	}

	public String getM_sHigherPositionId() {
		return m_sHigherPositionId;
	}

	public String getM_sHigherPositionName() {
		return m_sHigherPositionName;
	}

	public static List<PositionInfo> convertFromPositions(List<Position> positions, I18NCustom i18n) {
		List<PositionInfo> infos = new ArrayList<PositionInfo>();
		for (Position position : positions) {
			infos.add(convertFromPosition(position, i18n));
		}
		return infos;
	}

	/** The higher position is shown as "symbol - name", as the other pages show positions. */
	public static PositionInfo convertFromPosition(Position position, I18NCustom i18n) {
		PositionInfo info = new PositionInfo();
		info.m_sPositionId = position.getId().toString();
		info.m_sPositionName = i18n.getString(position.getName());
		info.m_sPositionSymbol = position.getSymbol();
		if (position.getUser() != null) {
			info.m_sPositionUserName = position.getUser().getUserName();
		}
		Position higher = position.getHigherPosition();
		if (higher != null) {
			info.m_sHigherPositionId = higher.getId().toString();
			info.m_sHigherPositionName = higher.getSymbol() + " - " + i18n.getString(higher.getName());
		}
		return info;
	}
}
