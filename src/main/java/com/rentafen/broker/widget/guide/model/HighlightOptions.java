package com.rentafen.broker.widget.guide.model;

/**
 * The options of one highlighted area, as {@link HighLight#getOptions()} returns them. Nothing in
 * the app reads a member of it.
 */
public class HighlightOptions {
}
