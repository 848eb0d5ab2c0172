package com.smaato.soma.exception;

/**
 * Stand-in for the Smaato SDK's UnableToGenerateRichMediaBanner exception, which no package registry serves.
 */
public class UnableToGenerateRichMediaBanner extends Exception {
}
