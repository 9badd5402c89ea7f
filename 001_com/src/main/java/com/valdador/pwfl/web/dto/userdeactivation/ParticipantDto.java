/*
 * Participant node of the deactivation tree: a WfParticipant that also carries a role id and the
 * activity DTOs beneath it, which DeactivationDto.convertToDeactivation reads.
 */
package com.valdador.pwfl.web.dto.userdeactivation;

import com.valdador.pwfl.workflow.assignment.WfParticipant;

import java.util.List;

public class ParticipantDto extends WfParticipant {

    private String roleId;
	
	private List<ActivityTypeDto> children;	
	
	public ParticipantDto() {
		super();
	}

    /**
     * Copies id and name from the source, and the role id starts equal to that same id.
     */
    public ParticipantDto(WfParticipant wfParticipant) {
        super(wfParticipant.getId(), wfParticipant.getName());
        roleId = wfParticipant.getId();
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public List<ActivityTypeDto> getChildren() {
		return children;
	}

	public void setChildren(List<ActivityTypeDto> children) {
		this.children = children;
	}

}
