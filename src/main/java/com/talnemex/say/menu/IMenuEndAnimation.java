/*
 * Callback taking a boolean open flag when an animation ends.
 */
package com.talnemex.say.menu;

public interface IMenuEndAnimation 
{
	public void onEndAnimation(boolean isOpen);
}
