/*
 * A JUnit rule that saves every public field of Config through reflection before each test and
 * writes the saved references back afterwards, so settings a test assigns do not reach later
 * tests.
 */
package com.belmero.solutions.SarkariResult;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import unnamed.Config;

/** Puts the settings that a test changed back to the app's own. */
public class ConfigReset extends ExternalResource {
    private final Map<Field, Object> saved = new HashMap<>();

    @Override
    protected void before() throws IllegalAccessException {
        for (Field field : Config.class.getFields()) saved.put(field, field.get(null));
    }

    @Override
    protected void after() {
        try {
            for (Map.Entry<Field, Object> entry : saved.entrySet()) entry.getKey().set(null, entry.getValue());
        } catch (IllegalAccessException e) {
            // after cannot throw a checked exception, so the failure is rethrown as an
            // AssertionError that fails the test.
            throw new AssertionError(e);
        }
    }
}
