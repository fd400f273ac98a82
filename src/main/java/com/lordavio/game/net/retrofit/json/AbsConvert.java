/*
 * Base for converters that parse a response body string into T.
 */
package com.lordavio.game.net.retrofit.json;

public abstract class AbsConvert<T> {

    abstract T parseData(String body);
}
