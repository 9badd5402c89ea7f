/*
 * Supplies the default document type for a category, and the default register section for a
 * category and type, each as a map with the single key result. The category name is first mapped
 * to its symbol. getDefault then asks a data chooser view filtered by the criteria and takes its
 * value when exactly one row matches. Otherwise it runs the prepared SQL over
 * pm_cust_kategoria_rodzaj_sekcja, restricted to rows flagged default_type 1, and takes the first
 * row's column. An empty string means neither source found a value.
 */
package com.valdador.client.costdocuments.servlets;

import com.talrarex.CUF.util.DataChoosers.ExecuteQueryDataChooser;
import com.talrarex.database.hibernate.HibernateUtil;
import com.valdador.client.costdocuments.services.CategoryService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/custom/servlet")
public class DefaultTypeSectionGetter {

    private static Logger log = Logger.getLogger(DefaultTypeSectionGetter.class);

    /**
     * The %s placeholders receive the escaped category symbol and, for sections, the escaped
     * document type; trim lets a padded flag still match 1.
     */
    private static final String DEFAULT_TYPE_QUERY = "SELECT rodzaj_dokumentu FROM pm_cust_kategoria_rodzaj_sekcja "
            + "where kategoria_dokumentu like '%s' and trim(default_type) like '1'";
    
    private static final String DEFAULT_SECTION_QUERY = "SELECT sekcja_rejestru FROM pm_cust_kategoria_rodzaj_sekcja "
            + "where kategoria_dokumentu like '%s' and rodzaj_dokumentu like '%s' "
            + " and trim(default_type) like '1'";

    @RequestMapping(
            value = "getDefaultType",
            method = RequestMethod.GET)
    @ResponseBody

    public Map<String, String> getDefaultType(
            @RequestParam String documentCategory
    ) {
        String fieldId = "rodzaj_dokumentu";
        // The view and the table are filtered by the category symbol, not by the display name the
        // client sends.
        String documentCategorySymbol = CategoryService.getCategorySymbolByCategoryName(documentCategory);
        String query = String.format(
                DEFAULT_TYPE_QUERY,
                escapeSqlLiteral(documentCategorySymbol)
        );
        String nameForQuery = "v_rodzaje_dokumentow";
        Map<String,String> mCriteria = new HashMap<String,String>();
        mCriteria.put("kategoria_dokumentu", documentCategorySymbol);
        
        
        // Example: if the view lists only one type for the symbol, that type is returned even when
        // another row is flagged as the default.
        return getDefault(fieldId, query, nameForQuery, mCriteria);
    }

    @RequestMapping(
            value = "getDefaultSection",
            method = RequestMethod.GET)
    @ResponseBody

    public Map<String, String> getDefaultSection(
            @RequestParam String documentCategory,
            @RequestParam String documentType
    ) {
        String documentCategorySymbol = CategoryService.getCategorySymbolByCategoryName(documentCategory);
        String fieldId = "sekcja_rejestru";
        String query = String.format(
                DEFAULT_SECTION_QUERY,
                escapeSqlLiteral(documentCategorySymbol),
                escapeSqlLiteral(documentType)
        );
        String nameForQuery = "v_sekcje_rejestrow";
        
        Map<String,String> mCriteria = new HashMap<String,String>();
        mCriteria.put("kategoria_dokumentu", documentCategorySymbol);
        mCriteria.put("rodzaj_dokumentu", documentType);
        
        return getDefault(fieldId, query, nameForQuery, mCriteria);
    }

    // Doubles single quotes so the value cannot leave the quoted SQL literal
    private static String escapeSqlLiteral(String value){
        if(value == null)
            return null;
        return value.replace("'", "''");
    }
    
    private Map<String,String> getDefault(String fieldId,String query, String nameForQuery,Map<String,String> mCriteria){
        String result="";
        
        String dcResult=getDefaultFromDataChooser(fieldId,nameForQuery,mCriteria);
        // The data chooser takes precedence; the flagged default is consulted only when the
        // chooser yields no single value.
        if(!dcResult.isEmpty())
            result = dcResult;
        else
            result = getDefaultByDefaultSign(fieldId,query);
        
        Map<String,String> mapResult = new HashMap<String,String>();
        mapResult.put("result", result);
        
        return mapResult;
    }
    
    private String getDefaultFromDataChooser(String fieldId,String nameForQquery, Map<String,String> mCriteria){
        String result="";
        List<Map<String, String>> dcResult = new ArrayList<Map<String, String>>();
        
        ExecuteQueryDataChooser qdc = new ExecuteQueryDataChooser();
        Map<String, String> mCustomKeys = new HashMap<String, String>();
        mCustomKeys.put("NameForQuery", nameForQquery);
        dcResult = qdc.getDataChooserResult(0, 2 , "", "", mCriteria, mCustomKeys);
        log.debug("dcResult: "+dcResult);

        // The row count comes from a separate call, and a value is used only when that count is
        // exactly one; with two or more matching rows the result stays empty and the flagged
        // default is used.
        int size =  qdc.getDataChooserResultSize(mCriteria, mCustomKeys);
        
        if(size==1)
            result = dcResult.get(0).get(fieldId);
        
        return result;
    }
    
    private String getDefaultByDefaultSign(String fieldId,String query){
        String result="";
        
        log.debug("query: "+query);
        List<Map<String, Object>> queryResult = selectQuery(query);
        log.debug("queryResult: "+queryResult);
        
        // selectQuery may return null after a failure, so both null and an empty list leave the
        // result empty; when there are several rows, only the first is used.
        if (queryResult != null && queryResult.size() > 0) {
            result = (String)queryResult.get(0).get(fieldId);
        }

        return result;
    }

    /**
     * Runs a native SQL string and returns each row as a map from column alias to value; errors
     * are logged, not thrown, and the session is closed in every case.
     */
    public List<Map<String, Object>> selectQuery(String query) {

        Session session = null;
        List<Map<String, Object>> result = null;

        try {
            session = HibernateUtil.getSessionFactory().openSession();
            result = new ArrayList<Map<String, Object>>();
            Query qQuery = session.createSQLQuery(query);
            // ALIAS_TO_ENTITY_MAP turns each row into a map keyed by column name, which
            // getDefaultByDefaultSign reads by fieldId.
            qQuery.setResultTransformer(Criteria.ALIAS_TO_ENTITY_MAP);
            result = qQuery.list();
        } catch (Exception e) {
            log.error("selectQuery failed: " + query, e);
        } finally {
            if (session != null && session.isOpen()) {
                session.close();
            }

        }

        return result;

    }
}
