/*
 * Stand-in for the platform's part in the program's extensions of the platform (stubs.Run's
 * extension kind): an AuthenticationInterceptor with DOMAIN USER (the login as the platform runs
 * it), a PlusEFaktura with FILE [--to ADDRESS]... [INDEX_ID=VALUE]... (a file imported from a mail
 * to these addresses).
 */
package stubs;

import com.talrarex.PlusEFaktura.util.form.PlusEFaktura;
import com.talrarex.security.WorkflowPrincipal;
import com.talrarex.security.authentication.AuthenticationInterceptor;

import java.io.File;
import java.io.PrintStream;
import java.util.List;
import java.util.TreeSet;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.springframework.core.io.FileSystemResource;

final class OtherJobs {

	private OtherJobs() {
	}

	static void extension(PrintStream out, Object extension, List<String> rest) throws Exception {
		if (extension instanceof AuthenticationInterceptor) {
			AuthenticationInterceptor interceptor = (AuthenticationInterceptor) extension;
			WorkflowPrincipal principal = new WorkflowPrincipal(rest.get(1), null, null, rest.get(0));
			interceptor.beforeLdapLogin(principal);
			out.println("LDAP login: " + principal.getUsername());
			interceptor.beforeSystemLogin(principal, AuthenticationInterceptor.LoginType.PLUSWORKFLOW);
			out.println("system login: " + principal.getUsername());
		} else {
			File file = new File(rest.remove(0));
			MimeMessage message = new MimeMessage(Session.getInstance(new java.util.Properties()));
			TreeSet<String> indexes = new TreeSet<>();
			while (!rest.isEmpty()) {
				String argument = rest.remove(0);
				if (argument.equals("--to")) {
					message.addRecipient(Message.RecipientType.TO, new InternetAddress(rest.remove(0)));
				} else {
					indexes.add(argument.replaceFirst("=", ";"));
				}
			}
			out.println("indexes: " + new TreeSet<>(((PlusEFaktura) extension).setMoreIndexesForFile(message, indexes, file)));
		}
	}
}
