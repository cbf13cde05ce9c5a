/*
 * Generic factory returning a new T; creation may throw reflection exceptions.
 */
package com.rentafen.broker.widget.subscaleimageview.decoder;

import java.lang.reflect.InvocationTargetException;

public interface DecoderFactory<T> {

    T make() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;

}
