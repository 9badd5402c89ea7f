package com.valdador.client.utils;

import com.talrarex.util.MathFunctions;

/**
 * The number functions of the client code: those of MathFunctions, e.g. round(value, places),
 * HALF_UP on the shortest decimal form of the value.
 */
public class NumberTools extends MathFunctions {
}
