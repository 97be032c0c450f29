/*
 * Stand-in for DataDroid's RestClientException, which no registry serves: thrown by
 * NetworkConnection when the server answers with a status outside 2xx.
 */
package com.foxykeep.datadroid.exception;

public class RestClientException extends Exception {
    private static final long serialVersionUID = 1L;

    public RestClientException(String message) {
        super(message);
    }
}
