package com.smaato.soma.exception;

/**
 * Stand-in for the Smaato SDK's OrmmaConnectorInstantiationFailed exception, which no package registry serves.
 */
public class OrmmaConnectorInstantiationFailed extends Exception {
}
