// Stand-in for Crashlytics Answers' CustomEvent (not available): a name with its attributes.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;

public class CustomEvent {

    private final String _name;
    private final LinkedHashMap<String, Object> _attributes = new LinkedHashMap<>();

    public CustomEvent(String name) {
        _name = name;
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        _attributes.put(key, value);
        return this;
    }

    public CustomEvent putCustomAttribute(String key, Number value) {
        _attributes.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return _name + " " + _attributes;
    }
}
