/*
 * Stand-in for the platform's comment on a process as its older API shows it: the comment
 * service's comments (com.valdador.pwfl.workflow.process.Comment) are of this type.
 */
package com.talrarex.database;

import java.util.Date;

public abstract class CommentsTable {

	public abstract String getComment();

	public abstract String getUserId();

	public abstract long getTimestamp();

	public Date getCommentDate() {
		return new Date(getTimestamp());
	}
}
