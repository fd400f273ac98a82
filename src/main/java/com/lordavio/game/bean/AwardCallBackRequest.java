/*
 * Declares an empty class with no fields or methods.
 */
package com.lordavio.game.bean;

public class AwardCallBackRequest {
}
