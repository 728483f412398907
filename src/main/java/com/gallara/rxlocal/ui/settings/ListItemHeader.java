/*
 * A section title row without an id; isHeader always returns true.
 */
package com.gallara.rxlocal.ui.settings;

public class ListItemHeader implements ListItem
{
	public String title;
	
	@Override
	public boolean isHeader() 
	{
		return true;
	}
	
	public ListItemHeader(String title)
	{
		this.title = title;
	}
}
