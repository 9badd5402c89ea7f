/*
 * Stand-in for the platform's extension called when a file of the archive is read: it gets the
 * stored content and gives the content that the reader receives.
 */
package com.valdador.pwfl.workflow.support;

import com.valdador.pwfl.archive.WfFile;
import com.valdador.pwfl.workflow.support.exception.ReadFileEventException;

import java.io.InputStream;

public interface ReadFileEvent {

	InputStream execute(InputStream is, WfFile wfFile, String mimeType, String processId, String activityId, String userName)
			throws ReadFileEventException, Exception;
}
