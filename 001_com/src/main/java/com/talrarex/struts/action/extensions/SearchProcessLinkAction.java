package com.talrarex.struts.action.extensions;

import com.talrarex.database.CommentsTable;
import com.talrarex.database.DBManagement;
import com.talrarex.util.AdvanceSearchResult;
import com.talrarex.util.SharkFunctions;
import com.talrarex.util.workflowData.ProcessData;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.process.Comment;
import com.valdador.pwfl.workflow.process.CommentService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.enhydra.shark.xpdl.elements.WorkflowProcess;

public class SearchProcessLinkAction extends Action {
	public static Logger log = Logger.getLogger(SearchProcessLinkAction.class);	
	public ActionForward execute(ActionMapping mapping,ActionForm form,
			HttpServletRequest request,HttpServletResponse response) { 
		log.debug("***************SearchProcessLinkAction*****************");
		Map map				= request.getParameterMap();
		Set set				= null;
		Iterator iter 			= null;
		HashMap<String, String> hmAdSearchVar = new HashMap<String, String>(); //mapa ze zmiennymi wejsciowymi na podstawie ktorych przeszukiwany jest wfclient
		//mapy ze zmiennymi wyjsciowymi z przeszukiwania wfclient - pierwsza odpowiada zmiennym pozyskanym z wyszukiwania procesow (advancesearch)
		//druga zawiera listy zmiennych zadan procesow (activeDefVar)
		HashMap<String , HashMap> hmFirstSearchRes	= new HashMap();
		HashMap<String , ArrayList> hmSecSearchRes	= new HashMap();
		ArrayList<AdvanceSearchResult> alResult 	= null; //lista zawierajaca obiekty AdvanceSearchResult , ktora uzyskano z wyszukiwania procesow
		Iterator alResultIter = null;     //iterator na liste alResult
		
		String strResult	= ""; //zmienna trzymajaca wynik zwracany w odpowiedzi
		ArrayList<String> alProcessIds	= new ArrayList<String>(); //tutaj umieszczane sa identyfikatory procesow niezbedne do pozyskania komentarzy procesow
		WorkflowProcess wp = null; //zmienna przechowujaca proces XPDL
		
		try{
			
			ProcessData pd = new ProcessData(); //utworzenie nowego ProcessData
			set = map.entrySet();
			iter = set.iterator();
			if(map.isEmpty()){
				throw new Exception("variable process map is empty");
			}
			while(iter.hasNext()){
				Map.Entry n = (Map.Entry)iter.next();
				String key = (String)n.getKey();
				String[] val = (String[])n.getValue();
				hmAdSearchVar.put(key, val[0]);
			}
			
			ArrayList<String> activeProcVar = new ArrayList(); //zmienne procesu
			//lista do przechowania identyfikatorów zmiennych potrzebnych do pozyskania ich wartosci
			wp = SharkFunctions.getWorkflowProcessByDefId( hmAdSearchVar.get("procDefId") ); //proces xpdl
			activeProcVar.add("Nr_faktury");
			activeProcVar.add("Konto");
			activeProcVar.add("MPK");
			activeProcVar.add("Subkonto");
			activeProcVar.add("Projekt");
			activeProcVar.add("Proc");
			activeProcVar.add("Kwota");
			ArrayList<String> activeDefVar = new ArrayList(); //zmienne z definicji procesu
			activeDefVar.add("procInitiator");
			//pierwsze wyszukanie procesow na podstawie danych wejsciowych
			try{
				alResult = pd.search(activeProcVar, activeDefVar, hmAdSearchVar, wp);
				if(alResult.isEmpty()){ 
					throw new Exception("Variable alResult is empty");
				}
				alResultIter = alResult.iterator();
			}
			catch(Exception e){
				response.getOutputStream().println(" Nie mozna znalesc procesu \n");
				log.debug(e.getMessage(),e);
				return(null);
			}
				
			int licznik = 0; //potrzebne do budowy mapy w hmFirstSearchRes
			while(alResultIter.hasNext()){
				AdvanceSearchResult OneResult = (AdvanceSearchResult)alResultIter.next();
				ArrayList alResultVar	= OneResult.getAlVariables();
				Iterator alResultVarIter = alResultVar.iterator();
				HashMap<String , String> hmDekret = new HashMap<String , String>(); //mapa przechowujaca dane pojedynczego procesu
				String ProcessId = OneResult.getProcessId();
				if(alProcessIds.contains(ProcessId)==false){
					alProcessIds.add(ProcessId);
				}
				while(alResultVarIter.hasNext()){
					//dodaj do haszmapy dane pozyskane z wyszukiwania - pierwszy wyjsciowy iterator
					AdvanceSearchResult.AdvanceVariable avResultVar = (AdvanceSearchResult.AdvanceVariable)alResultVarIter.next();
					hmDekret.put(avResultVar.getName() , avResultVar.getValue().replaceAll(";","") ); 
				}
				hmFirstSearchRes.put("Dekret"+licznik,hmDekret);
				licznik++;
			}
			
			//wyszukanie wartosci zmiennych odpowiadajacych zmiennym zadan procesow
			//w tym celu wyszukiwanie jest przeprowadzone dla pustej listy indenfikatorów zmiennych ale dodanych w activeDefVar
			activeProcVar.clear(); //wyczyszczenie, bo zmienne odnosza sie do itemów procesu
			activeDefVar.clear(); //wyczyszczenie, dodane będą tu zmienne zadan
			//identyfikatory zmiennych dla których pozyskami wartosci
			activeDefVar.add("taskName");
			activeDefVar.add("taskUser");
			activeDefVar.add("taskStart");
			activeDefVar.add("taskFinish");
			//przeszukanie wfclienta 
			try{
				alResult = pd.search(activeProcVar, activeDefVar, hmAdSearchVar, wp);
				if(alResult.isEmpty()){ 
					throw new Exception("Variable alResult is empty");
				}
				alResultIter = alResult.iterator();
				int licznik1 = 0;
				while(alResultIter.hasNext()){
					AdvanceSearchResult OneResult = (AdvanceSearchResult)alResultIter.next();
					ArrayList alResultVar	= OneResult.getAlVariables();
					hmSecSearchRes.put("Histor"+licznik1,alResultVar); 
					licznik1++;
				}
			}
			catch(Exception e){
				response.getWriter().println(" Nie mozna znalesc procesu \n");
				log.debug(e.getMessage(),e);
			}
			strResult = BuildResponse(hmFirstSearchRes,hmSecSearchRes,alProcessIds);
			activeProcVar.clear();
			activeDefVar.clear();
			response.getWriter().print(strResult);
		}
		catch(Exception e){
			log.debug(e.getMessage(),e);
		}
		
		
		return(null);	
	}
	public String BuildResponse(HashMap<String , HashMap> hmFirstSearchRes,HashMap<String,ArrayList> hmSecSearchRes,
			ArrayList ProcessIds){
		String respStr 	= "";																//zmienna wynikowa
		Iterator iter	= null;
		DBManagement dbm = new DBManagement();
		for(int y=0;y<hmFirstSearchRes.size();y++){
			String key = "Dekret"+y;
			HashMap hmDekret = new HashMap();
			hmDekret = hmFirstSearchRes.get(key);
			if(y==0){
			respStr    = "Nr_faktura:"+hmDekret.get("Nr_faktury")+"\n"+ 
						 "Id_dokumentu:"+hmDekret.get("Id_dokumentu")+"\n";
			}
			respStr = respStr+ key+":"+getNumber((String)hmDekret.get("Konto"))+";"+
								    getNumber((String)hmDekret.get("MPK"))+";"+
									hmDekret.get("Subkonto")+";"+
									hmDekret.get("Projekt")+";"+
									hmDekret.get("Proc")+";"+
									hmDekret.get("Kwota")+"\n";
		}
		
		for(int x=0;x<hmSecSearchRes.size();x++){
			String key = "Histor"+x;
			ArrayList alVar = hmSecSearchRes.get(key);
			Iterator alVarIter = alVar.iterator();
			respStr += key+":";
			HashMap hmOneTask = new HashMap();
			while(alVarIter.hasNext()){
				AdvanceSearchResult.AdvanceVariable avResultVar = (AdvanceSearchResult.AdvanceVariable)alVarIter.next();
				hmOneTask.put(avResultVar.getName(),avResultVar.getValue());
			}
			respStr+= hmOneTask.get("taskName")+";"+
					  hmOneTask.get("taskStart")+";"+
					  hmOneTask.get("taskFinish")+";"+
					  hmOneTask.get("taskUser")+"\n";

		}
		//pozyskanie komentarzy
		iter = ProcessIds.iterator();
		while(iter.hasNext()){
			String sProcessId = (String)iter.next();
			CommentService cs = ServiceFactory.getCommentService();
			List<Comment> alAllComments = cs.getCommentsForProcess(sProcessId);
			Iterator AllCommentsIter = alAllComments.iterator();
			int licznik = 0;
			while(AllCommentsIter.hasNext()){
				 CommentsTable ct = (CommentsTable)AllCommentsIter.next();
				 respStr +="Comment"+licznik+":"+ct.getComment()+";"+
						 ct.getCommentDate()+";"+
						 ct.getUserId()+"\n";
				 licznik++;
			}
		}
		
		return(respStr);
	}
	/**
	 * Wyciaga ostatni ciag cyfr z przekazanego str
	 */
	public String getNumber(String str){
		String Number	= "";
		Pattern p		= Pattern.compile("\\d+");  //strumien cyfr
		Matcher m 		= p.matcher(str);
		while(m.find()){
			Number = m.group();
		}
		
		return(Number);
	}
}
