package com.smaato.soma.exception;

/**
 * Stand-in for the Smaato SDK's UnableToGenerateImageBanner exception, which no package registry serves.
 */
public class UnableToGenerateImageBanner extends Exception {
}
