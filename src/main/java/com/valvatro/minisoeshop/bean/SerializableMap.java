package com.valvatro.minisoeshop.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Wraps a map so it can travel in a Bundle as a Serializable.
 */
public class SerializableMap implements Serializable {

    public Map<String, Object> map;

    public Map<String, Object> getMap() {
        return map;
    }
}
