/*
 * Stand-in for the platform's search filter (a property compared with a value) that a data finder
 * is given.
 */
package com.valdador.pwfl.search;

public class SimpleFilter {
}
