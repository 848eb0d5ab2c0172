package com.smaato.soma;

/**
 * Stand-in for the Smaato SDK's user targeting settings, which no package registry serves. The
 * code sets none of them.
 */
public class UserSettings {
}
