/*
 * Applies table-level edits: each entry's id names a table, and its tableName and tableDesc are
 * written through VTable.update. Missing tables are first created with empty name and description,
 * owned by the current user. Existence uses VTManager.exists for writes and VTable.exists when
 * creating a renamed id.
 */
package com.talrarex.util.virtualtables;

import com.talrarex.database.virtualtables.Hibernator;
import com.talrarex.database.virtualtables.Table;

import java.util.ArrayList;
import java.util.Hashtable;

public class ObslugaZmianTabele extends ObslugaZmian
{

	public ObslugaZmianTabele(ArrayList<Hashtable<String, String>> modified, String tableId, String userId)
	{
		super(modified, tableId, userId);
	}

	/**
	 * Saves an empty-named table owned by userId and records the id in the shared id field.
	 */
	protected void createNew(String id)
	{
		 Table table = new Table();
		 table.setId(id);
		 this.id = id;
		 table.setUserId(userId);
		 table.setName("");
		 table.setDescription("");
		 Hibernator.save(table);
	}

	@Override
	protected boolean exists(String id, String tableId) 
	{
		// tableId is ignored; only the table id itself is checked.
		return VTManager.exists(id);
	}


	@Override
	protected void zapiszLubDodajNoweWartosci(String id,
			Hashtable<String, String> singleModified)
	{
		// Guarantees the table exists before update, so an edit without oldId can still add a
		// table.
		if(!exists(id, tableId))
			createNew(id);
		log.debug("tableName: "+singleModified.get("tableName"));
		log.debug("tableDesc: "+singleModified.get("tableDesc"));
		// Absent keys give null values, which are passed to update as they are.
		VTable.update(id, singleModified.get("tableName"), singleModified.get("tableDesc"));
	}

    protected boolean createNew(String newId, String modifiedTableId)
    {
        // Refuses an id that VTable already knows, which makes process throw MyIdExistsException.
        if(VTable.exists(newId))
        {
            return false;
        } 
        createNew(newId);
        return true;
    }
}
