/*
 * Callback taking one boolean open flag; implementers decide the response.
 */
package com.talnemex.say.menu;

public  interface IMenuActionPadding 
{
	public void onMenuActionPadding(boolean isOpen);
}
