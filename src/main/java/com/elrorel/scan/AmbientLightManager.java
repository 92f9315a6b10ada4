package com.elrorel.scan;

/**
 * Follows the ambient light to switch the torch while scanning.
 */
public final class AmbientLightManager {
}
