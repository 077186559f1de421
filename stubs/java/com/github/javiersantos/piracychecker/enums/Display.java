package com.github.javiersantos.piracychecker.enums;

/** Part of the licence-check stand-in: how a refusal is shown. */
public enum Display {
    DIALOG
}
