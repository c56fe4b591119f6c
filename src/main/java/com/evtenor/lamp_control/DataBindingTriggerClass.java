/*
 * Declares an empty public class with no fields or methods.
 */
package com.evtenor.lamp_control;

public class DataBindingTriggerClass {
}
