/*
 * Applet that downloads a serialized DrawImageMap from the server, builds a Graph panel from it
 * and shows it in a scroll pane, with a toolbar above and a legend below. init must run first:
 * GetParameters fills the ids and context path that getImageMap puts into the request URL, and the
 * Graph must exist before the legend is built from its colours and before it becomes the
 * scroller's view. After that, the toolbar actions change shared fields of the Graph (showAll,
 * zoomValue, showBottomMenu, curve) and repaint. They also enable or disable buttons to keep zoom
 * within its range.
 */
package com.talrarex.applets;

import com.talrarex.i18n.I18N;
import com.talrarex.util.drawImage.DrawImageMap;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JToolTip;

public class GraphProcess extends JApplet {

	private String m_sContextPath;
	private String m_sContextPath1;
	private String m_sActivityId;
	private String m_sProcessId;
	private static final long serialVersionUID = 1L;
	
	//toolbar
	JToolBar upperMenu = new JToolBar() {
		private static final long serialVersionUID = 1L;
		// Returning JMultiLineToolTip makes this toolbar's tooltips use that class; each menu
		// button below repeats the same override so its tooltip does too.
		public JToolTip createToolTip() {
			 return new JMultiLineToolTip();
		 }
	};
	JButton buttonMenu1 = new JButton() { 
		private static final long serialVersionUID = 1L;
		public JToolTip createToolTip() {
			 return new JMultiLineToolTip();
		 } };
	JButton buttonMenu2 = new JButton() { 
		private static final long serialVersionUID = 1L;
		public JToolTip createToolTip() {
			 return new JMultiLineToolTip();
		 } };
	JButton buttonMenu3 = new JButton() { 
		private static final long serialVersionUID = 1L;
		public JToolTip createToolTip() {
			 return new JMultiLineToolTip();
		 } };
	JButton buttonMenu4 = new JButton() { 
		private static final long serialVersionUID = 1L;
		public JToolTip createToolTip() {
			 return new JMultiLineToolTip();
		 } };
	JButton buttonMenu5 = new JButton() { 
		private static final long serialVersionUID = 1L;
		public JToolTip createToolTip() {
			 return new JMultiLineToolTip();
		 } };
	JButton buttonMenu6 = new JButton() { 
		private static final long serialVersionUID = 1L;
		public JToolTip createToolTip() {
			 return new JMultiLineToolTip();
		 } };
	JButton buttonMenu7 = new JButton() { 
		private static final long serialVersionUID = 1L;
		public JToolTip createToolTip() {
			 return new JMultiLineToolTip();
		 } };
	JButton buttonMenu8 = new JButton() { 
		private static final long serialVersionUID = 1L;
		public JToolTip createToolTip() {
			 return new JMultiLineToolTip();
		 } };
	Icon icon1 = new ImageIcon("Images/graphAll.gif");
	Icon icon2 = new ImageIcon("Images/graph.gif");
	Icon icon3 = new ImageIcon("Images/showhistory.gif");
	Icon icon4 = new ImageIcon("Images/zoomin.gif");
	Icon icon5 = new ImageIcon("Images/zoomout.gif");
	Icon icon6 = new ImageIcon("Images/actualsize.gif");
	Icon icon7 = new ImageIcon("Images/bottommenu.gif");
	Icon icon8 = new ImageIcon("Images/transitions.gif");
	


	Graph panel1;
	JScrollPane scroller = new JScrollPane(panel1);
	
	int appletWidth = 500;
	int menuHeight = 30;
	
	Panel legenda;
	DrawImageMap  ImageMap ;
	
	/**
	 * Wraps the response stream so that deserialization resolves only classes whose names start
	 * with java., javax. or com.talrarex.; any other class makes readObject fail with
	 * InvalidClassException. Arrays are judged by their element class, and arrays of primitives go
	 * straight to the default resolution.
	 */
	private static ObjectInputStream openImageMapStream(InputStream in) throws IOException {
		return new ObjectInputStream(in) {
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				String name = desc.getName();
				int i = 0;
				// Counts the leading '[' characters, one per array dimension; for example
				// "[[Ljava.lang.String;" gives i = 2 and is cut to "java.lang.String", while "[I"
				// has no 'L' after the bracket and is resolved at once.
				while (i < name.length() && name.charAt(i) == '[') {
					i++;
				}
				if (i > 0) {
					if (i < name.length() && name.charAt(i) == 'L' && name.endsWith(";")) {
						name = name.substring(i + 1, name.length() - 1);
					} else {
						return super.resolveClass(desc);
					}
				}
				if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("com.talrarex.")) {
					return super.resolveClass(desc);
				}
				throw new InvalidClassException(desc.getName(), "Unexpected class in image map stream");
			}
		};
	}
	
	/**
	 * Requests the map for the current processId and activityId and returns the first object read
	 * from the response, cast to DrawImageMap. Any exception, including a failed cast, leads to
	 * one retry with a different connection setup. If the retry also fails, the trace is printed
	 * and null is returned, which init passes on to the Graph constructor.
	 */
	DrawImageMap  getImageMap() {
		try{
	    	URL url;
			url = new URL(m_sContextPath+"/GetDrawImage.do?processId="+m_sProcessId+"&activityId="+m_sActivityId);

			URLConnection con = url.openConnection();
			con.setUseCaches(false);
			InputStream in = con.getInputStream();
			ObjectInputStream objStream = openImageMapStream(in);				
			return (DrawImageMap) objStream.readObject();
		} catch (Exception e) {
			try{
		    	URL url;
				url = new URL(m_sContextPath+"/GetDrawImage.do?processId="+m_sProcessId+"&activityId="+m_sActivityId);
				URLConnection con = url.openConnection();
				// The retry differs only in marking the connection for input and sending an
				// octet-stream Content-Type header; the URL is the same.
				con.setDoInput(true);
				con.setUseCaches(false);
				con.setRequestProperty("Content-Type", "application/octet-stream");
								
				InputStream in = con.getInputStream();
				ObjectInputStream objStream = openImageMapStream(in);				
				return (DrawImageMap) objStream.readObject();
			}catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return null;
    }
	
	/**
	 * Reads each applet parameter and keeps a fixed default when the page does not supply it, so
	 * all four fields are non-null afterwards; getImageMap builds its URL from processId,
	 * activityId and contextPath.
	 */
	void GetParameters() {
		
		String param = getParameter("processId");
		if (param != null) {
			m_sProcessId = param;

		} else {
			m_sProcessId = "3201_newpkg_zatrudnienie";
		}
		param = getParameter("activityId");
		if (param != null) {
			m_sActivityId = param;

		} else {
			m_sActivityId = "3201_newpkg_zatrudnienie";
		}
		param = getParameter("contextPath");
		if (param != null) {
			m_sContextPath = param;

		} else {
			m_sContextPath = "http://workflow-host.example:8080/PlusWorkflow";
		}

		param = getParameter("contextPath1");
		if (param != null) {
			m_sContextPath1 = param;

		} else {
			m_sContextPath1 = "http://workflow-host.example:8080/PlusWorkflow";
		}

	}
	
	
	public void init() {
	    I18N oMessage = new I18N();
	    // Parameters must be read before getImageMap, since the request URL is built from them.
	    GetParameters();
	    
		ImageMap =  getImageMap() ;
		panel1 =  new Graph( ImageMap ) ;
		// the scroller was built before the graph existed
		scroller.setViewportView(panel1);
		upperMenu.setSize(appletWidth, menuHeight);
		
		
	    // The legend takes the Graph's four colour fields, so it can only be built after panel1
	    // exists.
	    legenda = new legend(panel1.bgColorHistory ,panel1.bgColorActual,panel1.bgColorNext,panel1.bgColorOther);
		
		buttonMenu1.setToolTipText(	oMessage.getString("Pokaz_mape_procesu") );
		buttonMenu2.setToolTipText(	oMessage.getString("Pokaz_mape_procesu") );
		buttonMenu3.setToolTipText(	oMessage.getString("Pokaz_historie") );
		buttonMenu4.setToolTipText(	oMessage.getString("Powieksz") );
		buttonMenu5.setToolTipText(	oMessage.getString("Pomniejsz") );
		buttonMenu6.setToolTipText(	oMessage.getString("Pokaz_domyslny_rozmiar"));
		buttonMenu7.setToolTipText(	oMessage.getString("Ukryj_legende") );
		
		buttonMenu1.setIcon(icon1);
		buttonMenu2.setIcon(icon2);
		buttonMenu3.setIcon(icon3);
		buttonMenu4.setIcon(icon4);
		buttonMenu5.setIcon(icon5);
		buttonMenu6.setIcon(icon6);
		buttonMenu7.setIcon(icon7);
			
		buttonMenu1.addActionListener(action1);
		buttonMenu2.addActionListener(action2);
		buttonMenu3.addActionListener(action3);
		buttonMenu4.addActionListener(action4);
		buttonMenu5.addActionListener(action5);
		buttonMenu6.addActionListener(action6);
		buttonMenu7.addActionListener(action7);
		

		// Actual-size and history start disabled; the zoom actions enable the first and action1
		// enables the second.
		buttonMenu6.setEnabled(false);
		buttonMenu3.setEnabled(false);	
		
		
		upperMenu.add(buttonMenu1);
		upperMenu.add(buttonMenu2);
		upperMenu.add(buttonMenu3);
		upperMenu.add(buttonMenu4);		
		upperMenu.add(buttonMenu5);
		upperMenu.add(buttonMenu6);
		upperMenu.add(buttonMenu7);
		
		add(upperMenu ,BorderLayout.PAGE_START);	
					
			JLabel lab = new JLabel("jjj");
			lab.setBackground(panel1.bgColorHistory);
			lab.setSize(40,20);
			lab.setLocation(5,5);
			legenda.add(lab);
		
		add(legenda ,BorderLayout.PAGE_END);
		setSize(800,600);
		panel1.setLayout( null );
		panel1.setVisible(true);  
		// Height grows with the participant count: for example 5 participants of height 120 give
		// an 800 by 600 panel.
		panel1.setPreferredSize(new Dimension(800, 
				panel1.participantHeight*panel1.countParticipant )); 
		
		add(scroller,BorderLayout.CENTER );
		
		
	    
	  }
	
	/**
	 * Sets showAll to 3 and makes the history button usable; action2 undoes both by setting
	 * showAll back to 0 and disabling it.
	 */
	Action action1 = new AbstractAction()	{
		private static final long serialVersionUID = 1L;
		public void actionPerformed(ActionEvent evt )
		{	
			buttonMenu3.setEnabled(true);
			panel1.showAll = 3;	
			repaint();
		}
	};
	
	Action action2 = new AbstractAction()	{
		private static final long serialVersionUID = 1L;
		public void actionPerformed(ActionEvent evt )
		{	
			buttonMenu3.setEnabled(false);
			panel1.showAll = 0;
			repaint();
		}
	};
	
	/**
	 * Asks the Graph to draw the history path, then disables the button so it can be pressed again
	 * only after action1 re-enables it.
	 */
	Action action3 = new AbstractAction()	{
		private static final long serialVersionUID = 1L;
		public void actionPerformed(ActionEvent evt )
		{		
			panel1.showHistoryPath2();
			repaint();
			buttonMenu3.setEnabled(false);
		}
	};
	
	/**
	 * Zooms in one step while zoomValue is below 12; a click at 12 changes nothing but disables
	 * the zoom-in button. For example, from 11 one click gives 12 and the next click only disables
	 * the button. The preferred size is refreshed from the Graph's appletWidth and appletHeight so
	 * the scroll pane follows the new size.
	 */
	Action action4 = new AbstractAction()	{
		private static final long serialVersionUID = 1L;
		public void actionPerformed(ActionEvent evt )
		{	
			buttonMenu5.setEnabled(true);
			buttonMenu6.setEnabled(true);
			if( panel1.zoomValue < 12 )
			{
				panel1.zoom(0);
				panel1.zoomValue++;
				panel1.setPreferredSize(new Dimension(
					panel1.appletWidth, panel1.appletHeight ));
			}else{
				buttonMenu4.setEnabled(false);
			}
			repaint();
		}
	};
	
	/**
	 * Mirror of action4 with a lower bound: zoom(1) and a decrement while zoomValue is above 2,
	 * otherwise the zoom-out button is disabled.
	 */
	Action action5 = new AbstractAction()	{
		private static final long serialVersionUID = 1L;
		public void actionPerformed(ActionEvent evt )
		{		
			buttonMenu4.setEnabled(true);
			buttonMenu6.setEnabled(true);
			if( panel1.zoomValue > 2 )
			{
				panel1.zoom(1);
				panel1.zoomValue--;
				panel1.setPreferredSize(new Dimension(
					panel1.appletWidth, panel1.appletHeight ));
			}else{
				buttonMenu5.setEnabled(false);
			}
			repaint();
		}
	};
	
	/**
	 * Walks zoomValue back to 8 one step at a time with one zoom call per step; from 11 that is
	 * three zoom(1) calls, from 5 three zoom(0) calls. Both zoom buttons are then enabled again
	 * and this button stays disabled until the next zoom.
	 */
	Action action6 = new AbstractAction()	{
		private static final long serialVersionUID = 1L;
		public void actionPerformed(ActionEvent evt )
		{	
			if( panel1.zoomValue < 8 )
			{
				while( panel1.zoomValue != 8 )
				{
					panel1.zoom(0);
					panel1.zoomValue++;
				}
			}
			if( panel1.zoomValue > 8 )
			{
				while( panel1.zoomValue != 8 )
				{
					panel1.zoom(1);
					panel1.zoomValue--;
				}
			}
			panel1.setPreferredSize( new Dimension(
				panel1.appletWidth,  panel1.appletHeight ));
			repaint();
			buttonMenu4.setEnabled(true);
			buttonMenu5.setEnabled(true);
			buttonMenu6.setEnabled(false);
		}
	};
	
	/**
	 * Toggles the legend: showBottomMenu 1 means shown, so the legend is removed and the tooltip
	 * switched to the show text; any other value re-adds it at PAGE_END. This action holds its own
	 * I18N instance for the tooltip text.
	 */
	Action action7 = new AbstractAction()	{
		I18N oMessage = new I18N();
		private static final long serialVersionUID = 1L;
		public void actionPerformed(ActionEvent evt )
		{
		    
				if(panel1.showBottomMenu == 1)
				{
					panel1.showBottomMenu=0;
					remove(legenda);
					buttonMenu7.setToolTipText(	oMessage.getString("Pokaz_legende") );
					repaint();
					
				}else{
					panel1.showBottomMenu=1;
					add(legenda, BorderLayout.PAGE_END);
					buttonMenu7.setToolTipText(	oMessage.getString("Ukryj_legende") );
					repaint();					
				}
		}
	};
	
	/**
	 * Leaves showAll at 0, since the assignment of 1 is overwritten at once, and flips curve: 1
	 * becomes 0 and any other value becomes 1.
	 */
	Action action8 = new AbstractAction()	{
		private static final long serialVersionUID = 1L;
		public void actionPerformed(ActionEvent evt )
		{	
			panel1.showAll = 1;
			panel1.showAll =0;
			if( panel1.curve == 1)
			{
				panel1.curve=0;
				repaint();
			}
			else{
				panel1.curve=1;
				repaint();
			}
		}
	};
}
