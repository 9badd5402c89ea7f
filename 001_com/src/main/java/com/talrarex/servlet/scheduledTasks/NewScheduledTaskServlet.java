/*
 * Backs the form for creating scheduled tasks. GET lists candidate task methods as JSON. These are
 * either the methods declared by a class named in the request, loaded through PlusClassLoader, or,
 * when no class is given, the methods returned by ScheduledTasksFinder. In both cases they are
 * filtered by isMethodValid and described by ScheduledTasksUtils.getMethodInfo. POST reads the
 * form fields, converts the period to milliseconds, resolves or creates a category, decodes the
 * JSON parameter list and hands the assembled ScheduledTasksTable to ScheduledTaskService. POST
 * reports any failure as success false in the JSON body rather than as an HTTP error status.
 */
package com.talrarex.servlet.scheduledTasks;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrarex.database.scheduledTasks.ScheduledTaskCategory;
import com.talrarex.database.scheduledTasks.ScheduledTasksParametersTable;
import com.talrarex.database.scheduledTasks.ScheduledTasksTable;
import com.talrarex.database.scheduledTasks.dao.ScheduledTaskCategoryDAO;
import com.talrarex.util.classLoader.PlusClassLoader;
import com.talrarex.util.json.extjs.gson.GsonFactory;
import com.talrarex.util.scheduledTasks.AbstractAdvancedTask;
import com.talrarex.util.scheduledTasks.ScheduledTaskService;
import com.talrarex.util.scheduledTasks.ScheduledTasksUtils;
import com.talrarex.util.scheduledTasks.annotation.ScheduledTasksFinder;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class NewScheduledTaskServlet extends HttpServlet {
    private static Logger log = Logger.getLogger(NewScheduledTaskServlet.class);
    private static final long serialVersionUID = 7585307126351316890L;
    
    @Override
    public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        String classname = req.getParameter("classname");
        try{
        	Method[] methods = null;
            if(StringUtils.isNotBlank(classname)){
	            PlusClassLoader loader = new PlusClassLoader();
	            // An unknown class name raises ClassNotFoundException, which the first catch turns
	            // into a 400.
	            Class<?> clazz = loader.forName(classname);
	            methods = clazz.getDeclaredMethods();
            }else{
            	// With no classname given, the finder's methods are used instead, so they go
            	// through the same filter as the declared methods of a named class.
            	methods = ScheduledTasksFinder.findAll().toArray(new Method[0]);
            }
            
            List<Map<String,Object>> methodsInfo = new ArrayList<Map<String,Object>>();
            Map<String,Object> methodInfo;
            for(Method method : methods){
            	if(isMethodValid(method)){
            		methodInfo = ScheduledTasksUtils.getMethodInfo(method);
                    methodsInfo.add(methodInfo);
            	}
            }
            Map<String, Object> result = new HashMap<String, Object>(2);
            result.put("methods", methodsInfo);
            // "results" is the number of methods that passed the filter, not the number inspected.
            result.put("results", methodsInfo.size());
            
            Gson gson = GsonFactory.getGson();
            resp.getWriter().write(gson.toJson(result));
            
        }catch(ClassNotFoundException e){
            log.debug("Nie znaleziono szukanej klasy");
            // Only a missing class maps to 400, while every other failure, reflection errors
            // included, becomes 500.
            resp.sendError(HttpServletResponse.SC_BAD_REQUEST);
        }catch(Exception e){
            log.error(e.getLocalizedMessage(), e);
            resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
    }

	/**
	 * A method is accepted only if it is public and its name differs from the name of every public
	 * method of AbstractAdvancedTask, inherited ones included. Because the comparison uses names
	 * only, any overload of such a name is dropped too.
	 */
	private boolean isMethodValid(Method method) {
		Method[] taskMethods = AbstractAdvancedTask.class.getMethods();
		for(Method taskMethod : taskMethods){
			if(method.getName().equals(taskMethod.getName())){
				return false;
			}
			if(!Modifier.isPublic(method.getModifiers())){
				return false;
			}
		}
		return true;
	}
    
    @Override
    public void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        log.debug("Dodawanie nowego zadania zaplanowanego...");
        String name = req.getParameter("name");
        String description = req.getParameter("description");
        String method = req.getParameter("method");
        String classname = req.getParameter("classname");
        String categoryName = req.getParameter("categoryName");
        String categoryId = req.getParameter("categoryId");
        String params = req.getParameter("params");
        String firstRun = req.getParameter("firstRun");
        String periodValue = req.getParameter("periodValue");
        String periodUnit = req.getParameter("periodUnit");
        String active = req.getParameter("active");
        String saveHistory = req.getParameter("savehistory");
        
        Gson gson = GsonFactory.getGson();
        Map<String, Object> result = new HashMap<String, Object>(2);
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // firstRun must match the pattern "yyyy-MM-dd HH:mm:ss". A null or mismatched value
            // throws here and ends in the catch as success false.
            Date firstRunDate = sdf.parse(firstRun);
            long period = 0;
            // Example: periodValue "3" with unit "hour" gives 3 * 3600000 = 10800000 ms. An
            // unrecognised unit leaves the period at 0, and a null unit throws and is caught.
            if(periodUnit.equals("minute")){
                period = TimeUnit.MINUTES.toMillis(Long.valueOf(periodValue));
            }else if(periodUnit.equals("hour")){
                period = TimeUnit.HOURS.toMillis(Long.valueOf(periodValue));
            }else if(periodUnit.equals("day")){
                period = TimeUnit.DAYS.toMillis(Long.valueOf(periodValue));
            }else if(periodUnit.equals("month")){
                // a month is taken as 30 days
                period = TimeUnit.DAYS.toMillis(Long.valueOf(periodValue)) * 30;
            }
            ScheduledTaskCategory taskCategory = null;
            // categoryId takes precedence over categoryName. A name with no stored category
            // creates and saves one, and when both are blank the task is left without a category.
            if(StringUtils.isNotBlank(categoryId)){
            	taskCategory = ScheduledTaskCategoryDAO.get(Long.valueOf(categoryId));
            }else if(StringUtils.isNotBlank(categoryName)){
                taskCategory = ScheduledTaskCategoryDAO.getByName(categoryName);
                if(taskCategory == null){
                	taskCategory = new ScheduledTaskCategory(categoryName);
                	ScheduledTaskCategoryDAO.save(taskCategory);
                }
            }
            Type parametersType = new TypeToken<ArrayList<ScheduledTasksParametersTable>>(){}.getType();
            // params is expected to be a JSON array whose elements map onto
            // ScheduledTasksParametersTable.
            List<ScheduledTasksParametersTable> parameters = gson.fromJson(params, parametersType);
            Boolean isActive = false;
            // Checkbox fields arrive as "on" when ticked and are absent otherwise, so anything
            // other than "on" counts as false.
            if(active != null && active.equals("on")){
            	isActive = true;
            }
            Boolean logHistory = false;
            if(saveHistory != null && saveHistory.equals("on")){
            	logHistory = true;
            }
            ScheduledTasksTable task = new ScheduledTasksTable(name, description, isActive, classname, 
            		method, firstRunDate, firstRunDate, null, Long.valueOf(period), logHistory, taskCategory);
            task.setScheduled_tasks_parameters(parameters);
            // Each parameter is given its owning task, so both sides of the association are set
            // before the task is saved.
            for(ScheduledTasksParametersTable param : parameters){
                param.setScheduled_task(task);
            }
            ScheduledTaskService.addScheduledTask(task);
            log.debug("Zadanie zaplanowane zostało dodane.");
            result.put("success", true);
            // The audit flag is set only after ScheduledTaskService.addScheduledTask returns
            // without an exception.
            req.setAttribute("auditSuccess", true);
            resp.getWriter().write(gson.toJson(result));
        }catch(Exception e){
            log.error(e.getLocalizedMessage(), e);
            result.put("success", false);
            resp.getWriter().write(gson.toJson(result));
        }
    }
    
}
