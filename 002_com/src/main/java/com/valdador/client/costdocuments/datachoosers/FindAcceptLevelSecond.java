package com.valdador.client.costdocuments.datachoosers;

import com.talrarex.util.form.datachooser.DataChooser;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class FindAcceptLevelSecond implements DataChooser{

	/**
	 * Per thread. It holds the count from this thread's last search.
	 */
	private static final ThreadLocal<Integer> size = ThreadLocal.withInitial(() -> 0);
	private static final Logger log = Logger.getLogger(FindAcceptLevelSecond.class);
	@Override
	public List<Map<String, String>> getDataChooserResult(int nStartItem, int nLimit, String sOrderProperty, String sOrder, Map<String, String> mCriteria,
			Map<String, String> mCustomKeys) {
		log.debug("FindAcceptLevelSecond");
		FindAcceptLevelService service = new FindAcceptLevelService();
		// Passes only role code A2, whereas FindAcceptLevelFirst passes both A1 and A2.
		List<Map<String, String>> result = service.findByProcessAcceptLevel(nStartItem, nLimit, sOrderProperty, sOrder, mCriteria, mCustomKeys, "A2");
		size.set(service.getSize());
		return result;
	}

	/**
	 * Arguments are ignored. Returns the match count stored by the last getDataChooserResult on the calling thread.
	 */
	public int getDataChooserResultSize(Map<String, String> mCriteria, Map<String, String> mCustomKeys) {
		return size.get();
	}
}
