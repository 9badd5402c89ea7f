package com.talrarex.util.delegation;

import com.talrarex.util.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import jxl.Sheet;
import jxl.Workbook;

/**
 * <pre>
 * Klasa zwracajaca listy osob, na które proces może zostac przekazany.
 * </pre>
 *
 */
public class DefaultDelegationUsersImpl implements DelegationUsers
{

	/**
	 * <pre>
	 * Metoda zwraca listę osób (LOGINY) na które może zostać przekazane zadanie.
	 * Pobierane jest to z pliku XLS. Kolumna A przechowuje nazwy osób które mogą sie przekazac.
	 * Poniżej sa wymienione osoby na które moga zostac przekazane.
	 * </pre>
	 * @param user login osoby przekazujacej
	 * @return lista loginow lub null, gdy brak
	 */
	@Override
	public ArrayList<String> getUsersList(String user)
	{
		Workbook workbook = null;
		try
		{
			// The relative path is resolved against the process working directory. Only the first
			// sheet is read.
			workbook = Workbook.getWorkbook(new File("SCIEZKA_DO_PLIKU_XLS"));
			Sheet sheet = workbook.getSheet(0);
			int rowsNumber = sheet.getRows();

			// A login in column A starts a group. Rows below with an empty column A add their
			// column B login to that group. For example, rows (jan, ola), ("", ewa) give [ola,
			// ewa] for jan.
			String lastLogin = null;
			ArrayList<String> usersList = new ArrayList<String>();

			for(int i=0;i < rowsNumber;i++)
			{
				String login = sheet.getCell(0, i).getContents();
				String loginToDeleg = sheet.getCell(1, i).getContents();

				if(!Tools.isNullOrEmpty(login))
				{
					lastLogin = login;

					if(!Tools.isNullOrEmpty(loginToDeleg))
						if(login.equals(user))
							usersList.add(loginToDeleg);
				}
				else
				{
					if(!Tools.isNullOrEmpty(lastLogin) && !Tools.isNullOrEmpty(loginToDeleg))
						if(lastLogin.equals(user))
							usersList.add(loginToDeleg);
				}

			}
			workbook.close();

			// An empty result is returned as null, not as an empty list.
			if(usersList.size() > 0)
				return usersList;
			else
				return null;

		}catch(Exception e)
		{
			// Any failure, such as a missing file or unreadable format, also returns null, the
			// same as having no entries.
			Logger.getLogger(DefaultDelegationUsersImpl.class.getName()).log(Level.WARNING,
					"Could not read delegation users file", e);
			if(workbook != null)
				workbook.close();

			return null;
		}

	}
}
