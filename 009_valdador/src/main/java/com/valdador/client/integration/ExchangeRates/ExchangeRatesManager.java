/*
 * Inserts exchange rates and looks up an identical stored rate, each call in its own Hibernate
 * session and transaction from HibernateUtil. Both methods roll back on a HibernateException,
 * rethrow it, and close the session in finally.
 */
package com.valdador.client.integration.ExchangeRates;

import com.talrarex.database.hibernate.HibernateUtil;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class ExchangeRatesManager {

	public ExchangeRatesManager() {
	}

	public static void save(ExchangeRates oneRate) throws HibernateException, Exception {
		Session session = null;
		Transaction transaction = null;
		
		try{
			try{
				session = HibernateUtil.getSession();
		
				// A null or closed session becomes a HibernateException before a transaction
				// exists, so the rollback check below skips rollback.
				if( session == null || ( ! session.isOpen() ) )
				{
					throw new HibernateException("Sesja jest null lub zamknieta!");
				}
				
				transaction = session.beginTransaction();

				session.save(oneRate); 

				transaction.commit();
			}catch(HibernateException e){
				if( transaction != null && session.isOpen() )
				{
					transaction.rollback();
				}
				throw e;
			}catch(Exception e){
				throw e;
			}
		}
		finally
		{
			try
			{
				if( session != null && session.isOpen() )
				{
					session.close();
				}
			}
			catch(HibernateException he)
			{
				throw he;
			}
		}
	}

	/**
	 * Returns the one row whose date, validity start, currency and rate all equal the arguments,
	 * or null when none does.
	 */
	public static ExchangeRates exists(String sCurrencyDate, String sValidFrom, String sCurrency, double sCurrencyRate) throws HibernateException,Exception
	{
		ExchangeRates exchangeRate = null;
		Session session = null;
		Transaction transaction = null;
		
		try {
			try {
				session = HibernateUtil.getSession();
		
				if (session == null || (!session.isOpen())) {
					throw new HibernateException("Sesja jest null lub zamknieta!");
				}
		
				transaction = session.beginTransaction();
		
				// uniqueResult returns null for no rows and throws NonUniqueResultException,
				// itself a HibernateException, when two or more rows match, so that case is rolled
				// back and rethrown. The rate is compared by exact double equality: 4.25 matches
				// only a stored 4.25.
				exchangeRate = (ExchangeRates) session
						.createQuery(
							"from ExchangeRates where currency_date=:sCurrencyDate and valid_from=:sValidFrom and currency=:sCurrency and currency_rate=:sCurrencyRate")
						.setParameter("sCurrencyDate", sCurrencyDate)
						.setParameter("sValidFrom", sValidFrom)
						.setParameter("sCurrency", sCurrency).
							setParameter("sCurrencyRate", sCurrencyRate)
						.uniqueResult();
		
				transaction.commit();
			} catch (HibernateException e) {
				if (transaction != null && session.isOpen()) {
					transaction.rollback();
				}
				throw e;
			} catch (Exception e) {
				throw e;
			}
		} finally {
			try {
				// Runs after both the committed and the failed path; an exception from close
				// replaces any earlier one.
				if (session != null && session.isOpen()) {
					session.close();
				}
			} catch (HibernateException he) {
				throw he;
			}
		}
		return exchangeRate;
	}
	
}
