package com.rentafen.broker.widget.singlelabel.model;

/**
 * One choice of a label group; its value is the text the label shows.
 */
public class EnumBean {
    /**
     * Set only in the constructor, so a bean's label never changes.
     */
    private final String enumValue;

    public EnumBean(String enumValue) {
        this.enumValue = enumValue;
    }

    public String getEnumValue() {
        return enumValue;
    }
}
