/*
 * Maps known cost-document category names, ignoring case, to short symbols; any other name is
 * returned unchanged.
 */
package com.valdador.client.costdocuments.services;

public class CategoryService {
	public static String getCategorySymbolByCategoryName(String categoryName) {
		// For example, "faktury transportowe" gives "FSP", while an unknown name such as "Inne"
		// comes back as "Inne".
		String result = categoryName;
		if (categoryName.equalsIgnoreCase("Faktury spedycyjne")
				|| categoryName.equalsIgnoreCase("Faktury transportowe")) {
			result = "FSP";
		} else if (categoryName
				.equalsIgnoreCase("Noty obciążeniowe wystawiane DLA JAS-FBG S.A.")) {
			result = "NOB";
		} else if (categoryName.equalsIgnoreCase("Polisy ubezpieczeniowe")) {
			result = "POL";
		} else if (categoryName
				.equalsIgnoreCase("Koszty eksploatacyjne i pozostałe")) {
			result = "FEK";
		} else if (categoryName.equalsIgnoreCase("Faktury proforma")) {
			result = "FPR";
		} else if (categoryName
				.equalsIgnoreCase("Koszty eksploatacyjne – pojazdy")) {
			result = "FSA";
		} else if(categoryName
				.equalsIgnoreCase("Rezerwy kosztowe")){
			result = "REZ";
		}
		return result;
	}
}
