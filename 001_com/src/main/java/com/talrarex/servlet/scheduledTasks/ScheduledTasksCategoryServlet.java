/*
 * GET lists every scheduled-task category with a localised display name. POST moves one task to
 * another category inside a single Hibernate transaction and then passes the previous category to
 * deleteIfEmpty. In POST the target category comes from categoryId if present, otherwise from a
 * newly saved category named by the category parameter, otherwise none.
 */
package com.talrarex.servlet.scheduledTasks;

import com.google.gson.Gson;
import com.talrarex.database.hibernate.HibernateUtil;
import com.talrarex.database.scheduledTasks.ScheduledTaskCategory;
import com.talrarex.database.scheduledTasks.ScheduledTasksTable;
import com.talrarex.database.scheduledTasks.dao.ScheduledTaskCategoryDAO;
import com.talrarex.database.scheduledTasks.dao.ScheduledTasksTableDAO;
import com.talrarex.i18n.I18N;
import com.talrarex.i18n.I18NCustom;
import com.talrarex.util.Tools;
import com.talrarex.util.json.extjs.gson.GsonFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class ScheduledTasksCategoryServlet extends HttpServlet{

    private static Logger log = Logger.getLogger(ScheduledTasksCategoryServlet.class);
    private static final long serialVersionUID = -8003673466980837513L;

    @Override
    public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        I18N i18n = new I18N(req);
        I18NCustom i18Custom = new I18NCustom(req);
        List<ScheduledTaskCategory> categories = ScheduledTaskCategoryDAO.get(new ScheduledTaskCategory(),0,0);
        for(ScheduledTaskCategory category : categories){
            // Names listed in defaultCategories are shown through the standard bundle using their
            // mapped key, and every other name is looked up as a key in the custom bundle.
            if(ScheduledTaskCategoryDAO.defaultCategories.keySet().contains(category.getName())){
                category.setName(i18n.getString(ScheduledTaskCategoryDAO.defaultCategories.get(category.getName())));
            }else{
                category.setName(i18Custom.getString(category.getName()));
            }
        }
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("categories", categories);
        result.put("total", categories.size());
        // Only @Expose fields are written, so just the annotated category properties reach the
        // client.
        Gson gson = GsonFactory.getGsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        resp.getWriter().write(gson.toJson(result));
    }

    @Override
    public void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        String taskId = req.getParameter("task");
        String catId = req.getParameter("categoryId");
        String cat = req.getParameter("category");

        Session session = HibernateUtil.getSession();
        Transaction transaction = null;
        try{
            transaction = session.beginTransaction();

            ScheduledTaskCategory newCategory = null;
            // When categoryId is given it wins. A new category name is saved in the same session,
            // so a rollback also discards the new category. With neither parameter, newCategory
            // stays null and the task loses its category.
            if(Tools.isNullOrEmpty(catId)){
                if(!Tools.isNullOrEmpty(cat)){
                    newCategory = new ScheduledTaskCategory(cat); 
                    ScheduledTaskCategoryDAO.save(session, newCategory);
                }
            }else{
                newCategory = ScheduledTaskCategoryDAO.get(session,Long.valueOf(catId));
            }
            ScheduledTasksTable task = ScheduledTasksTableDAO.get(session, Long.valueOf(taskId));
            // The old id is captured before reassignment, because afterwards the task no longer
            // references the old category.
            Long oldCategoryId = task.getCategory() == null ? null : task.getCategory().getId();
            task.setCategory(newCategory);
            // Flushing first writes the reassignment to the database, so any query deleteIfEmpty
            // runs in this session already sees the task moved out of the old category.
            session.flush();

            if(oldCategoryId != null){
                ScheduledTaskCategoryDAO.deleteIfEmpty(session, oldCategoryId);
            }
            
            transaction.commit();
        }catch(Exception e){
            try{
                // A failing rollback is caught, including the case where transaction is still null
                // because beginTransaction threw, so the 500 status below is still set.
                transaction.rollback();
            }catch(Exception e1){
                log.error(e.getLocalizedMessage(), e);
            }
            log.error(e.getLocalizedMessage(), e);
            // No body is written on either path, so the client relies on the status code alone.
            resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
    }


}
