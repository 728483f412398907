/*
 * A list row with a display title and an id; isHeader always returns false.
 */
package com.gallara.rxlocal.ui.settings;

public class ListItemEntry implements ListItem
{
	public String title;
	
	public int entryItemId;
	
	@Override
	public boolean isHeader() 
	{
		return false;
	}
	
	public ListItemEntry(String title, int itemId)
	{
		entryItemId = itemId;
		this.title = title;
	}
}
