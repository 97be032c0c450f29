/*
 * Keys under which worker results are stored in the result Bundle.
 */
package data.config;

public class JSONTagConfig {
	
	public static final String STATUS = "status";	
	public static final String MESSAGE = "message";	
		
}
