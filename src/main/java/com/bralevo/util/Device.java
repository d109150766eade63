/*
 * Declares an empty class with no fields or methods.
 */
package com.bralevo.util;

public class Device {
}
