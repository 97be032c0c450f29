/*
 * Callbacks receiving menu width, top and height on up or move, plus an open flag.
 */
package com.talnemex.say.menu;

public  interface IMenuActionUp 
{
	public void onMenuActionUp(int widthMenu,int top,int h);
	public void onMenuActionMove(int widthMenu,int top,int h);
	public void onMenuActionPadding(boolean isOpen);
}
