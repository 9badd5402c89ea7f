package com.talrarex.struts.action;

import com.talrarex.i18n.I18NCustom;
import com.talrarex.util.PositionInfo;
import com.valdador.pwfl.administration.structure.Position;
import com.valdador.pwfl.administration.structure.PositionFinder;
import com.valdador.pwfl.administration.structure.StructureService;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.web.util.ServletUtils;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.springframework.context.i18n.LocaleContextHolder;

/**
 * Action klasy odpowiadaj¹cy za usuwanie stanowiska danego u¿ytkownika.
 *
 */
public class DeleteUserPositionAction extends Action {

	public static Logger log = Logger.getLogger(DeleteUserPositionAction.class);

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		log.debug("******************************DeleteUserPositionAction********************");
		try {
			// je¿eli u¿ytkownik nie jest zalogowany do systemu to przechodzi do
			// strony logowania
			HttpSession session = request.getSession(false);
			if (session == null || session.getAttribute("username") == null) {
				return mapping.findForward("disconnect");
			}
			I18NCustom i18nCustom = new I18NCustom(LocaleContextHolder.getLocale());
			// pobiera zmienn¹ zawieraj¹c¹ nazwê u¿ytkownika poprzez
			// HttpRequest
			String userId = request.getParameter("userId");
			//pobieram id stanowiska, które chcê usun¹æ
			String positionId = request.getParameter("positionId");
			Long pId = ServletUtils.readLong(positionId);
			
			StructureService ss = ServiceFactory.getStructureService();
			
			// usuwa dan¹ pozycjê (stanowisko) z danego uzytkownika
			if (!StringUtils.isBlank(userId) && positionId != null) {
				ss.detachPositionFromUser(pId);
			}

			//wyszukuję pozycje (stanowiska) przypisane do u¿ytkownika
			PositionFinder pf = FinderFactory.getPositionFinder();
			List<Position> positions = pf.findByUserName(userId);
			
			ArrayList<PositionInfo> positionInfoAList = new ArrayList<PositionInfo>();
			//uzupe³niam listê stanowisk przypisanych do danego u¿ytkownika 
			for(Position p : positions){
				String positionNameTMP = i18nCustom.getString(p.getName());
				String positionSymbolTMP = p.getSymbol();
				
				PositionInfo positionInfo = new PositionInfo();
				positionInfo.setM_sPositionId(p.getId().toString());
				positionInfo.setM_sPositionName(positionSymbolTMP + " - " + positionNameTMP);
				positionInfoAList.add(positionInfo);
			}
			
			//przekazuje listê stanowisk poprzez HttpRequest
			request.setAttribute("positionInfo", positionInfoAList);
			
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
		return mapping.findForward("showNewUserPositions");
	}
}
