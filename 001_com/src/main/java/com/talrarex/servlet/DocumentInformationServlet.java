/*
 * Returns the metadata and index values of the document bound to a file as JSON for the client.
 * doGet finds the file's document class through the Spring FileService and loads the extended
 * document data for the session user. convertDocumentDataToJson flattens that data into a
 * base-info object and a list of name/value index entries.
 */
package com.talrarex.servlet;

import com.google.gson.Gson;
import com.talrarex.database.files.ExtendedDocumentData;
import com.talrarex.i18n.I18NCustom;
import com.talrarex.struts.action.ShowDocumentInformationAction;
import com.talrarex.util.IndexData;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.FileService;
import com.valdador.pwfl.archive.WfFile;
import com.valdador.pwfl.util.SpringContext;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.springframework.context.i18n.LocaleContextHolder;

public class DocumentInformationServlet extends HttpServlet {

	public static Logger log = Logger.getLogger(DocumentInformationServlet.class);

	private static final long serialVersionUID = 6843976376597511326L;

	public void doGet(final HttpServletRequest req,
			final HttpServletResponse resp) throws ServletException,
            IOException {
		// getSession(false) creates no new session, so the request must come from an existing
		// session that holds username.
		final HttpSession session = req.getSession(false);
		final String username = (String)session.getAttribute("username");
		
		// Content type and encoding are set before getWriter so the writer uses UTF-8.
		resp.setContentType("application/json");
		resp.setCharacterEncoding("UTF-8");
		PrintWriter printer = resp.getWriter();
		
		String fileId = req.getParameter("fileId");
		FileService fs = (FileService)SpringContext.getBean(FileService.class);

		WfFile f = fs.getFile(new Long(fileId), "documentClass");
		DocumentClass docClass = f.getDocumentClass();

		// When no document data exists for the file and class, nothing is written and the response
		// body stays empty.
		ExtendedDocumentData documentData = ShowDocumentInformationAction.getExtDocumentDataForFileId(fileId, docClass.getId().toString(), username);
		if(documentData != null){
			String jsonData = convertDocumentDataToJson(documentData);
			printer.write(jsonData);
		}
	}
	

    private String convertDocumentDataToJson(ExtendedDocumentData documentData) {
        I18NCustom i18nCustom = new I18NCustom(LocaleContextHolder.getLocale());
        // baseInfo Map (not for indecies)
        Map<String, String> baseInfo = new HashMap<String, String>();

        baseInfo.put("id", String.valueOf(documentData.getLDocumentId()));
        // Class and index names go through I18NCustom with the current thread's locale, so the
        // client sees translated labels while index values pass unchanged.
        baseInfo.put("className", i18nCustom.getString(documentData.getLDocClassName()));
        baseInfo.put("version", documentData.getFileVersions().getVersion().toString());
        // idxCount repeats the size of the indices list, for example 3 for a document with three
        // indices.
        baseInfo.put("idxCount", String.valueOf(documentData.getAlIndecies().size()));

        // indicies
        List<Map<String, String>> indicesInfo = new ArrayList<Map<String, String>>();

        for (Object index : documentData.getAlIndecies()) {
            IndexData indexData = (IndexData)index;
            Map<String, String> indexInfo = new HashMap<String, String>();
            indexInfo.put("name", i18nCustom.getString(indexData.getName()));
            indexInfo.put("value", indexData.getValue());
            indicesInfo.add(indexInfo);
        }

        Gson gson = new Gson();
        String indices = gson.toJson(indicesInfo);
        String base = gson.toJson(baseInfo);
        // The outer wrapper is concatenated by hand, with unquoted keys, around the two Gson
        // outputs, giving { success: true, baseInfo: {...}, indices: [...] }.
        return "{ success: true, baseInfo: " + base + ", indices: " + indices + " }";
    }

}
