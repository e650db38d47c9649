package com.bradedex.demand.agreement.util;

public class Constant {
    // The agreement's current version: a player who accepted another version is asked again.
    public static final String PRIVACY_VERSION = "1.0";
}
