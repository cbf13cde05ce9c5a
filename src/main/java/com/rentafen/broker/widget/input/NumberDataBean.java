package com.rentafen.broker.widget.input;

/**
 * What the number keypad asks for: a title, a prompt, the unit shown after the number, and the
 * value (given as the default, handed back as the entered number on confirm).
 */
public class NumberDataBean extends ActionBean {

  private String title;
  private String desc;
  private String unit;
  /**
   * One field for both. Read after confirm, it gives the entered number rather than the default.
   */
  private String defaultValue;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getDesc() {
    return desc;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public String getUnit() {
    return unit;
  }

  public void setUnit(String unit) {
    this.unit = unit;
  }

  public String getDefaultValue() {
    return defaultValue;
  }

  public void setDefaultValue(String defaultValue) {
    this.defaultValue = defaultValue;
  }
}
