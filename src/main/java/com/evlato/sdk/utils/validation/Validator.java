package com.evlato.sdk.utils.validation;

/**
 * Checks one value: null or "" when it passes, otherwise what is wrong, e.g. " missing".
 */
public interface Validator {
    String validate(Object value);
}
