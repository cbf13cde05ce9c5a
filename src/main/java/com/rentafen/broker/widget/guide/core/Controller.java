package com.rentafen.broker.widget.guide.core;

/**
 * The controller of one shown guide, handed to the guide listeners. Nothing in the app calls a
 * member of it.
 */
public class Controller {
}
