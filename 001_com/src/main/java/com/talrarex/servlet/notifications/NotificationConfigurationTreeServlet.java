/*
 * Supplies a lazily expanded tree of XPDL packages and their workflow processes as JSON, choosing
 * the level from the type parameter. type=root lists every package id known to XpdlPackageManager.
 * type=PACKAGE reads the package id from the node parameter and lists that package's processes,
 * labelled in the current locale. Any other type value gets an empty response.
 */
package com.talrarex.servlet.notifications;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrarex.i18n.I18Nxpdl;
import com.talrarex.parser.wrapper.XpdlKey;
import com.talrarex.util.XpdlPackageManager;
import com.talrarex.util.json.extjs.gson.GsonFactory;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.enhydra.shark.xpdl.elements.WorkflowProcess;
import org.springframework.context.i18n.LocaleContextHolder;

public class NotificationConfigurationTreeServlet extends HttpServlet {
	private static final long serialVersionUID = -6429870757312725609L;
	private static Logger log = Logger.getLogger(NotificationConfigurationTreeServlet.class);

	@Override
	public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {

		String type = req.getParameter("type");
		if( type.equals("root" ) )
		{

			XpdlPackageManager manager = XpdlPackageManager.getInstance();

			List<String> packagesId = manager.getPackageIds();
			List<PackageTreeNode> packagesNodes = new ArrayList<PackageTreeNode>();
			for( String packageId : packagesId )
			{
				// The package id serves as both id and label; package nodes pass false for the
				// last flag, while process nodes below pass true.
				PackageTreeNode node = new PackageTreeNode(packageId, packageId, false);
				packagesNodes.add(node);
			}

			Gson gson = GsonFactory.getGson();
			// The TypeToken keeps the generic element type, so Gson serializes the list elements
			// as PackageTreeNode.
			Type collectionType = new TypeToken<List<PackageTreeNode>>(){}.getType();
			resp.getWriter().write(gson.toJson(packagesNodes, collectionType));
		}
		else if( type.equals("PACKAGE") )
		{
			// The locale comes from Spring's thread-bound LocaleContextHolder, not from the
			// request itself.
			I18Nxpdl xpdl = new I18Nxpdl(LocaleContextHolder.getLocale());
			String packageName = req.getParameter("node");
			org.enhydra.shark.xpdl.elements.Package pack = XpdlPackageManager.getInstance().getPackage(packageName);

			List<WorkflowProcess> processes = XpdlPackageManager.getInstance().getAllWorkflowProcessesForPackage(pack);
			List<WorkflowProcessTreeNode> processesTreeNode = new ArrayList<WorkflowProcessTreeNode>();

			for (WorkflowProcess process : processes) {
				// The label is looked up by an XpdlKey built from the package id and process id,
				// so each process name depends on the i18n entry for that pair.
				processesTreeNode.add(new WorkflowProcessTreeNode(process.getId(), true, xpdl.getString(XpdlKey.forPackage(pack.getId()).forProcess(process.getId()).getKey())));
			}

			Type collectionType = new TypeToken<List<WorkflowProcessTreeNode>>(){}.getType();
			Gson gson = GsonFactory.getGson();
			String json = gson.toJson(processesTreeNode, collectionType);
			resp.getWriter().write(json);
		}
	}
}
