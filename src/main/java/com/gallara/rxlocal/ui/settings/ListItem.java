/*
 * Lets list code tell header rows from entry rows through isHeader.
 */
package com.gallara.rxlocal.ui.settings;

public interface ListItem 
{
	public boolean isHeader();
}
