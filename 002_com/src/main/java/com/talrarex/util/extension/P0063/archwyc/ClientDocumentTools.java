/*
 * Looks up a document class by name, loading its "indexes", and builds a map from each index name
 * to its id, which callers use to key archive search conditions by index id.
 */
package com.talrarex.util.extension.P0063.archwyc;

import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassIndex;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.util.ServiceFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ClientDocumentTools {
	public static Map<String, Long> getMapIndexesNameToId(String sClassName){
		
		DocumentClassService documentClassService = ServiceFactory.getDocumentClassService();
		DocumentClass documentClass = documentClassService.getDocumentClass(sClassName,new String[] { "indexes" });
		Set<DocumentClassIndex> documentClassIndexes = documentClass.getIndexes();
		
		Map<String, Long> indexes = new HashMap<String, Long>();
		// If two indexes share a name, the later put replaces the earlier id, and the Set's
		// iteration order decides which one is kept.
		for (DocumentClassIndex documentClassIndex: documentClassIndexes) {
			indexes.put(documentClassIndex.getName(), documentClassIndex.getId());
		}
		
		return indexes;
		
	}
}
