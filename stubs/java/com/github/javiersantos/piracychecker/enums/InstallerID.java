package com.github.javiersantos.piracychecker.enums;

/** Part of the licence-check stand-in: the stores an install may come from. */
public enum InstallerID {
    GOOGLE_PLAY, AMAZON_APP_STORE, GALAXY_APPS
}
