/*
 * Serializable holder of four strings, name, label, code and value, each null until its setter
 * runs. The fields are package-private, so classes in this package can also read or assign them
 * directly.
 */
package com.ralvotor.whitelabel.config;

import java.io.Serializable;

public class SimpleRecord implements Serializable {

    String name;

    public void setLabel(String label) {
        this.label = label;
    }

    String label;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setValue(String value) {
        this.value = value;
    }

    String code;
    String value;
}
