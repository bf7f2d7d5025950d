/*
 * Empty final class that declares no fields or methods.
 */
package com.velvitia.face.parody;

public final class ReservedResources {
}
