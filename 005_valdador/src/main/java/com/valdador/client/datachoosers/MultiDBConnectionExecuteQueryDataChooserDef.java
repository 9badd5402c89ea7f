/*
 * Describes the data chooser definitions to the form framework. getIds lists the single definition
 * path, and each of the other four methods creates a fresh DefReaderImpl and returns what it reads
 * for the given id and language, with no caching or state kept between calls.
 */
package com.valdador.client.datachoosers;

import com.talrarex.CUF.util.DataChoosers.defs.DefReaderImpl;
import com.talrarex.util.form.datachooser.CustomKeys;
import com.talrarex.util.form.datachooser.Definition;
import com.talrarex.util.form.datachooser.FormCriteria;
import com.talrarex.util.form.datachooser.Mappings;
import com.talrarex.util.form.datachooser.StandardDataChooserDef;

import java.util.ArrayList;
import java.util.List;

public class MultiDBConnectionExecuteQueryDataChooserDef implements StandardDataChooserDef
{
	@Override
	public List<String> getIds()
	{
	    List<String> ids = new ArrayList<String>();
	    // The list holds exactly one path; further definition paths go in this same list.
	    ids.add("/com/valdador/client/datachoosers/multiDBConnectionExecute_query");
	    /*
	     * dodaj tutaj do listy sciezki do plikow ze wszystkimi definicjami
	     */
	    return ids;
	}

	@Override
	public List<CustomKeys> getCustomKeys(String sId, String sLanguage)
	{
		// A new reader is built on every call, so the four lookups share nothing between them.
		DefReaderImpl dri = new DefReaderImpl();
	    return dri.getCustomKeys(sId, sLanguage);
	}

	@Override
	public Definition getDef(String sId, String sLanguage)
	{
		DefReaderImpl dri = new DefReaderImpl();
	    return dri.getDefinition(sId, sLanguage);
	}

	@Override
	public List<FormCriteria> getFormCriteria(String sId, String sLanguage)
	{
		DefReaderImpl dri = new DefReaderImpl();
	    return dri.getFormCriteria(sId, sLanguage);
	}

	@Override
	public List<Mappings> getMappings(String sId, String sLanguage)
	{
		DefReaderImpl dri = new DefReaderImpl();
	    return dri.getMappings(sId, sLanguage);
	}

}
