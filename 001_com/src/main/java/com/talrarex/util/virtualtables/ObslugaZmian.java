/*
 * Template for applying a batch of edits, each a string map of field values keyed by field name.
 * process walks the batch in order. An entry with an "oldId" key must name an id not yet present,
 * and that id is created first. Then the fields are written through the subclass. The first entry
 * that clashes stops the batch with MyIdExistsException; entries before it stay written.
 * Subclasses supply exists, createNew and the write step.
 */
package com.talrarex.util.virtualtables;

import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.log4j.Logger;

public abstract class ObslugaZmian 
{
    public static Logger log = Logger.getLogger(ObslugaZmian.class);
	protected ArrayList<Hashtable<String, String>> modified;
	protected String tableId;
	protected String userId;

    /**
     * Id of the entry being written. Subclasses may also set it when creating objects.
     */
    protected String id;
		
	public ObslugaZmian(ArrayList<Hashtable<String, String>> modified, String tableId, String userId)
	{
		this.modified = modified;
		this.tableId = tableId;
		// The literal "undefined" skips the VTManager.shouldExist check on the table.
		if(tableId.compareTo("undefined")!=0)
			VTManager.shouldExist(tableId);
		this.userId = userId;
	}

	public int process() throws MyIdExistsException
	{
		int licznik = 0;
		boolean ok = true;		
		for (Hashtable<String, String> singleModified : modified)
		{
			// Only the key's presence counts, not its value. Such an entry's "id" is the new id to
			// create.
			if (hasOldIdKey(singleModified))
			{

                // A new id that already exists stops processing, so an existing object is never
                // taken over by a renamed entry.
                if(exists(singleModified.get("id"),this.tableId)) {
                    ok = false;
                    log.error("nie można zmieniać ID");
                } else
                    ok = createNew(singleModified.get("id"),this.tableId);
			}

            // ok is not reset between entries, but a false value always throws, so it never
            // carries over to the next entry.
            if(ok)
            {
                // oldId is removed first, so the write step sees only field values.
                singleModified.remove("oldId");
                id = singleModified.get("id");
                log.debug("teraz przetwarzam zmiany dla obiektu o id: "+ id);
                zapiszLubDodajNoweWartosci(id, singleModified);
                licznik++;
            }
            else
            {
            	// For example, with three entries where the second clashes, the first is written
            	// and the third never runs; no count is returned.
            	MyIdExistsException miee = new MyIdExistsException("już istnieje obiekt o id: "+
                        singleModified.get("id"));
            	miee.objectId = singleModified.get("id");
                throw miee;
            }

        }
		// The count equals the batch size, since every failure throws instead of being counted.
		return licznik;
	}

    protected abstract boolean createNew(String id, String tableId);

    protected abstract void zapiszLubDodajNoweWartosci(String id, Hashtable<String, String> singleModified);

    protected abstract boolean exists(String id, String tableId);
	
	
	private boolean hasOldIdKey(Hashtable<String, String> singleModified)
	{
		if(singleModified.keySet().contains("oldId"))
			return true;
		return false;
	}
}
