package com.valdador.client.costdocuments.setters;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class OracleResponseService {
    
    private static Logger log = Logger.getLogger(OracleResponseService.class);
    
     /**
     * tymczasowa lista odpowiedzi
      */ 
    private static List<OracleResponse> tempOracleResponses = new ArrayList();
    
    /**
     * Dodaje odpowiedz do listy  
     * 
     * @param response 
     */
    public static void addOrcleResponse(OracleResponse response) {
        tempOracleResponses.add(response);
    }
    
    /**
     * Przeszykuje liste w poszukiwaniu procesu o ID przekazanym przez parametr
     * W przypadku braku znalezienia takiego procesu zwraca pusty obiekt OracleResponse
     * 
     * @param processId
     * @return 
     */
    public static OracleResponse getOracleResponseByPorcessId(String processId) {
        // When nothing matches, a new empty response for this id is returned instead of null.
        // processId must not be null.
        OracleResponse resultOracleResponse = new OracleResponse(processId);
        
        // Only the first entry with this id is returned.
        for (OracleResponse tempResponse : tempOracleResponses) {
            String tempProcessId = tempResponse.getProcessId();
            if (processId.equals(tempProcessId)) {
                resultOracleResponse = tempResponse;   
                break;
            }
        }
        return resultOracleResponse;
    }
    
    /**
     * Usuwa odpowiedz na podstawie ID procesu
     * 
     * @param processId
     * @return true w przypadku poprawnego usunięcia odpowiedzi, w innym przypadku false
     */
    public static boolean removeOracleResponseByProcessId(String processId) {
        OracleResponse oracleResponseToRemove = getOracleResponseByPorcessId(processId);
        // Removal is by identity, so an id with no stored entry yields false. When the id is
        // stored more than once, only the first entry is removed.
        boolean isRemove = tempOracleResponses.remove(oracleResponseToRemove);
        log.debug("Temp list size: " + tempOracleResponses.size());
        return isRemove;
    }
}
