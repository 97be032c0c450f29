/*
 * Holds fixed service URLs used as request targets. The book-content URL ends in an open query
 * parameter, so callers append a book id to it.
 */
package data.config;

/**
 * Set up all the server config in this class
 * 
 */

public class ServerConfig {
		// URI
		public static final String WS_REQUEST_LINK="http://store-service.example/warehouse";		
		public static final String WS_REQUEST_LINK_ALL_BOOK="http://content-service.example/home/getListBookAll?type=1";

		public static final String WS_REQUEST_LINK_CONTENT_BOOK="http://content-service.example/home/getBookContent?idBook=";
		public static final String WS_REQUEST_GET_DATEUPDATE="http://content-service.example/home/getDateUpdate";
		
}
