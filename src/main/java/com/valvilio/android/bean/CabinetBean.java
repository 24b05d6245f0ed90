/*
 * Declares an empty class with no fields or methods.
 */
package com.valvilio.android.bean;

public class CabinetBean {
}
