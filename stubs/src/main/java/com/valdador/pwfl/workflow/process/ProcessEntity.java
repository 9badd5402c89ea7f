/*
 * Stand-in for the platform's process as its finders map it: every process (pm_processes).
 */
package com.valdador.pwfl.workflow.process;

import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;

@Entity
@DiscriminatorValue("ProcessEntity")
public class ProcessEntity extends Process {
}
