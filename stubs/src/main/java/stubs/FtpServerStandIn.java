/*
 * Replacement on this machine for the FTP server that the shredder's scanner writes its CSV files
 * to: Apache FtpServer on a free port of the loopback address, serving a directory to the account
 * RozpoczecieProcesu logs in with. It sets the settings shreder.ftp.host and shreder.ftp.port.
 */
package stubs;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;

public final class FtpServerStandIn {

	private final FtpServer server;

	public FtpServerStandIn(String directory) throws FtpException {
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("<FTP_USER>");
		user.setPassword("<FTP_PASSWORD>");
		user.setHomeDirectory(directory);
		factory.getUserManager().save(user);
		server = factory.createServer();
		server.start();
		System.setProperty("shreder.ftp.host", "127.0.0.1");
		System.setProperty("shreder.ftp.port", String.valueOf(((DefaultFtpServer) server).getListener("default").getPort()));
	}

	public void stop() {
		server.stop();
		System.clearProperty("shreder.ftp.host");
		System.clearProperty("shreder.ftp.port");
	}
}
