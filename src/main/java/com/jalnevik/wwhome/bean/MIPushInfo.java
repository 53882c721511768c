/*
 * Empty class with no fields or methods.
 */
package com.jalnevik.wwhome.bean;

public class MIPushInfo {
}
