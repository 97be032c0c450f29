package data.services;

/**
 * This class list all the possible dialog box that could be show in different activities
 * 
 */

public class DialogConfig {
	/**
	 * Keep these values distinct so that one dialog id is never mistaken for another.
	 */
	public static final int DIALOG_ERROR = 1;
	public static final int DIALOG_CONNEXION_ERROR = 2;
	public static final int DIALOG_PROGRESS = 3;
	public static final int DIALOG_DELETE_ALL_CONFIRM = 4;
	public static final int DIALOG_DELETE_CONFIRM = 5;
}
