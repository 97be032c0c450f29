/*
 * Stand-in for DataDroid's RequestManager, which no registry serves: the empty base class that
 * the app's SayRequestManager extends.
 */
package com.foxykeep.datadroid.requestmanager;

public abstract class RequestManager {
}
