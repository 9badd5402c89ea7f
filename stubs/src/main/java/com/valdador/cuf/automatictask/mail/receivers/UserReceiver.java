/*
 * Stand-in for the mail plug-in's receiver of users: sends to the e-mail address of each login
 * (separated by ';').
 */
package com.valdador.cuf.automatictask.mail.receivers;

import com.valdador.cuf.automatictask.mail.ReceiverTypes;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserService;
import com.valdador.pwfl.archive.WfDocument;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class UserReceiver implements Receiver {

	@Autowired
	private UserService userService;
	@Autowired
	private EmailReceiver emailReceiver;

	@Override
	public ReceiverTypes getType() {
		return ReceiverTypes.USER;
	}

	@Override
	public void send(String value, String subject, String content, List<WfDocument> attachments, List<String> mailsCompleted, String processId) {
		for (String login : value.split(";")) {
			User user = userService.getUser(login.trim());
			if (user == null || user.getEmail() == null) {
				throw new IllegalArgumentException("No e-mail address of user " + login);
			}
			emailReceiver.send(user.getEmail(), subject, content, attachments, mailsCompleted, processId);
		}
	}
}
