/*
 * An empty public class that declares no fields or methods.
 */
package com.jalnevik.wwhome.interfaces;

public class IRealtimeData {
}
