/*
 * Returns a page of a scheduled task run's log file as JSON. doGet parses the history id ("log"),
 * the task id, start and limit. It then asks the TaskMDCBasedAppender singleton for the file,
 * reads it with readFile, and serialises the resulting LogFileWrapper with Gson. Bad numbers or a
 * missing appender produce 400, a missing file produces 404, and a read failure produces 500.
 */
package com.talrarex.servlet.scheduledTasks;

import com.talrarex.util.json.extjs.gson.GsonFactory;
import com.talrarex.util.scheduledTasks.logging.TaskMDCBasedAppender;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class ScheduledTasksLogsServlet extends HttpServlet {

	private static Logger logger = Logger.getLogger(ScheduledTasksLogsServlet.class);
	private static final long serialVersionUID = -28382414934646842L;

	@Override
	public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		logger.debug("Pobieranie logów zadania zaplanowanego");

		long historyId;
		long taskId;
		// start and limit default to 0. With a limit of 0 the content is empty, but totalLines
		// still counts the whole file.
		int start = 0;
		int limit = 0;
		try
		{
			// parseLong(null) throws NumberFormatException, so an absent log or task parameter
			// also ends in 400.
			historyId = Long.parseLong(req.getParameter("log"));
            taskId = Long.parseLong(req.getParameter("task"));
			String startParam = req.getParameter("start");
			if (startParam != null)
				start = Integer.parseInt(startParam);
			String limitParam = req.getParameter("limit");
			if (limitParam != null)
				limit = Integer.parseInt(limitParam);
				
		}
		catch (NumberFormatException e)
		{
			logger.debug("Podano niepoprawne parametry");
			resp.sendError(HttpServletResponse.SC_BAD_REQUEST);
			return;
		}

		TaskMDCBasedAppender appender = TaskMDCBasedAppender.getInstance();

		if (appender == null)
		{
			logger.debug("Logger zadań zaplanowanych nie jest skonfigurowany");
			resp.sendError(HttpServletResponse.SC_BAD_REQUEST);
			return;
		}
		File log = appender.getLogFile(taskId, historyId);
		if (log == null)
		{
			logger.debug("Nie znaleziono pliku logów dla podanego historyId (" + historyId + ")");
			resp.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		
		logger.debug("Odczytuję zawartość pliku: " + log.getAbsolutePath());
		
		try {
			LogFileWrapper logFile = readFile(log, start, limit);
			String json = GsonFactory.getGson().toJson(logFile);
			resp.setCharacterEncoding("UTF-8");
			// The content length is taken from the UTF-8 byte count to match the declared
			// encoding, because a character count would be too small for non-ASCII log text.
			resp.setContentLength(json.getBytes("UTF-8").length);
			resp.getWriter().write(json);
		} catch (Exception e) {
			logger.error("Błąd podczas odczytywania pliku logów zadania zaplanowanego", e);
			resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}
	
	private LogFileWrapper readFile(File log, int startLine, int linesLimit) throws IOException	{
		StringBuffer content = new StringBuffer();
		BufferedReader input =  new BufferedReader(new FileReader(log));
		int readedLines = 0;
		int validLines = 0;
		String line = null;
		try {
		 while (( line = input.readLine()) != null){
			 readedLines++;
			 if (readedLines > startLine && validLines < linesLimit)
			 {
				 content.append(line).append('\n');
				 validLines++;
			 }
		 }
		}
		finally {
			input.close();
		}

		return new LogFileWrapper(content.toString(), readedLines, validLines);
	}
	
	/**
	 * Gson serialises the fields directly, so the JSON keys are totalLines, lines and content.
	 */
	class LogFileWrapper
	{
		private int totalLines;
		private int lines;
		private String content;
		
		public LogFileWrapper()
		{
			
		}
		
		public LogFileWrapper(String content, int total, int lines)
		{
			this.content = content;
			this.totalLines = total;
			this.lines = lines;
		}
		
		public int getTotalLines() {
			return totalLines;
		}
		
		public String getContent() {
			return content;
		}
		
		public int getLines() {
			return lines;
		}
	}
}
