/*
 * An empty class with no fields, constructors or methods beyond the defaults Java supplies.
 */
package com.ralvavik.network.models;

public class PackageOwnLastVideo {
}
