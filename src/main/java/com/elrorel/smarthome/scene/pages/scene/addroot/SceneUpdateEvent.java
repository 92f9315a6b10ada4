package com.elrorel.smarthome.scene.pages.scene.addroot;

/**
 * Carries no data, so only the event's type matters to receivers.
 */
public class SceneUpdateEvent {
}
