/*
 * Sticky event that carries a newly created scene's voice command; the setter returns the event,
 * so it can be built and posted in one expression.
 */
package com.elrorel.smarthome.activity.control.featuredFunction.smartPlus.speechControl;

public class SceneCreatedEvent {

    private String voiceCommand;

    public String getVoiceCommand() {
        return voiceCommand;
    }

    public SceneCreatedEvent setVoiceCommand(String voiceCommand) {
        this.voiceCommand = voiceCommand;
        return this;
    }
}
