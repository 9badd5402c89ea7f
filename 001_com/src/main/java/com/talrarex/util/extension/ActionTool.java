/*
 * Declares an empty public class with no fields or methods.
 */
package com.talrarex.util.extension;

public class ActionTool 
{
}
