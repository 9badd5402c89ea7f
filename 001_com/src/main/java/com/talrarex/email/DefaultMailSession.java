/*
 * Builds one javax.mail Session and the sender identity from Shark's properties, once, in a static
 * initializer run at class load. The static getters then return the same session and sender
 * strings to every caller. Any exception in the initializer surfaces as
 * ExceptionInInitializerError on the first use of the class.
 */
package com.talrarex.email;

import com.valdador.pwfl.util.logging.LoggerOutputStream;

import java.io.PrintStream;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;

import org.enhydra.shark.Shark;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class DefaultMailSession {
    private final static Logger logger = LoggerFactory.getLogger(DefaultMailSession.class);

    private static Session session;
    private static String from;
    private static String fromPersonal;

    static {
        Properties properties = Shark.getInstance().getProperties();   
        
        String email = properties.getProperty("DefaultMailMessageHandler.Email");
        // Falls back to user@server when Email is blank, e.g. User "ops" and MailServer "host"
        // give "ops@host". If either part is blank, from keeps the blank or null Email value.
        if (!StringUtils.hasText(email)) {
            String fromUser = properties.getProperty( "DefaultMailMessageHandler.User");
            String fromMailServer = properties.getProperty("DefaultMailMessageHandler.MailServer");
            if (StringUtils.hasText(fromUser) && StringUtils.hasText(fromMailServer)) {
                email = fromUser + "@" + fromMailServer;
            }
        }
        from = email;
        
        // Defaults to an empty string, so fromPersonal() never returns null.
        fromPersonal = properties.getProperty( "DefaultMailMessageHandler.SourceAddress", "");
        
        final String smtpHost = properties.getProperty( "DefaultMailMessageHandler.SMTPMailServer");
        String smtpPort = properties.getProperty( "DefaultMailMessageHandler.SMTPPortNo");
        final String smtpUser = properties.getProperty( "DefaultMailMessageHandler.SMTPUser");
        final String password = properties.getProperty( "DefaultMailMessageHandler.UserPassword");
        String smtpAuth = properties.getProperty( "DefaultMailMessageHandler.SMTPAuth");
        // UseSSL and UseSTARTTLS default to "false". Debug parses to false when absent, since
        // Boolean.valueOf(null) is false.
        String useSsl = properties.getProperty( "DefaultMailMessageHandler.UseSSL", "false");
        String startTls = properties.getProperty( "DefaultMailMessageHandler.UseSTARTTLS", "false");
        boolean debug = Boolean.valueOf(properties.getProperty( "DefaultMailMessageHandler.Debug"));
        
        Properties props = new Properties();
        // Properties is a Hashtable, so a missing SMTP user, password, host or port makes put
        // throw NullPointerException and aborts initialization.
        props.put("mail.user", smtpUser);
        props.put("mail.password", password);
        props.put("mail.host", smtpHost);
        props.put("mail.store.protocol", "pop3");
        props.put("mail.transport.protocol", "smtp");
        props.put("mail.smtp.port", smtpPort);
        props.put("mail.pop.port", "110");
        props.put("mail.smtp.connectiontimeout", MailClient.TIMEOUT);
        props.put("mail.smtp.timeout", MailClient.TIMEOUT);
        // SMTPAuth has no default, so an absent value throws here. The SSL and STARTTLS options
        // are only applied when it equals "true" in any letter case.
        if (smtpAuth.compareToIgnoreCase("true") == 0) {
            props.put("mail.smtp.auth", "true");
            if (useSsl.compareToIgnoreCase("true") == 0) {
                // Wraps the SMTP port in an SSL socket, and the fallback setting "false" stops it
                // from retrying over a plain connection.
                props.put("mail.smtp.socketFactory.port", smtpPort);
                props.put("mail.smtp.socketFactory.class",
                        "javax.net.ssl.SSLSocketFactory");
                props.put("mail.smtp.socketFactory.fallback", "false");
            }
            if (startTls.compareToIgnoreCase("true") == 0) {
                props.put("mail.smtp.starttls.enable", "true");
            }
        }
        
        // Returns the configured user and password whenever the mail session asks for credentials.
        Authenticator auth = new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(smtpUser, password);
            }
        };

        // getInstance creates a private session rather than the shared default one, so these
        // properties do not leak into other callers.
        session = Session.getInstance(props, auth);
        if (debug) {
            session.setDebug(true);
            // Sends the mail protocol trace to the class logger through LoggerOutputStream instead
            // of standard output.
            session.setDebugOut(new PrintStream(new LoggerOutputStream(logger)));
        }        
    }

    public static Session get() {
            return session;
    }

    public static String from() {
            return from;
    }

    public static String fromPersonal() {
            return fromPersonal;
    }		
}
