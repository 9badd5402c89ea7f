package com.talrarex.util;

import java.math.BigDecimal;
import java.math.MathContext;

import org.apache.log4j.Logger;

/**
 * Arithmetic on double through BigDecimal.valueOf, which uses the shortest decimal form of each
 * double. So 0.1 + 0.2 gives 0.3 rather than 0.30000000000000004. NaN or infinite input throws
 * NumberFormatException.
 */
public class MathFunctions {
	//class for logging
	public static Logger log = Logger.getLogger(MathFunctions.class);

	
	/** 
	 * Funkcja zaokr¹gla liczbê do zadanej iloœci miejsc po przecinku. Po przecinku
	 * zostanie wyœwietlonych natomiast tyle miejsc ile jest podane jako parametr przy
	 * wywo³aniu tej metody
	 * @param dValue - wartooœæ do zaokr¹glenia, typ double
	 * @param iAccuracy - iloœæ miejsc po przecinku, typ int
	 * @return wartoœæ zaokr¹glona do zadanej iloœci miejsc po przecinku, typ double 
	 */
	public static double round(double dValue, int iAccuracy){
		log.trace("************ round(dValue="+dValue+", iAccuracy="+iAccuracy+") ************" );		
		// HALF_UP rounds ties away from zero: round(2.345, 2) gives 2.35 and round(-2.345, 2)
		// gives -2.35. A negative iAccuracy rounds left of the point, so round(1234.5, -2) gives
		// 1200.0.
		return BigDecimal.valueOf(dValue).setScale(iAccuracy, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * Dodawanie dwóch liczb typu double
	 * @param dElement1 - element 1, typ double
	 * @param dElement2 - element 2, typ double
	 * @return wartoœæ bêd¹ca sum¹ elementu 1 oraz elementu 2, typ double
	 */
	public static double add(double dElement1, double dElement2){
		log.trace("************ add(dElement1="+dElement1+", dFactor2="+dElement2+") ************" );
		// The sum is exact in decimal and converted back to double only at the end.
		return BigDecimal.valueOf(dElement1).add(BigDecimal.valueOf(dElement2)).doubleValue();
	}	
	
	/**
	 * Dodawanie dwóch liczb typu double z zaokr¹gleniem wynikowej sumy do zadanej iloœci
	 * miejsc po przecinku.
	 * @param dElement1 - element 1, typ double
	 * @param dElement2 - element 2, typ double
	 * @param iAccuracy - iloœæ miejsc po przecinku, typ int
	 * @return wartoœæ bêd¹ca sum¹ elementu 1 oraz elementu 2 zaokr¹glona do zadanej
	 * iloœci miejsc po przecinku, typ double
	 */
	public static double add(double dElement1, double dElement2, int iAccuracy){
		log.trace("************ add(dElement1="+dElement1+", dFactor2="+dElement2+", iAccuracy="+iAccuracy+") ************" );
		// Rounding is applied to the exact sum, so add(1.005, 0.0, 2) gives 1.01, while rounding
		// the raw double could give 1.0.
		return BigDecimal.valueOf(dElement1).add(BigDecimal.valueOf(dElement2)).setScale(iAccuracy, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * Odejmowanie dwóch liczb typu double
	 * @param dMinuend - odjemna, typ double
	 * @param dSubtrahend - odjemnik, typ double
	 * @return wartoœæ bêd¹ca ró¿nic¹ odjemnej oraz odjemnika, typ double
	 */
	public static double subtract(double dMinuend, double dSubtrahend){
		log.trace("************ subtract(dMinuend="+dMinuend+", dSubtrahend="+dSubtrahend+") ************" );
		return BigDecimal.valueOf(dMinuend).subtract(BigDecimal.valueOf(dSubtrahend)).doubleValue();
	}
	
	/**
	 * Odejmowanie dwóch liczb typu double z zaokr¹gleniem wynikowej ró¿nicy do zadanej iloœci
	 * miejsc po przecinku.
	 * @param dMinuend - odjemna, typ double
	 * @param dSubtrahend - odjemnik, typ double
	 * @param iAccuracy - iloœæ miejsc po przecinku, typ int
	 * @return wartoœæ bêd¹ca ró¿nic¹ odjemnej oraz odjemnika zaokr¹glona do zadanej
	 * iloœci miejsc po przecinku, typ double
	 */
	public static double subtract(double dMinuend, double dSubtrahend, int iAccuracy){
		log.trace("************ subtract(dMinuend="+dMinuend+", dSubtrahend="+dSubtrahend+", iAccuracy="+iAccuracy+") ************" );
		return BigDecimal.valueOf(dMinuend).subtract(BigDecimal.valueOf(dSubtrahend)).setScale(iAccuracy, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * Mno¿enie dwóch liczb typu double.
	 * @param dFactor1 - pierwszy czynnik, typ double
	 * @param dFactor2 - drugi czynnik, typ double
	 * @return wartoœæ bêd¹ca iloczynem pierwszego oraz drugiego czynnika, typ double
	 */
	public static double multiply(double dFactor1, double dFactor2){
		log.trace("************ multiply(dFactor1="+dFactor1+", dFactor2="+dFactor2+") ************" );
		return BigDecimal.valueOf(dFactor1).multiply(BigDecimal.valueOf(dFactor2)).doubleValue();
	}	
	
	/**
	 * Mno¿enie dwóch liczb typu double z zaokr¹gleniem wynikowego iloczynu do zadanej iloœci
	 * miejsc po przecinku.
	 * @param dFactor1 - pierwszy czynnik, typ double
	 * @param dFactor2 - drugi czynnik, typ double
	 * @param iAccuracy - iloœæ miejsc po przecinku, typ int
	 * @return wartoœæ bêd¹ca iloczynem pierwszego oraz drugiego czynnika, zaokr¹glona do zadanej
	 * iloœci miejsc po przecinku, typ double
	 */
	public static double multiply(double dFactor1, double dFactor2, int iAccuracy){
		log.trace("************ multiply(dFactor1="+dFactor1+", dFactor2="+dFactor2+", iAccuracy="+iAccuracy+") ************" );
		return BigDecimal.valueOf(dFactor1).multiply(BigDecimal.valueOf(dFactor2)).setScale(iAccuracy, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * Dzielenie dwóch liczb typu double.
	 * @param dDividend - dzielna, typ double
	 * @param dDivisor - dzielnik, typ double
	 * @return wartoœæ bêd¹ca wynikiem dzielenia dzielnej przez dzielnik, typ double
	 */
	public static double divide(double dDividend, double dDivisor){
		log.trace("************ divide(dDividend="+dDividend+", dDivisor="+dDivisor+") ************" );
		// The quotient keeps 34 significant digits, more than a double holds: divide(1, 4) gives
		// 0.25 and divide(1, 3) gives 0.3333333333333333. A zero divisor throws ArithmeticException.
		return BigDecimal.valueOf(dDividend).divide(BigDecimal.valueOf(dDivisor), MathContext.DECIMAL128).doubleValue();
	}	
	
	/**
	 * Dzielenie dwóch liczb typu double z zaokr¹gleniem wynikowego dzielenia do zadanej iloœci
	 * miejsc po przecinku.
	 * @param dDividend - dzielna, typ double
	 * @param dDivisor - dzielnik, typ double
	 * @param iAccuracy - iloœæ miejsc po przecinku, typ int
	 * @return wartoœæ bêd¹ca wynikiem dzielenia dzielnej przez dzielnik zaokr¹glona do zadanej
	 * iloœci miejsc po przecinku, typ double
	 */
	public static double divide(double dDividend, double dDivisor, int iAccuracy){
		log.trace("************ divide(dDividend="+dDividend+", dDivisor="+dDivisor+", iAccuracy="+iAccuracy+") ************" );
		// Scale and rounding are applied during the division, so non-terminating results work:
		// divide(2, 3, 2) gives 0.67. A zero divisor still throws ArithmeticException.
		return BigDecimal.valueOf(dDividend).divide(BigDecimal.valueOf(dDivisor), iAccuracy, BigDecimal.ROUND_HALF_UP).doubleValue();
	}	
}
