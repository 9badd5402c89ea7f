/*
 * Lists candidate final approvers for a data chooser. definition declares the chooser's id and
 * labels, one variable parameter holding the content approver's login, and six output columns.
 * data builds its rows in two steps. First it asks UserChooser for holders of a fixed role,
 * filtered by the typed query. Then it adds the superior of each position the content approver
 * holds, when that superior is not already listed and their login or "Last First" name contains
 * the query. The combined list is cut to the requested page and returned with a running total.
 */
package com.valdador.client.datachoosers;

import com.valdador.client.common.Categories;
import com.valdador.client.tools.Tools;
import com.valdador.cuf.form.datachooser.UserChooser;
import com.valdador.pwfl.administration.structure.Position;
import com.valdador.pwfl.administration.structure.PositionFinder;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserFinder;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.component.ComponentQueryData;
import com.valdador.pwfl.workflow.form.datachooser.DataChooserDefinitionBuilder;
import com.valdador.pwfl.workflow.form.datachooser.DataChooserResult;
import com.valdador.pwfl.workflow.form.datachooser.annotation.DataChooser;
import com.valdador.pwfl.workflow.variable.Variable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@DataChooser
public class P0029DataChooserFinalApprover {
	
	private static final Logger log = LoggerFactory.getLogger(P0029DataChooserFinalApprover.class);
	
    @Autowired
    private UserFinder userFinder;
    
    @Autowired
    private PositionFinder positionFinder;

    @Define
    public void definition(DataChooserDefinitionBuilder builder) {
        // The mapping ids are the same strings that data uses as row keys (userName, firstName,
        // lastName, fullName, reverseName, email), so a rename here must be made there too.
        builder.id("final-approver-dc-id")
                .name("datachooser.final-approver.name")
                .description("datachooser.final-approver.desc")
                .category(Categories.INVOICES_FLOW)
                .icon(SilkIconPack.TEXT_PADDING_LEFT)
                .parameter()
                	.id("content_approver_login")
                	.name("Content Approver login")
                	.type(Types.VARIABLE)
                	.create()
                .mapping()
                	.id("userName")
                	.name("UserName")
                	.create()
                .mapping()
                	.id("firstName")
                	.name("FirstName")
                	.create()
                .mapping()
                	.id("lastName")
                	.name("LastName")
                	.create()
                .mapping()
                	.id("fullName")
                	.name("FullName")
                	.create()
                .mapping()
                	.id("reverseName")
                	.name("ReverseName")
                	.self()
                	.create()
                .mapping()
                	.id("email")
                	.name("E-mail")
                	.create();
    }

    /**
     * The Java parameter name equals the parameter id declared in definition,
     * content_approver_login.
     */
    public void data(@Param Variable content_approver_login, ComponentQueryData queryData, DataChooserResult result) {
    	// size starts at 0 and is handed to convertToDCResultObject before it is replaced by the
    	// count from getDataChooserResultSize. After that it is only incremented for each superior
    	// added in step B.
    	long size = 0;
        int startItem = queryData.getPagination().getStart();
        int limit = queryData.getPagination().getLimit();
        String orderProperty = queryData.getPagination().getSorter().getProperty();
        String orderDir = queryData.getPagination().getSorter().getDirection().toString();
        // dcKey is the text typed into the chooser. It goes to the user lookup as criteria and is
        // also the case-insensitive substring filter for superiors in step B.
        String dcKey = queryData.getQuery();
        
        List<Map<String, Object>> results = new ArrayList<>();
        
        // Step A: Pobierz uzytkownikow z rola akceptacji koncowej
        // ------------------------------------------------------------------- 

        Map<String, String> mCustomKeys = new HashMap<String, String> ();
        // The same mCustomKeys and mCriteria maps go to both UserChooser calls, so the fetched
        // rows and the counted total use one role, filter and sort setting.
        mCustomKeys.put("roles", "swed_por:inv_flow:final_approval");
        mCustomKeys.put("joinOrgUnits", "false");
        mCustomKeys.put("filterBy", "userName;reverseName");
        mCustomKeys.put("sortBy", "lastName:asc");
        
        Map<String, String> mCriteria = new HashMap<String, String> ();
        mCriteria.put("GetDataChooserContentServlet_parameter_query", dcKey);
        
        UserChooser userChooser = new UserChooser();
		// This fetches from offset 0 up to startItem + limit rather than just one page, because
		// superiors are appended afterwards and the page is cut from the combined list. For
		// example, start 20 and limit 10 asks for the first 30 rows.
		List<Map<String, String>> resultsDB = userChooser.getDataChooserResult(0, startItem + limit, orderProperty, orderDir, mCriteria, mCustomKeys);
    	results = Tools.convertToDCResultObject(resultsDB, size);
    	size = userChooser.getDataChooserResultSize(mCriteria, mCustomKeys);
        
        // Step B: Dodaj przelozonych akceptanta merytorycznego
        // -------------------------------------------------------------------
    	
    	
    	String contentApprover = (String) content_approver_login.getValue();
    	// The extra paths "higherPosition" and "higherPosition.user" are exactly the associations
    	// read in the loop. A content approver with several positions yields one superior
    	// candidate per position.
    	List<Position> positions = positionFinder.findByUserName(contentApprover, "higherPosition", "higherPosition.user");
    	for (Position position : positions) {
			Position hPosition = position.getHigherPosition();
			if (hPosition != null) {
				User superior = hPosition.getUser();
				if (superior != null)
				{
					// reverseName is "LastName FirstName", and the query is matched against it
					// below as well as against the login.
					String userData = superior.getLastName().concat(" ").concat(superior.getFirstName());
					
					Map<String, Object> oneResult = new HashMap<>();
					oneResult.put("userName", superior.getUserName());
					oneResult.put("firstName", superior.getFirstName());
					oneResult.put("lastName", superior.getLastName());
					oneResult.put("fullName", superior.getFullName());
					oneResult.put("reverseName", userData);
					oneResult.put("email", superior.getEmail());		
					// contains uses map equality, so a superior is skipped only when a row with
					// the same six values is already present, for example a superior reached
					// through two positions. An empty dcKey passes the substring test for every
					// superior.
					if  (!results.contains(oneResult)
						&&
						(
							(superior.getUserName().toLowerCase().contains(dcKey.toLowerCase()))
							||
							(userData.toLowerCase().contains(dcKey.toLowerCase()))
						)
					)
					{
						results.add(oneResult);
						// The total therefore equals the role holders' count plus the superiors
						// actually added.
						size ++;
					}						
				}
			}
		}
    	
    	// endItem is capped at the list size, so the last page may be shorter. With start 20,
    	// limit 10 and 25 rows, rows 20 to 24 are returned.
    	int endItem = startItem + limit;
    	if (endItem >= results.size()) {
    		endItem = results.size();
    	}
    	// subList returns a view backed by the combined list, not a copy.
    	results = results.subList(startItem, endItem);
    	
        result.setData(results);
        result.setTotal(size);
    }
}
