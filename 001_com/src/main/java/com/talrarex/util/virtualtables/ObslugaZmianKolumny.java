/*
 * Applies column edits for one virtual table through Hibernate. Existence is a lookup by (tableId,
 * column id). The write step loads the column, optionally resolves the type, creates the column if
 * missing, copies the given fields and saves it. Each database step runs in its own short
 * transaction. On a failed commit it tries a rollback, logs any rollback failure, and rethrows the
 * original exception.
 */
package com.talrarex.util.virtualtables;

import com.talrarex.database.hibernate.HibernateUtil;
import com.talrarex.database.virtualtables.Column;
import com.talrarex.database.virtualtables.Type;
import com.talrarex.database.virtualtables.pk.ColumnPK;

import java.util.ArrayList;
import java.util.Hashtable;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class ObslugaZmianKolumny extends ObslugaZmian
{
	public ObslugaZmianKolumny(ArrayList<Hashtable<String, String>> modified, String tableId, String userId)
	{
		super(modified, tableId, userId);
	}

	@Override
	protected boolean exists(String id, String tableId)
	{
		Session session = HibernateUtil.getSession();
		Transaction tx = session.beginTransaction();
		// ColumnPK takes the table id first and the column id second, here and in the write step.
		Column c = session.get(Column.class, new ColumnPK(tableId, id));
		try
		{
			tx.commit();
		}
		catch (HibernateException he)
		{
			try
			{
				tx.rollback();
			}
			catch (HibernateException he1)
			{
                // The rollback's own exception is only logged, so callers still see the commit
                // failure.
                log.error(he.getMessage(), he1);
			}
			throw he;
		}
		if(c!=null)
			return true;
		return false;
		
	}
	
	
	@Override
	protected void zapiszLubDodajNoweWartosci(String id,
			Hashtable<String, String> singleModified)
	{
		Session session = HibernateUtil.getSession();
		Transaction tx = session.beginTransaction();
		// Reads in its own transaction, so the column may change before the save transaction
		// below.
		Column column = session.get(Column.class, new ColumnPK(tableId, id));
		try
		{
			tx.commit();
		}
		catch (HibernateException he)
		{
			try
			{
				tx.rollback();
			}
			catch (HibernateException he1)
			{
                log.error(he.getMessage(), he1);
			}
			throw he;
		}
		
		String s = singleModified.get("typeId");
		Type type = null;
		// The type is only looked up when the edit carries a typeId.
		if(s!=null)
		{
			session = HibernateUtil.getSession();
			tx = session.beginTransaction();
			type = session.get(Type.class, new String(s));
			try
			{
				tx.commit();
			}
			catch (HibernateException he)
			{
				try
				{
					tx.rollback();
				}
				catch (HibernateException he1)
				{
                    log.error(he.getMessage(), he1);
				}
				throw he;
			}		
		}
		
		if(column==null)
			column =  new Column(id, tableId, type != null ? type.getId() : s, "", ""); //typ oraz nazwa i opsi
		// Only keys present in the edit overwrite fields, so absent keys keep the stored values.
		s = singleModified.get("columnDesc");
		if(s!=null)
			column.setDescription(s);
		
		s = singleModified.get("columnName");
		if(s!=null)
			column.setName(s);
		
		// typeId is applied as the raw string to existing columns as well, without needing a
		// matching Type row.
		s = singleModified.get("typeId");
		if(s!=null)
			column.setType(s);	
		
		session = HibernateUtil.getSession();
		tx = session.beginTransaction();
	
		// saveOrUpdate inserts a newly built column or updates a loaded one.
		session.saveOrUpdate(column);
		try
		{
			tx.commit();
		}
		catch (HibernateException he)
		{
			try
			{
				tx.rollback();
			}
			catch (HibernateException he1)
			{
                log.error(he.getMessage(), he1);
			}
			throw he;
		}				
	}

    /**
     * Returns false when the column id already exists in the table. Otherwise it creates the
     * column with type "java.lang.String".
     */
    protected boolean createNew(String newId, String modifiedTableId)
    {
        if(VColumn.exists(modifiedTableId,newId))
        {
            return false;
        }
        VColumn.create(modifiedTableId, newId,"java.lang.String");
        return true;
    }
}
