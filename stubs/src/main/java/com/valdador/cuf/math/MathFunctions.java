/*
 * Stand-in for the plug-in's math functions: the program's own com.talrarex.util.MathFunctions.
 */
package com.valdador.cuf.math;

public class MathFunctions extends com.talrarex.util.MathFunctions {
}
